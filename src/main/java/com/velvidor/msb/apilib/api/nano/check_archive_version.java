/*
 * Asks the server for the current archive version at "app/version/" and decodes the version
 * number, download link and file name into a VersionResponse. The query carries only the app id.
 * The class extends the raw OnlineNanoMessage, so the result type is not checked at compile time.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class check_archive_version extends OnlineNanoMessage {


    public check_archive_version(ApiMessages api, Session session) {
        super(api, session);

    }

    @Override
    protected String getPostFixUrl() {
        return "app/version/";
    }

    @Override
    protected String getMandatoryData() {
        // Returning null drops device_id, lang and id, so generateGetParams builds only "app_id=A"
        // from getGetData.
        return null;
    }

    @Override
    protected String getGetData() {
        return F_APP_ID + "=" + session.getAppId();
    }

    @Override
    public VersionResponse decodeJSON(JSONObject json) throws JSONException {
        // getJSONObject, getInt and getString throw JSONException if "data" or any of the three
        // fields is missing.
        final JSONObject object = json.getJSONObject(F_DATA);
        return new VersionResponse(object.getInt(F_VERSION), object.getString(F_LINK), object.getString(F_FILE));
    }

    /**
     * Класс ответа для api
     */
    public final class VersionResponse implements Response {

        /**
         * Plain holder filled by decodeJSON. As a non-static inner class, each instance also keeps
         * a reference to its enclosing message.
         */
        private int version;
        private String link;
        private String fileName;

        public VersionResponse(int version, String link, String fileName) {
            this.version = version;
            this.link = link;
            this.fileName = fileName;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
