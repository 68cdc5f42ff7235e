/*
 * Extends the framework session with app-level settings: context, hotel id, language, app id and
 * an API event listener. The request classes read getHotelId and getLang when they build query
 * strings, so calling the setters changes what later requests send.
 */
package com.velvidor.msb.apilib.models;

import android.content.Context;

import com.velvidor.framework.network.Api;

import java.io.Serializable;

public class Session extends com.velvidor.framework.network.Session implements Serializable{

    private Context context;
    private int hotelId;
    private String lang;
    private String appId;
    private Api.ApiEventListener apiEventListener;

    public Session(boolean withLog, boolean isOnline, Context context, int hotelId, String lang, Api.ApiEventListener apiEventListener) {
        // withLog and isOnline go to the framework superclass, while the remaining arguments are
        // kept in this class.
        super(withLog, isOnline);
        this.context = context;
        this.hotelId = hotelId;
        this.lang = lang;
        this.apiEventListener = apiEventListener;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getLang() {
        return lang;
    }

    public Context getContext() {
        return context;
    }

    public Api.ApiEventListener getApiEventListener() {
        return apiEventListener;
    }

    public void setApiEventListener(Api.ApiEventListener apiEventListener) {
        this.apiEventListener = apiEventListener;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * appId is not a constructor argument, so getAppId returns null until this setter runs.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
