/*
 * Fetches one news item over the network and decodes it. getPostFixUrl and getGetData supply the
 * path and a query built from the session and the item id. decodeJSON maps the reply's "data"
 * object into a ResponseNewInfo, reading the same keys as get_new_info.
 */
package com.velvidor.msb.apilib.api.nano.news;

import com.velvidor.framework.network.Api;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение информации о новости.
 */
public class get_new_info_online extends OnlineNanoMessage {
    private int mNewId;

    public get_new_info_online(Api api, Session session, Integer newId) {
        super(api, session);
        this.mNewId = newId;
    }

    @Override
    protected String getPostFixUrl() {
        return "news/info";
    }

    @Override
    public String getGetData() {
        // Hotel id and language are read from the session at call time, so hotel 7, item 42 and
        // lang "en" give "id=7&iid=42&lang=en".
        return "id=" + session.getHotelId() + "&iid=" + mNewId + "&lang=" + session.getLang() ;
    }

    @Override
    public ResponseNewInfo decodeJSON(JSONObject response) throws JSONException {
        ResponseNewInfo responseNewInfo = new ResponseNewInfo();

        // Keys missing from "data" fall back to 0 or "" through optInt and optString.
        JSONObject dataJSONObject = response.optJSONObject("data");
        responseNewInfo.setId(dataJSONObject.optInt("id"));
        responseNewInfo.setTitle(dataJSONObject.optString("title"));
        responseNewInfo.setDescription(dataJSONObject.optString("text"));
        responseNewInfo.setDate(dataJSONObject.optString("date"));
        responseNewInfo.setShareLink(dataJSONObject.optString("share_link"));
        responseNewInfo.setResUrl(dataJSONObject.optString("res_url"));

        JSONArray photosArray = dataJSONObject.optJSONArray("photos");
        // When "photos" is absent, photosArray is null and the bound becomes 0, leaving the photo
        // list empty.
        for (int i = 0; i < (photosArray != null ? photosArray.length() : 0); i++) {
            responseNewInfo.setPhotosItem(new Photo(photosArray.getJSONObject(i).optString("title"),
                    photosArray.getJSONObject(i).optString("filename")));
        }

        return responseNewInfo;
    }

}
