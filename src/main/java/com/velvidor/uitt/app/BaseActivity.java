package com.velvidor.uitt.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velvidor.msb.apilib.Api;
import com.velvidor.uitt.R;
import com.velvidor.uitt.dialogs.DlgInfo;

import java.util.Locale;

/**
 * Base of the app's screens: builds the view and asks for the data once the subclass's onCreate
 * has run, and shows the progress and errors of the screen's Api.
 */
public abstract class BaseActivity extends Activity implements com.velvidor.framework.network.Api.ApiEventListener {

    private Api mApi;
    private ProgressDialog mProgressDialog;

    /**
     * onPostCreate runs after the subclass's onCreate and onStart, so the subclass's setup is done
     * before the view is built and the data is requested.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onCreateView();
        getData();
    }

    public abstract void onCreateView();

    public abstract void getData();

    /**
     * @return the screen's one Api, in the device's language, reporting to this screen
     */
    public Api getApi(Context context) {
        // The Api is created once per screen. Later calls return it even when they pass a
        // different context.
        if (mApi == null) {
            mApi = new Api(context, getString(R.string.app_token), getResources().getInteger(R.integer.hotel_id),
                    Locale.getDefault().getLanguage(), this);
        }
        return mApi;
    }

    public void showDescWeb(WebView webView, String html) {
        // No base URL is given, and the html is decoded as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onApiStartRequest() {
        // One dialog is reused for every request. It can't be cancelled, so it stays until
        // onApiFinishRequest.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void onApiFinishRequest() {
        // A finish with no start before it does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onApiError(com.velvidor.framework.network.Api api) {
        new DlgInfo(this, getString(R.string.load_error));
    }
}
