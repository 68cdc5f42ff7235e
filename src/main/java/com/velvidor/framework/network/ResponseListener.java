/*
 * Receives a request's result on the Api's looper thread; errors are ignored unless overridden.
 */
package com.velvidor.framework.network;

public abstract class ResponseListener<T extends Response> {
    public abstract void onResponseOk(T response);

    public void onResponseError(ServerError responseError) {}
}
