/*
 * Builds a single news item from stored data. The constructor records the item id and calls
 * getData(), and decodeJSON turns the reply's "data" object into a ResponseNewInfo with its text
 * fields and photo list. The method name "news" and the id string identify the request to the
 * OfflineNanoMessage base.
 */
package com.velvidor.msb.apilib.api.nano.news;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение информации о новости.
 */
public class get_new_info extends OfflineNanoMessage<ResponseNewInfo>{
    /**
     * Numeric id of the news item, turned into text by getObjectId.
     */
    private int mNewId;

    public get_new_info(Session session, final int new_id, ResponseListener<ResponseNewInfo> listener) {
        super(session, listener);
        this.mNewId = new_id;
        // Runs after mNewId is assigned, so the id is already set for any getObjectId call made
        // while loading.
        getData();
    }

    @Override
    public ResponseNewInfo decodeJSON(JSONObject response) throws JSONException {
        ResponseNewInfo responseNewInfo = new ResponseNewInfo();

        // The response is expected to carry a "data" object. Missing keys inside it give 0 from
        // optInt and "" from optString instead of throwing.
        JSONObject dataJSONObject = response.optJSONObject("data");
        responseNewInfo.setId(dataJSONObject.optInt("id"));
        responseNewInfo.setTitle(dataJSONObject.optString("title"));
        responseNewInfo.setDescription(dataJSONObject.optString("text"));
        responseNewInfo.setDate(dataJSONObject.optString("date"));
        responseNewInfo.setShareLink(dataJSONObject.optString("share_link"));
        responseNewInfo.setResUrl(dataJSONObject.optString("res_url"));

        JSONArray photosArray = dataJSONObject.optJSONArray("photos");
        // If "photos" is absent or is not an array, photosArray is null and the bound becomes 0,
        // so no photos are added.
        for (int i = 0; i < (photosArray != null ? photosArray.length() : 0); i++) {
            responseNewInfo.setPhotosItem(new Photo(photosArray.getJSONObject(i).optString("title"),
                    photosArray.getJSONObject(i).optString("filename")));
        }

        return responseNewInfo;
    }

    @Override
    protected String getMethod() {
        return "news";
    }

    @Override
    protected String getObjectId() {
        // Concatenating with "" turns the id into text, so 42 becomes "42".
        return mNewId + "";
    }
}
