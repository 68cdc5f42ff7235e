/*
 * Performs one blocking HTTP request per call for a Message and reports the outcome through
 * callbacks on the calling thread. The constructor installs a default TLS socket factory for
 * HttpsURLConnection and sets the timeout, and isSwitchedOn asks ConnectivityManager whether an
 * active network is connected. http collects the cookie, URL, encoded body, method and MIME type
 * from the message and hands them to internalHttp. internalHttp opens the connection, passes a 200
 * response stream to onReadyRead, and sends any other status to the error callback.
 */
package com.velvidor.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class NetDevice {
    private final SSLContext sslContext;

    static {
        // Build.VERSION.SDK is a string, so it is parsed; keep-alive is turned off process-wide on
        // versions older than Froyo.
        int sdkVer = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVer < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");
    }

    private final ConnectivityManager connectivityManager;

    public NetDevice(Context context) {
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers select the platform defaults; setting the default
            // factory affects every HttpsURLConnection created later in the process.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Both the connect and the read timeout are set from this value.
        setTimeout(5000);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Milliseconds.
     */
    private int mTimeout;

    /**
     * Устанавливает таймаут на сетевые запросы.
     *
     * @param timeout
     *            таймаут с миллисекундах
     */
    @SuppressWarnings("SameParameterValue")
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public boolean isSwitchedOn() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public void http(final Message message, final ResponseCallback responseCallback) throws Exception {
        final StringBuilder sb = new StringBuilder();
        // encode calls the message's onSend again here, separately from the encode call Api makes
        // for logging.
        internalHttp(message.getCookie(), message.getUrl(), message.encode(), message.getType(),
                message.getMimeType(), new ReadyReadCallback() {

                    @Override
                    public void onReadyRead(InputStream is, String cookie) throws IOException {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8000);
                        // readLine strips line endings and each line gets "\n" back, so "a\r\nb"
                        // becomes "a\nb\n" and an empty body stays "".
                        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                            sb.append(line).append("\n");
                        }
                        // The Set-Cookie value is stored only when the message asks for it and is
                        // null when the header is absent.
                        if (message.needCookie())
                            message.setCookie(cookie);
                        responseCallback.onResponseSuccess(sb.toString());
                    }

                    @Override
                    public void onResponseError(int responseErrorCode) throws Exception {
                        responseCallback.onResponseError(responseErrorCode);
                    }

                });
    }

    private interface ReadyReadCallback {
        void onReadyRead(InputStream is, String cookie) throws IOException;

        void onResponseError(int responseErrorCode) throws Exception;
    }

    private void internalHttp(String cookie, String sUrl, String sContext, HttpType type, String mimeType,
                              ReadyReadCallback readyReadCallback) throws Exception {
        HttpURLConnection connection = null;
        try {
            // Body methods write sContext as the request body; the others append "?" plus sContext
            // to the URL, so an empty query still ends in "?".
            if (type == HttpType.POST || type == HttpType.PUT || type == HttpType.PATCH) {
                URL url = new URL(sUrl);
                connection = (HttpURLConnection) url.openConnection();

                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setConnectTimeout(mTimeout);
                connection.setReadTimeout(mTimeout);
                connection.setAllowUserInteraction(false);

                // Type of HTTP Request
                connection.setRequestMethod(type.toString());

                // Add request MIME type
                connection.setRequestProperty("Content-type", mimeType);

                // Add auth cookie if required
                if (cookie != null)
                    connection.setRequestProperty("Cookie", cookie);

                OutputStream os = connection.getOutputStream();
                // getBytes uses the default charset, which is UTF-8 on Android.
                os.write(sContext.getBytes());
                os.flush();
                os.close();

                // Only status 200 counts as success; 201 or 204 go to the error callback.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    readyReadCallback.onResponseError(connection.getResponseCode());
                } else {
                    readyReadCallback.onReadyRead(connection.getInputStream(),
                            connection.getHeaderField("Set-Cookie"));
                }
            } else {
                URL url = new URL(sUrl + "?" + sContext);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(type.toString());

                if (cookie != null)
                    connection.setRequestProperty("Cookie", cookie);
                connection.setConnectTimeout(mTimeout);
                connection.setReadTimeout(mTimeout);

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    readyReadCallback.onResponseError(connection.getResponseCode());
                } else {
                    readyReadCallback.onReadyRead(connection.getInputStream(),
                            connection.getHeaderField("Set-Cookie"));
                }
            }
        } catch (NullPointerException ex) {
            // A NullPointerException is reported as code 1000 through the error callback instead
            // of being thrown.
            readyReadCallback.onResponseError(1000);
        } finally {
            // Runs after the callback has consumed the stream.
            if (connection != null)
                connection.disconnect();
        }
    }

    public interface ResponseCallback {
        void onResponseSuccess(String result);
        void onResponseError(int responseFailCode);
    }

}
