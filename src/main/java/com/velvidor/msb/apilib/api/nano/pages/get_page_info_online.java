/*
 * Fetches one page's details over the network. getPostFixUrl gives "about/info", getGetData gives
 * the page id as the only query parameter, and decodeJSON maps the reply's "data" object into a
 * ResponsePageInfo the same way get_page_info does. "id" and "photos" are required, because getInt
 * and getJSONArray throw JSONException when they are absent. The other text fields default to "".
 */
package com.velvidor.msb.apilib.api.nano.pages;

import com.velvidor.framework.network.Api;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.enums.PageType;
import com.velvidor.msb.apilib.responseImpl.ResponsePageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение данных о странице
 */
public class get_page_info_online extends OnlineNanoMessage {

    private int mPageId;

    public get_page_info_online(Api api, Session session, Integer pageId) {
        super(api, session);
        mPageId = pageId;
    }

    @Override
    public String getGetData() {
        // Only the page id is sent, with no hotel id or language from the session, so page 15
        // gives "iid=15".
        return "iid=" + mPageId;
    }

    @Override
    protected ResponsePageInfo decodeJSON(JSONObject response) throws JSONException {
        ResponsePageInfo responsePageInfo = new ResponsePageInfo();
        JSONObject dataInfo = response.optJSONObject("data");

        responsePageInfo.setId(dataInfo.getInt("id"));

        // Any failure to read or match "type", whether the key is missing or its value names no
        // PageType constant, is caught and replaced by PageType.page.
        try {
            responsePageInfo.setPageType(PageType.valueOf(dataInfo.getString("type")));
        } catch (Exception e) {
            responsePageInfo.setPageType(PageType.page);
        }
        responsePageInfo.setTitle(dataInfo.optString("title"));
        responsePageInfo.setDescription(dataInfo.optString("text"));
        responsePageInfo.setShareLink(dataInfo.optString("share_link"));
        responsePageInfo.setResUrl(dataInfo.optString("res_url"));

        JSONArray arrayPhotosInfo = dataInfo.getJSONArray("photos");

        for (int i = 0; i < (arrayPhotosInfo != null?arrayPhotosInfo.length() :0); i++) {
            responsePageInfo.setPhotoItem(new Photo(arrayPhotosInfo.getJSONObject(i).optString("title"),
                    arrayPhotosInfo.getJSONObject(i).optString("filename")));
        }

        return responsePageInfo;
    }

    @Override
    protected String getPostFixUrl() {
        return "about/info";
    }
}
