package com.velvidor.framework.network;

import org.json.JSONException;

/**
 * A single request. Api builds it by reflection, so its constructors must start with (Api,
 * session).
 */
@SuppressWarnings("unchecked")
public abstract class Message<S extends Session, R extends Response> {
    public enum ErrorCode {
        // таймаут
        CODE_TIMEOUT,
        CODE_WRONG_OUTPUT,
        // ответ пришёл но он не валидный
        CODE_WRONG_ANSWER,
        // нет интернета
        CODE_NETWORK_ACCESS,
        // страница не найдена
        CODE_PAGE_NOT_FOUND,
        // ошибка сервера
        CODE_SERVER_ERROR,
        // ответ с пустыми данными
        CODE_EMPTY_RESPONSE,
        // левый хедер в ответе
        CODE_HEADER_ERROR,
    }

    private final Api api;
    protected final S session;
    private String mimeType = "text/json";// change mimeType if need

    public Message(Api api, S session) {
        this.api = api;
        this.session = session;
    }

    // for Api only
    String encode() {
        return onSend();
    }

    // for Api only
    synchronized void goSync() {
        notify();
    }

    protected String getMimeType() {
        return mimeType;
    }

    protected HttpType getType() {
        return HttpType.POST;
    }

    public String getCookie() {
        return cookie;
    }

    @SuppressWarnings("SameReturnValue")
    public boolean needCookie() {
        return false;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    private String cookie;

    protected abstract String getUrl();
    protected abstract String onSend();
    protected abstract R onReceive(String query) throws JSONException;
    /**
     * A non-null, non-empty result is used as the response and no request is sent.
     */
    protected abstract String getCashData() throws Exception; // return data from cash

    protected void performFinishOk(R result) {
        api.makeResponceOk(this, result);
    }

    protected void performFinishFailed(ServerError serverError) {
        api.makeResponceFailed(this, serverError);
    }
}
