/*
 * Requests the news list over the network for the session's hotel and language. It decodes the
 * "data" array into a ResponseNews, one News per element in order. It pairs the path "news/list"
 * with a query string and reads the same element keys as get_news.
 */
package com.velvidor.msb.apilib.api.nano.news;

import com.velvidor.framework.network.Api;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.news.News;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение списков новостей.
 */
public class get_news_online extends OnlineNanoMessage {

    public get_news_online(Api api, Session session) {
        super(api, session);
    }

    @Override
    protected String getPostFixUrl() {
        return "news/list";
    }

    @Override
    public String getGetData() {
        // For hotel 7 and lang "en" this yields "id=7&lang=en". Both values come from the session
        // at call time.
        return  "id=" + session.getHotelId()
                + "&lang=" + session.getLang();
    }

    @Override
    public ResponseNews decodeJSON(JSONObject response) throws JSONException {
        ResponseNews responseNews = new ResponseNews();
        // "data" has to be an array here, since the loop below calls length() on it directly.
        JSONArray dataJSONObject = response.optJSONArray("data");


        for (int i = 0; i < dataJSONObject.length(); i++) {
            JSONObject jsonObject = dataJSONObject.getJSONObject(i);

            News news = new News();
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
    protected String getMandatoryData() {
        // Returns null for this request, whose parameters travel in getGetData.
        return null;
    }


}
