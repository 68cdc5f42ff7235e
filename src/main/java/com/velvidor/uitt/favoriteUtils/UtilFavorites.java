/*
 * Favourite catalog ids are stored as one JSON array string under a single key, in a private
 * SharedPreferences file named after the app package. Each public method reads the whole array and
 * works on it, and a change is written back with a synchronous commit. A missing value reads as an
 * empty array. Results go to listener callbacks on the caller's thread: a JSON parse error reports
 * failure, and saving an id already present reports already-saved without writing. Deleting an id
 * that is not stored still reports success.
 */
package com.velvidor.uitt.favoriteUtils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the ids of the favourite catalog entries as a JSON array in the app's preferences.
 */
public class UtilFavorites {

    private static final String KEY_CATALOGS = "favorite_catalogs";

    public interface SaveListener {
        void onSaveSuccess();
        void onSaveFailed();
        void onAlreadySaved();
    }

    public interface DeleteListener {
        void onDeleteSuccess();
        void onDeleteFailed();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
    }

    private static JSONArray readCatalogs(Context context) throws JSONException {
        return new JSONArray(getPreferences(context).getString(KEY_CATALOGS, "[]"));
    }

    private static void writeCatalogs(Context context, JSONArray catalogs) {
        getPreferences(context).edit().putString(KEY_CATALOGS, catalogs.toString()).commit();
    }

    /**
     * Linear search for the first equal id, returning -1 when absent; getInt throws JSONException
     * for a non-numeric element, which callers turn into failure or false.
     */
    private static int indexOf(JSONArray catalogs, int id) throws JSONException {
        for (int i = 0; i < catalogs.length(); i++) {
            if (catalogs.getInt(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A stored value that can't be parsed counts as no favourites.
     */
    public static boolean isCatalogInFavorites(Context context, int id) {
        try {
            return indexOf(readCatalogs(context), id) != -1;
        } catch (JSONException e) {
            return false;
        }
    }

    public static void saveCatalog(Context context, int id, SaveListener listener) {
        try {
            JSONArray catalogs = readCatalogs(context);
            if (indexOf(catalogs, id) != -1) {
                listener.onAlreadySaved();
                return;
            }
            catalogs.put(id);
            writeCatalogs(context, catalogs);
        } catch (JSONException e) {
            listener.onSaveFailed();
            return;
        }
        // Reached only after a successful write, because the duplicate and error paths both return
        // early.
        listener.onSaveSuccess();
    }

    public static void deleteCatalog(Context context, int id, DeleteListener listener) {
        try {
            JSONArray catalogs = readCatalogs(context);
            int index = indexOf(catalogs, id);
            if (index != -1) {
                // The index comes from indexOf, so only the first copy of the id is removed.
                catalogs.remove(index);
                writeCatalogs(context, catalogs);
            }
        } catch (JSONException e) {
            listener.onDeleteFailed();
            return;
        }
        listener.onDeleteSuccess();
    }
}
