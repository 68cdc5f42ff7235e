/*
 * Loads the list of pages from stored data. The constructor calls getData(), and decodeJSON maps
 * each element of the "data" array to a Page that it appends to ResponsePages in order. The
 * request is identified by method "about" with object id "list", the same method get_page_info
 * uses with a numeric id.
 */
package com.velvidor.msb.apilib.api.nano.pages;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Page;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.enums.PageType;
import com.velvidor.msb.apilib.responseImpl.ResponsePages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение списка страниц.
 */
public class get_pages extends OfflineNanoMessage<ResponsePages> {

    public get_pages(Session session, ResponseListener<ResponsePages> listener) {
        super(session, listener);
        getData();
    }

    @Override
    protected ResponsePages decodeJSON(JSONObject response) throws JSONException {
        ResponsePages arrayPages = new ResponsePages();
        // The loop reads length() straight off this value, so "data" must be present as an array.
        JSONArray jsonArrayData = response.optJSONArray("data");
        for (int i = 0; i < jsonArrayData.length(); i++) {
            JSONObject jsonObject = jsonArrayData.getJSONObject(i);
            Page page = new Page();
            page.setId(jsonObject.optInt("id"));
            page.setTitle(jsonObject.optString("title"));
            page.setMainPic(jsonObject.optString("mainpic"));
            // optInt gives 0 when "total_photos" is missing.
            page.setTotalPhotos(jsonObject.optInt("total_photos"));
            page.setResUrl(jsonObject.optString("res_url"));
            // A missing "type" key, or a value that matches no PageType constant name exactly,
            // drops into the catch and the page gets PageType.page.
            try {
                page.setPageType(PageType.valueOf(jsonObject.getString("type")));
            } catch (Exception e) {
                page.setPageType(PageType.page);
            }
            arrayPages.add(page);
        }

        return arrayPages;
    }

    @Override
    protected String getMethod() {
        return "about";
    }

    @Override
    protected String getObjectId() {
        return "list";
    }
}
