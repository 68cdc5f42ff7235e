/*
 * Loads one page's details from stored data. The constructor stores the page id and calls
 * getData(), and decodeJSON builds a ResponsePageInfo from the "data" object. Method "about" with
 * the page id as object id names the request. Unlike the news readers, it reads "id" and "photos"
 * with throwing getters, so a missing key fails the decode with JSONException. An unreadable page
 * type falls back to PageType.page.
 */
package com.velvidor.msb.apilib.api.nano.pages;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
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
public class get_page_info extends OfflineNanoMessage<ResponsePageInfo> {

    private int mPageId;

    public get_page_info(Session session, int pageId, ResponseListener<ResponsePageInfo> listener) {
        super(session, listener);
        mPageId = pageId;
        getData();
    }

    @Override
    protected ResponsePageInfo decodeJSON(JSONObject response) throws JSONException {
        ResponsePageInfo responsePageInfo = new ResponsePageInfo();
        JSONObject dataInfo = response.optJSONObject("data");

        responsePageInfo.setId(dataInfo.getInt("id"));

        // getString throws when "type" is absent, and valueOf throws when the text matches no
        // PageType constant exactly (it is case-sensitive). Either way the catch picks
        // PageType.page.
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
    protected String getMethod() {
        return "about";
    }

    @Override
    protected String getObjectId() {
        // Produces the id as text, so page 15 becomes "15".
        return "" + mPageId;
    }
}
