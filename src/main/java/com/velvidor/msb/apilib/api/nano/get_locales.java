/*
 * Loads the list of available languages from the offline "languages" file and decodes each entry's
 * code and name into a ResponseLocale. getLang is overridden to null, so the file name carries no
 * language suffix: json/languages-<hotel>.json.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Locale;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseLocale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_locales extends OfflineNanoMessage<ResponseLocale> {

    public get_locales(Session session, ResponseListener<ResponseLocale> responseListener) {
        super(session, responseListener);
        getData();
    }

    @Override
    public ResponseLocale decodeJSON(JSONObject json) throws JSONException {
        ResponseLocale returnData = new ResponseLocale();
        // "data" must be an array, and every entry needs both code and name; otherwise the
        // exception makes the whole result null.
        final JSONArray arrayData = json.getJSONArray(F_DATA);
        for(int i = 0; i < arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);
            final Locale locale = new Locale();
            locale.setCode(obj.getString(F_CODE));
            locale.setName(obj.getString(F_NAME));

            returnData.add(locale);
        }

        return returnData;
    }

    @Override
    protected String getMethod() {
        return "languages";
    }

    @Override
    protected String getObjectId() {
        return null;
    }

    @Override
    protected String getLang() {
        return null;
    }
}
