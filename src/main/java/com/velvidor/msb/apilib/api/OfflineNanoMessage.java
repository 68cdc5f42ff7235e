/*
 * Loads the reply for an API method from a local JSON file rather than the network, and hands the
 * decoded result to a listener. The work runs on an AsyncTask. The file name is built from the
 * subclass's method name and object id plus the session's hotel id and language. A copy of that
 * file inside the downloaded archive folder takes precedence over the bundled asset. The file text
 * is wrapped as the value of a "data" key before parsing, so decoders find the content under
 * F_DATA. Subclass constructors call getData() themselves, so any field that getObjectId reads
 * must be set before that call.
 */
package com.velvidor.msb.apilib.api;

import android.os.AsyncTask;
import android.os.Environment;

import com.velvidor.framework.network.Response;
import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfflineNanoMessage<R extends Response> {

    /**
     * JSON keys read by the subclass decoders; F_DATA is also the key under which getData wraps
     * the raw file content.
     */
    protected static final String F_ID = "id";
    protected static final String F_RES_URL = "res_url";
    protected static final String F_TYPE = "type";
    protected static final String F_TOTAL_PHOTOS = "total_photos";
    protected static final String F_TITLE = "title";
    protected static final String F_NAME = "name";
    protected static final String F_GEO_LAT = "geo_lat";
    protected static final String F_GEO_LNG = "geo_lng";
    protected static final String F_GUEST_NAME = "guest_name";
    protected static final String F_SHORT_DESCRIPTION = "short_description";
    protected static final String F_MAINPIC = "mainpic";
    protected static final String F_SHOW_MAINPIC = "show_mainpic";
    protected static final String F_ICONPIC = "iconpic";
    protected static final String F_LANGUAGES = "languages";
    protected static final String F_MENU = "menu";
    protected static final String F_ICON = "icon";
    protected static final String F_ACTIVE = "active";
    protected static final String F_DIRECT = "direct";
    protected static final String F_DIRECT_ID = "direct_id";
    protected static final String F_EXTINFO = "extinfo";
    protected static final String F_DESCRIPTION = "description";
    protected static final String F_TIMEPOINT = "timepoint";
    protected static final String F_CODE = "code";
    protected static final String F_MAIN = "main";
    protected static final String F_CATEGORY_ID = "category_id";
    protected static final String F_CATEGORY = "category";
    protected static final String F_PARAMETERS = "parameters";
    protected static final String F_VALUE = "value";
    protected static final String F_PHOTOS = "photos";
    protected static final String F_DATA = "data";
    protected static final String F_SEARCH = "search";
    protected static final String F_BEGIN_DATE = "begin_date";
    protected static final String F_END_DATE = "end_date";
    protected static final String F_BEGIN_TIME = "begin_time";
    protected static final String F_END_TIME = "end_time";
    protected static final String F_GROUP_ID = "group_id";
    protected static final String F_SHARE_LINK = "share_link";
    protected static final String F_SHOW = "show";
    protected static final String F_LONG = "long";
    protected static final String F_FILENAME = "filename";
    protected static final String F_IDENT = "ident";
    protected static final String F_TEXT = "text";
    protected static final String F_DATE = "date";

    protected Session session;
    /**
     * Receives only successful results; failures are reported to the session's API event listener
     * instead.
     */
    private ResponseListener mResponseListener;

    public OfflineNanoMessage(Session session, ResponseListener<R> responseListener) {
        this.session = session;
        mResponseListener = responseListener;
    }

    /**
     * Each call builds and executes a new AsyncTask. Per the Android AsyncTask contract, it has to
     * be started from the main thread.
     */
    protected final void getData() {
        AsyncTask<Void, Void, R> task = new AsyncTask<Void, Void, R>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background read, and is paired with
                // onApiFinishRequest in onPostExecute.
                session.getApiEventListener().onApiStartRequest();
            }

            @Override
            protected R doInBackground(Void... params) {
                try {
                    // Example: method "items", hotel 12, object id "3-7" and language "en" give
                    // "json/items-12-3-7-en.json". A null id or language drops that part together
                    // with its dash.
                    StringBuffer fileName = new StringBuffer();
                    fileName.append("json/");
                    fileName.append(getMethod());
                    fileName.append("-");
                    fileName.append(session.getHotelId());
                    if(getObjectId() != null) {
                        fileName.append("-");
                        fileName.append(getObjectId());
                    }
                    if(getLang() != null) {
                        fileName.append("-");
                        fileName.append(getLang());
                    }
                    fileName.append(".json");

                    //Init buffer-stream
                    BufferedReader br = null;
                    try {
                        // A missing asset is only logged, leaving br null, so a file from the
                        // downloaded archive can still supply the data.
                        br = new BufferedReader(new InputStreamReader(session.getContext().getAssets().open(fileName.toString())));
                    } catch (Exception exl) {
                        exl.printStackTrace();
                    }
                    //If archive files exists - loading from it
                    File outputFile = new File(session.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Util.getArchiveName() + "/" + fileName.toString());
                    // A file in the downloaded archive overrides the bundled asset, whose reader
                    // is closed first.
                    if (outputFile.exists()) {
                        if (br != null) {
                            br.close();
                        }
                        br = new BufferedReader(new FileReader(outputFile));
                    }

                    //Read file
                    StringBuilder dataFromFile = new StringBuilder();
                    // Example: a file holding [{"id":1}] becomes {data:[{"id":1}]}. org.json
                    // accepts the unquoted key.
                    dataFromFile.append("{");
                    dataFromFile.append(F_DATA);
                    dataFromFile.append(":");
                    String str;
                    // Lines are joined without separators, which is harmless for JSON. If neither
                    // the asset nor the archive file exists, br is still null here, and the
                    // resulting exception is caught below, giving a null result.
                    while ((str = br.readLine()) != null) {
                        dataFromFile.append(str);
                    }
                    br.close();
                    dataFromFile.append("}");

                    //Decode data
                    JSONObject json = new JSONObject(dataFromFile.toString());

                    //Decode JSON with subclass
                    return decodeJSON(json);
                } catch (Exception e) {
                    // Any failure while building the name, reading, parsing or decoding ends up
                    // here and makes the task return null.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(R result) {
                // The finish event fires before the outcome on the main thread. A null result goes
                // to onApiError(null), and the response listener is not called.
                session.getApiEventListener().onApiFinishRequest();
                if (result != null) {
                    mResponseListener.onResponseOk(result);
                } else {
                    session.getApiEventListener().onApiError(null);
                }
            }
        };

        task.execute();
    }

    protected abstract R decodeJSON(JSONObject json) throws JSONException;

    protected abstract String getMethod();

    protected abstract String getObjectId();

    /**
     * Defaults to the session language. A subclass returns null to leave the language suffix out
     * of the file name.
     */
    protected String getLang() {
        return session.getLang();
    }
}
