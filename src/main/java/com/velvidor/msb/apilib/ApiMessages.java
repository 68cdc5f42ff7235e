/*
 * Adapts the framework network Api base class to this library's requests. Each package-private
 * method passes a request class and its positional arguments to makeRequest and returns the
 * resulting Message. Api, in the same package, is the only caller of these methods in this
 * document. The session given at construction is kept for createInitParams and getSession.
 */
package com.velvidor.msb.apilib;

import com.velvidor.framework.network.Message;
import com.velvidor.framework.network.NetDevice;
import com.velvidor.framework.network.ResponseListener;
import com.velvidor.framework.network.Session;
import com.velvidor.msb.apilib.api.nano.check_archive_version;
import com.velvidor.msb.apilib.api.nano.init_pushes;
import com.velvidor.msb.apilib.api.nano.login;
import com.velvidor.msb.apilib.api.nano.news.get_new_info_online;
import com.velvidor.msb.apilib.api.nano.news.get_news_online;
import com.velvidor.msb.apilib.api.nano.pages.get_page_info_online;
import com.velvidor.msb.apilib.api.nano.registration;
import com.velvidor.msb.apilib.api.nano.restore_password;
import com.velvidor.msb.apilib.api.nano.send_facebook_data;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;
import com.velvidor.msb.apilib.responseImpl.ResponsePageInfo;

public class ApiMessages extends com.velvidor.framework.network.Api {

    /**
     * Typed as the framework Session; Api passes its models Session here, so that type must be
     * assignable to this one.
     */
    private Session mSession;

    protected ApiMessages(NetDevice nd, Session session, ApiEventListener apiEventListener) {
        super(nd, session, apiEventListener);

        mSession = session;
    }

    public Session getSession(){
        return mSession;
    }

    /**
     * Returns the array {this, mSession}. The base class reads this override, so whatever it
     * builds from these values gets this ApiMessages instance and the shared session.
     */
    @Override
    protected Object[] createInitParams() {
        return new Object[] { this, mSession};
    }
    /**
     * The argument order must match what each request class expects. Login and registration both
     * answer with login.LoginResponse.
     */
    Message login(String pushToken, String email, String pass, ResponseListener<login.LoginResponse> responseListener){
        return makeRequest(responseListener, login.class, pushToken, email, pass);
    }
    Message registration(String pushToken, String email, String pass, String fio, ResponseListener<login.LoginResponse> responseListener){
        return makeRequest(responseListener, registration.class, pushToken, email, pass, fio);
    }
    Message restore_password(String email, ResponseListener responseListener){
        return makeRequest(responseListener, restore_password.class, email);
    }
    /**
     * Fills the email and password slots with empty strings and puts faceBookToken fourth,
     * matching the four-argument layout that registration uses with fio.
     */
    Message send_facebook_data(String pushToken, String faceBookToken, ResponseListener<login.LoginResponse> responseListener){
        return makeRequest(responseListener, send_facebook_data.class, pushToken, "", "", faceBookToken);
    }
    Message check_archive_version(ResponseListener<check_archive_version.VersionResponse> responseListener){
        return makeRequest(responseListener, check_archive_version.class);
    }

    Message initPushes(String pushToken, ResponseListener responseListener){
        return makeRequest(responseListener, init_pushes.class, pushToken);
    }

    /**
     * Always sends the online request class; Api decides whether to call this or build the
     * session-based get_news.
     */
    Message get_news(ResponseListener<ResponseNews> responseListener){
        return makeRequest(responseListener, get_news_online.class);
    }

    Message get_new_info(int newId, ResponseListener<ResponseNewInfo> responseListener){
        return makeRequest(responseListener, get_new_info_online.class, newId);
    }

    Message get_page_info_online(int page_id, ResponseListener<ResponsePageInfo> responseListener) {
        return makeRequest(responseListener, get_page_info_online.class, page_id);
    }
}
