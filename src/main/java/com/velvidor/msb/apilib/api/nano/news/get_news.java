/*
 * Loads the news list from stored data. The constructor calls getData(), and decodeJSON walks the
 * "data" array, turning each element into a News entry that it appends to ResponseNews in array
 * order. The object id "list" under method "news" asks for the list, where get_new_info passes a
 * numeric item id.
 */
package com.velvidor.msb.apilib.api.nano.news;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.news.News;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение списков новостей.
 */
public class get_news extends OfflineNanoMessage<ResponseNews> {

    public get_news(Session session, ResponseListener<ResponseNews> listener) {
        super(session, listener);
        getData();
    }

    @Override
    public ResponseNews decodeJSON(JSONObject response) throws JSONException {
        ResponseNews responseNews = new ResponseNews();
        // The response must carry "data" as an array, because its length drives the loop directly.
        JSONArray dataJSONObject = response.optJSONArray("data");

        for (int i = 0; i < dataJSONObject.length(); i++) {
            JSONObject jsonObject = dataJSONObject.getJSONObject(i);

            News news = new News();
            // Each field uses an opt getter, so a missing key yields 0 or "" rather than an
            // exception.
            news.setId(jsonObject.optInt("id"));
            news.setDate(jsonObject.optString("date"));
            news.setDescription(jsonObject.optString("text"));
            news.setMainPic(jsonObject.optString("mainpic"));
            news.setTitle(jsonObject.optString("title"));
            news.setResUrl(jsonObject.optString("res_url"));

            responseNews.add(news);
        }
        return responseNews;
    }

    @Override
    protected String getMethod() {
        return "news";
    }

    @Override
    protected String getObjectId() {
        return "list";
    }
}
