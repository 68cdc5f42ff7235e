/*
 * Base for requests sent through the framework Message class to a fixed HTTPS server, with the
 * session as context. It builds the query string from mandatory session fields plus subclass data.
 * A GET request sends that query string; any other type sends a JSON body filled by encodeJSON and
 * puts the query string in the URL. A reply is unwrapped from an optional "response" object,
 * checked for status 200 and for an empty "data" array or object, and then passed to decodeJSON.
 * Other statuses go to onReceiveError, which throws a ServerError by default. Subclasses supply
 * getPostFixUrl and may override decodeJSON, getGetData, getMandatoryData or getType.
 */
package com.velvidor.msb.apilib.api;

import com.velvidor.framework.network.Api;
import com.velvidor.framework.network.HttpType;
import com.velvidor.framework.network.Message;
import com.velvidor.framework.network.Response;
import com.velvidor.framework.network.ServerError;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseStub;
import com.velvidor.msb.apilib.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnlineNanoMessage<R extends Response> extends Message<Session, R> {

    protected static final String F_APP_ID = "app_id";
    protected static final String F_DEVICE_ID = "device_id";
    protected static final String F_LANG = "lang";
    protected static final String F_ID = "id";
    protected static final String F_USER_ID = "user_id";
    protected static final String F_LINK = "link";
    protected static final String F_TEXT = "text";
    protected static final String F_RES_URL = "res_url";
    protected static final String F_FILENAME = "filename";
    protected static final String F_STATUS = "status";
    protected static final String F_ERROR = "error";
    protected static final String F_ERROR_MSG = "error_msg";
    protected static final String F_RESPONSE = "response";
    protected static final String F_TIMEZONE = "timezone";
    protected static final String F_REREQUEST = "rerequest";
    protected static final String F_FB_ACCESS_TOKEN = "fb_access_token";
    protected static final String F_LOGIN = "login";
    protected static final String F_PASS = "pass";
    protected static final String F_IID = "iid";
    protected static final String F_ACCESS_TOKEN = "access_token";
    protected static final String F_LOCALE = "locale";
    protected static final String F_AUTH_TYPE = "auth_type";
    protected static final String F_TYPE = "type";
    protected static final String F_AUTH_LOGIN = "auth_login";
    protected static final String F_AUTH_PASSWORD = "auth_password";
    protected static final String F_DEVICE_TOKEN = "device_token";
    protected static final String F_MAINPIC = "mainpic";
    protected static final String F_DEVICE_NAME = "device_name";
    protected static final String F_VERSION = "version";
    protected static final String F_OS_VER = "os_ver";
    protected static final String F_TITLE = "title";
    protected static final String F_USER_INFO = "user_info";
    protected static final String F_USER_LOGIN = "user_login";
    protected static final String F_PHOTOS = "photos";
    protected static final String F_FULL_NAME = "full_name";
    protected static final String F_EMAIL = "email";
    protected static final String F_DATA = "data";
    protected static final String F_FILE = "file";
    protected static final String F_CURRENCY = "currency";
    protected static final String F_DATE = "date";
    protected static final String F_SHARE_LINK = "share_link";

    protected Session session;

    public OnlineNanoMessage(Api api, Session session) {
        super(api, session);
        this.session = session;
    }

    /**
     * Returns "" both when the key is absent and when the value reads as "null". For {"a":null},
     * org.json's optString yields "null", so this returns "".
     */
    protected String optString(JSONObject json, String key) {
        if(!json.has(key) || json.optString(key).equals("null")) {
            return "";
        }
        return json.optString(key);
    }

    /**
     * @return full url of the api request
     */
    @Override
    public final String getUrl() {
        // For GET the URL holds only the path, because onSend produces the query string. For other
        // types the parameters are appended here with "?", for example
        // ".../app/version/?app_id=A".
        String returnData = "https://server.example/json/api/" + (getPostFixUrl() == null ? "" : getPostFixUrl());

        if(getType() != HttpType.GET) {
            returnData += generateGetParams(true);
        }

        return returnData;
    }


    protected abstract String getPostFixUrl();

    protected String getMandatoryData() {
        String returnData = "";

        // Produces "app_id=A&device_id=D&lang=L&id=H", with the lang part skipped when the session
        // language is null. returnData already holds app_id at this point, so both separator
        // checks add "&".
        returnData += F_APP_ID + "=" + session.getAppId();
        returnData += "&" + F_DEVICE_ID + "=" + DeviceUtils.getDeviceId(session.getContext());

        if(session.getLang() != null) {
            returnData += (!returnData.equals("") ? "&" : "") + F_LANG + "=" + session.getLang();
        }

        returnData += (!returnData.equals("") ? "&" : "") + F_ID + "=" + session.getHotelId();

        return returnData;
    }

    @Override
    protected String getCashData() throws Exception {
        return null;
    }

    /**
     * Hook for extra query parameters, written like "key=value&key2=value2" with no leading "?" or
     * "&". null means none.
     */
    protected String getGetData() {
        return null;
    }

    @Override
    protected HttpType getType() {
        return HttpType.GET;
    }

    @Override
    protected final String onSend() {
        if (getType() == HttpType.GET) {
            // The GET parameters are returned without "?".
            return generateGetParams(false);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                encodeJSON(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON encoding failure is reported as CODE_WRONG_ANSWER, with the exception
                // message and URL, and no body is sent.
                performFinishFailed(new ServerError(0, e.getMessage() + "\n" + getUrl(), Message.ErrorCode.CODE_WRONG_ANSWER));
                return null;
            }
            return jsonObject.toString();
        }
    }


    protected final String generateGetParams(boolean needQuestion) {
        String returnData = "";

        String getData = getGetData();
        String mandatoryData = getMandatoryData();
        String question = needQuestion ? "?" : "";

        // An empty mandatory string is treated as absent so that no stray "&" appears. With both
        // parts the result is "?get&mandatory", with one part it is "?that part", and with neither
        // it is "", even when needQuestion is true.
        if(mandatoryData != null && mandatoryData.equals("")) {
            mandatoryData = null;
        }

        if(getData != null && mandatoryData != null) {
            returnData += question + getData + "&" + mandatoryData;
        } else if(getData == null && mandatoryData != null) {
            returnData += question + mandatoryData;
        } else if(getData != null && mandatoryData == null) {
            returnData += question + getData;
        }

        return returnData;
    }

    /**
     * By default nothing is added, so a non-GET body is "{}".
     */
    protected void encodeJSON(JSONObject json) throws JSONException {};

    @Override
    protected final R onReceive(String response) throws JSONException {
        R returnData = null;

        JSONObject json = new JSONObject(response);

        json = getResponseBody(json);

        // getInt throws JSONException when "status" is missing or not numeric.
        if(json.getInt(F_STATUS) == 200) {
            // An empty "data" array or object reports CODE_EMPTY_RESPONSE and returns null without
            // calling decodeJSON. A missing "data" key still reaches decodeJSON.
            if(json.optJSONArray(F_DATA) != null && json.optJSONArray(F_DATA).length() == 0) {
                performFinishFailed(new ServerError(0, null, Message.ErrorCode.CODE_EMPTY_RESPONSE));
            } else if(json.optJSONObject(F_DATA) != null && json.optJSONObject(F_DATA).length() == 0) {
                performFinishFailed(new ServerError(0, null, Message.ErrorCode.CODE_EMPTY_RESPONSE));
            } else {
                returnData = decodeJSON(json);
            }
        } else {
            returnData = onReceiveError(json);
        }

        return returnData;
    }

    /**
     * Builds the error from the reply's "error" code and "error_msg" text. A subclass can override
     * this to turn an error reply into a result instead.
     */
    protected R onReceiveError(JSONObject json) throws JSONException {
        throw new ServerError(json.optInt(F_ERROR), json.optString(F_ERROR_MSG), Message.ErrorCode.CODE_SERVER_ERROR);
    }

    protected R decodeJSON(JSONObject json) throws JSONException {
        // The cast to R is unchecked at runtime because of type erasure.
        return (R) new ResponseStub();
    }

    protected final JSONObject getResponseBody(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has(F_RESPONSE)) {
            return jsonObject.getJSONObject(F_RESPONSE);
        } else {
            return jsonObject;
        }
    }
}
