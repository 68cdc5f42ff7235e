/*
 * Wraps the hotel back-end calls behind one object that reports each result through a small
 * per-call callback interface. The constructor builds a session carrying the debuggable flag, the
 * connectivity state at creation time, the hotel id and language hash, hands it with a network
 * device to ApiMessages, then clears a cached archive directory once. Some calls build a request
 * object straight from the session; others go through ApiMessages. News calls pick between the two
 * by checking connectivity on each call. The archive check stores the new version only after both
 * download and unzip succeed.
 */
package com.velvidor.msb.apilib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ContextThemeWrapper;

import com.velvidor.framework.network.NetDevice;
import com.velvidor.framework.network.Response;
import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.nano.check_archive_version;
import com.velvidor.msb.apilib.api.nano.events.get_event_categories;
import com.velvidor.msb.apilib.api.nano.events.get_event_info;
import com.velvidor.msb.apilib.api.nano.events.get_events;
import com.velvidor.msb.apilib.api.nano.get_catalog_info;
import com.velvidor.msb.apilib.api.nano.get_catalogs;
import com.velvidor.msb.apilib.api.nano.get_hotel_info;
import com.velvidor.msb.apilib.api.nano.get_locales;
import com.velvidor.msb.apilib.api.nano.login;
import com.velvidor.msb.apilib.api.nano.news.get_new_info;
import com.velvidor.msb.apilib.api.nano.news.get_news;
import com.velvidor.msb.apilib.api.nano.pages.get_page_info;
import com.velvidor.msb.apilib.api.nano.pages.get_pages;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogs;
import com.velvidor.msb.apilib.responseImpl.ResponseEventCategories;
import com.velvidor.msb.apilib.responseImpl.ResponseEventInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseEvents;
import com.velvidor.msb.apilib.responseImpl.ResponseHotelInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseLocale;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;
import com.velvidor.msb.apilib.responseImpl.ResponsePageInfo;
import com.velvidor.msb.apilib.responseImpl.ResponsePages;
import com.velvidor.msb.apilib.utils.ArchiveLoader;
import com.velvidor.msb.apilib.utils.Unziper;
import com.velvidor.msb.apilib.utils.Util;

import java.io.File;

public final class Api {
    /**
     * Built once in the constructor and handed to ApiMessages and to every session-built request
     * object, so all calls share the same app id, hotel id and language hash; getSession returns
     * this same instance.
     */
    private final Session mSession;
    /**
     * Sends the requests that go through the framework's makeRequest (login, registration,
     * password restore, Facebook data, archive check, pushes and the online news and page calls).
     */
    private ApiMessages mApiMessages;
    /**
     * Kept for the per-call connectivity checks in getNews and getNewInfo and for reading the
     * stored archive version.
     */
    private Context mContext;

    /**
     * Constructor
     * @param context
     * @param appToken
     * @param hotelId
     */
    public Api(Context context, String appToken, int hotelId, String hashLang, final com.velvidor.framework.network.Api.ApiEventListener apiEventListener){
        this.mContext = context;
        // detect debug modeL
        boolean debug = false;
        final String thisPackage = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try{
            // Any failure in this lookup lands in the catch below and leaves debug false, so a
            // release-like session is the fallback.
            PackageInfo seeFlags = pm.getPackageInfo(thisPackage, 0);
            // Tests the FLAG_DEBUGGABLE bit in the application flags: a debuggable build gives a
            // non-zero masked value and debug becomes true.
            debug = ((seeFlags.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e){
            debug = false;
        }


        // create api
        NetDevice netDevice = new NetDevice(context);
        // The timeout is set before netDevice is handed to ApiMessages, so every request sent
        // through ApiMessages uses it.
        netDevice.setTimeout(30000);
        // netDevice.isSwitchedOn() is read only once, here, so the session keeps the connectivity
        // state from construction time; getNews and getNewInfo do not use it and check again on
        // each call.
        this.mSession = new Session(debug, netDevice.isSwitchedOn(), context, hotelId, hashLang, apiEventListener);
        mSession.setAppId(appToken);
        this.mApiMessages = new ApiMessages(netDevice, mSession, apiEventListener);

        // Runs on every construction, but acts only while the stored archive version is below 45.
        delete_old_archive_version(context);
    }

    /**
     * Deletes the unpacked archive directory once for installs whose stored archive version is
     * below 45. Example: stored 30 → version set to 45, then the directory is deleted; stored 45
     * or more → nothing happens. The version is written before the delete, so a delete that throws
     * is only printed and is not tried again on a later launch.
     */
    private final void delete_old_archive_version (Context ctx) {
        if (Util.getArchiveVersion(mContext) < 45) {
            Util.setArchiveVersion(mContext, 45);
            try {
                deleteDirectory(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Util.getArchiveName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes path recursively, depth first, because File.delete() removes a directory only when
     * it is empty. Failures on children are ignored; only the result of the final delete on path
     * is returned.
     */
    private final boolean deleteDirectory(File path) {
        if( path.exists() ) {
            File[] files = path.listFiles();
            // listFiles gives null when path is not a directory or cannot be read; in that case
            // the method returns true without deleting path.
            if (files == null) {
                return true;
            }
            for(int i=0; i<files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
        // Also reached when path does not exist, where delete() returns false.
        return( path.delete() );
    }

    public final Session getSession(){
        return mSession;
    }

    public interface LocalesCallBack {
        void onSuccess(final ResponseLocale response);
    }

    /**
     * Forwards only the success result to the caller. The request object is built and then
     * discarded, so any work it does must start from its constructor. getHotelInfo, getPages,
     * getPageInfo, getEvent* and getCatalog* follow the same pattern with their own ids.
     */
    public void getLocales(final LocalesCallBack callBack){
        new get_locales(mSession, new ResponseListener<ResponseLocale>() {
            @Override
            public void onResponseOk(ResponseLocale response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface HotelInfoCallBack {
        void onSuccess(ResponseHotelInfo response);
    }

    public void getHotelInfo(final HotelInfoCallBack callBack){
        new get_hotel_info(mSession, new ResponseListener<ResponseHotelInfo>() {
            @Override
            public void onResponseOk(ResponseHotelInfo response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface PagesCallBack {
        void onSuccess(ResponsePages response);
    }

    public void getPages(final PagesCallBack callBack){
        new get_pages(mSession, new ResponseListener<ResponsePages>() {
            @Override
            public void onResponseOk(ResponsePages response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface PageInfoCallBack {
        void onSuccess(ResponsePageInfo response);
    }

    public void getPageInfo(final int pageId, final PageInfoCallBack callBack){
        new get_page_info(mSession, pageId, new ResponseListener<ResponsePageInfo>() {
            @Override
            public void onResponseOk(ResponsePageInfo response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface NewsCallBack {
        void onSuccess(ResponseNews response);
    }

    /**
     * Picks the request path on each call: with connectivity it goes through ApiMessages, which
     * sends get_news_online; without it, it builds the session-based get_news object. Both paths
     * deliver the same ResponseNews type to the callback.
     */
    public void getNews(final NewsCallBack callBack){
        NetDevice netDevice = new NetDevice(mContext);
        // A new NetDevice is created here, so the current state is checked, not the state captured
        // in the session at construction.
        if (netDevice.isSwitchedOn()){
            mApiMessages.get_news(new ResponseListener<ResponseNews>() {
                @Override
                public void onResponseOk(ResponseNews responseNews) {
                    callBack.onSuccess(responseNews);
                }
            });
        } else {
            new get_news(mSession, new ResponseListener<ResponseNews>() {
                @Override
                public void onResponseOk(ResponseNews response) {
                    callBack.onSuccess(response);
                }
            });
        }
    }

    public interface NewInfoCallBack {
        void onSuccess(ResponseNewInfo response);
    }

    /**
     * Same online/offline split as getNews, passing newId to whichever request is chosen.
     */
    public void getNewInfo(final int newId, final NewInfoCallBack callBack){
        NetDevice netDevice = new NetDevice(mContext);
        if (netDevice.isSwitchedOn()){
            mApiMessages.get_new_info(newId, new ResponseListener<ResponseNewInfo>() {
                @Override
                public void onResponseOk(ResponseNewInfo responseNewInfo) {
                    callBack.onSuccess(responseNewInfo);
                }
            });
        } else {
            new get_new_info(mSession, newId, new ResponseListener<ResponseNewInfo>() {
                @Override
                public void onResponseOk(ResponseNewInfo response) {
                    callBack.onSuccess(response);
                }
            });
        }
    }

    public interface EventCategoriesCallBack {
        void onSuccess(final ResponseEventCategories response);
    }

    public void getEventCategories(final EventCategoriesCallBack callBack){
        new get_event_categories(mSession, new ResponseListener<ResponseEventCategories>() {
            @Override
            public void onResponseOk(ResponseEventCategories response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface EventsCallBack {
        void onSuccess(final ResponseEvents response);
    }

    public void getEvents(final EventsCallBack callBack){
        new get_events(mSession, new ResponseListener<ResponseEvents>() {
            @Override
            public void onResponseOk(ResponseEvents response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface EventInfoCallBack {
        void onSuccess(ResponseEventInfo response);
    }

    public void getEventInfo(final int eventId, final EventInfoCallBack callBack){
        new get_event_info(mSession, eventId, new ResponseListener<ResponseEventInfo>() {
            @Override
            public void onResponseOk(ResponseEventInfo response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface CatalogsCallBack {
        void onSuccess(ResponseCatalogs response);
    }

    public void getCatalogs(final int groupId, final CatalogsCallBack callBack){
        new get_catalogs(mSession, groupId, new ResponseListener<ResponseCatalogs>() {
            @Override
            public void onResponseOk(ResponseCatalogs response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface CatalogInfoCallBack {
        void onSuccess(ResponseCatalogInfo response);
    }

    public void getCatalogInfo(final int groupId, final int itemId, final CatalogInfoCallBack callBack){
        new get_catalog_info(mSession, groupId, itemId, new ResponseListener<ResponseCatalogInfo>() {
            @Override
            public void onResponseOk(ResponseCatalogInfo response) {
                callBack.onSuccess(response);
            }
        });
    }

    public interface LoginCallBack {
        void onLoginSuccess(String token, String login, String userId, String userCurrency, String currLocale);
    }

    /**
     * Unpacks the login response into five strings for the callback. Only the success path reaches
     * callBack; errors are not passed to it by this class.
     */
    public void login(String pushToken, final String email, final String pass, final LoginCallBack callBack){
        mApiMessages.login(pushToken, email, pass, new ResponseListener<login.LoginResponse>() {
            @Override
            public void onResponseOk(login.LoginResponse loginResponse) {
                callBack.onLoginSuccess(loginResponse.getAccess_token(), loginResponse.getLogin(), loginResponse.getUserId(), loginResponse.getUserCurrency(), loginResponse.getCurrLocale());
            }
        });
    }

    public interface RegistrationCallBack {
        void onRegistrationSuccess(String token, String login, String userId, String userCurrency, String currLocale);
    }

    /**
     * Same response type and unpacking as login, with fio as an extra request argument.
     */
    public void registration(String pushToken, final String email, final String pass, final String fio, final RegistrationCallBack callBack){
        mApiMessages.registration(pushToken, email, pass, fio, new ResponseListener<login.LoginResponse>() {
            @Override
            public void onResponseOk(login.LoginResponse responce) {
                callBack.onRegistrationSuccess(responce.getAccess_token(), responce.getLogin(), responce.getUserId(), responce.getUserCurrency(),responce.getCurrLocale());
            }
        });
    }

    public interface LoginFaceBookCallBack extends LoginCallBack{
        void onNeedRerequest(String permissions);
    }

    /**
     * Unlike login, the callback is chosen from the response itself. A successful response gives
     * the five login fields; otherwise the response's Facebook permissions string is passed to
     * onNeedRerequest.
     */
    public void sendFaceBookData(String pushToken, String faceBookToken, final LoginFaceBookCallBack callBack){
        mApiMessages.send_facebook_data(pushToken, faceBookToken, new ResponseListener<login.LoginResponse>() {
            @Override
            public void onResponseOk(login.LoginResponse responce) {
                if (responce.isResponseSuccess()){
                    callBack.onLoginSuccess(responce.getAccess_token(), responce.getLogin(), responce.getUserId(), responce.getUserCurrency(), responce.getCurrLocale());
                } else {
                    callBack.onNeedRerequest(responce.getFaceBookPermissions());
                }
            }
        });
    }

    public interface RestorePassCallBack {
        void onSuccess();
    }

    /**
     * Uses a raw ResponseListener because the response content is ignored; the callback only
     * learns that a success response arrived.
     */
    public void restorePass(String login, final RestorePassCallBack callBack){
        mApiMessages.restore_password(login, new ResponseListener() {
            @Override
            public void onResponseOk(Response responce) {
                callBack.onSuccess();
            }
        });
    }

    /**
     * onHasUpdate receives an UpdateCallback so the caller decides when, or whether, to start the
     * download.
     */
    public interface ArchiveVersionCallBack {
        void onHasUpdate(UpdateCallback callback);
        void onNoUpdate();
    }

    public interface UpdateCallback{
        void update(LoaderListener loaderListener);
    }

    public interface LoaderListener{
        void onLoadSuccess();
        void onLoadFailed();
    }

    /**
     * Compares the locally stored archive version with the server's version. Only a strictly newer
     * server version offers an update. Example: stored 45, server 47 → onHasUpdate; stored 47,
     * server 47 → onNoUpdate. Nothing is downloaded until the caller invokes update() on the
     * UpdateCallback it receives.
     */
    public void checkArchiveVersion(final Context context, final ArchiveVersionCallBack callBack) {
        mApiMessages.check_archive_version(new ResponseListener<check_archive_version.VersionResponse>() {
            @Override
            public void onResponseOk(final check_archive_version.VersionResponse responce) {
                if (Util.getArchiveVersion(context) < responce.getVersion()) {
                    final UpdateCallback updateCallback = new UpdateCallback() {
                        @Override
                        public void update(final LoaderListener loaderListener) {
                            // Downloads from the server's link into the server's file name;
                            // Unziper below is given the same file name, which ties the two steps
                            // together.
                            ArchiveLoader archiveLoader = new ArchiveLoader(context, responce.getLink(), responce.getFileName(), new ArchiveLoader.DownLoadListener() {
                                @Override
                                public void onLoadSuccess() {
                                    // The dialog is non-cancelable and is dismissed only in the
                                    // Unziper callbacks, so it stays up until unzipping succeeds
                                    // or fails.
                                    final ProgressDialog progress = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
                                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progress.setMessage("Unzipping...");
                                    progress.setCancelable(false);
                                    Unziper unziper = new Unziper(context, responce.getFileName(), new Unziper.DownLoadListener() {
                                        @Override
                                        public void onLoadSuccess() {
                                            try {
                                                // The new version is saved only here, after unzip
                                                // succeeds; a failed download or unzip leaves the
                                                // old version, so the next check offers the same
                                                // update again. An exception while saving is printed
                                                // and does not stop the success notification.
                                                Util.setArchiveVersion(context, responce.getVersion());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            progress.dismiss();
                                            loaderListener.onLoadSuccess();
                                        }

                                        @Override
                                        public void onLoadFailed() {
                                            progress.dismiss();
                                            loaderListener.onLoadFailed();
                                        }
                                    });
                                    unziper.execute();
                                    progress.show();
                                }

                                @Override
                                public void onLoadFailed() {
                                    loaderListener.onLoadFailed();
                                }
                            });
                            archiveLoader.execute();
                        }
                    };
                    // Both branches report to callBack exactly once per successful version
                    // response.
                    callBack.onHasUpdate(updateCallback);
                } else callBack.onNoUpdate();
            }
        });

    }

    /**
     * The response listener does nothing, so callers get no notice of the outcome.
     */
    public void initPushes(String pushToken) {
        mApiMessages.initPushes(pushToken, new ResponseListener() {

            @Override
            public void onResponseOk(Response response) {
            }
        });
    }

    /**
     * Always goes through ApiMessages, with no connectivity check, unlike getPageInfo, which
     * builds the session-based request directly.
     */
    public void getPageInfoOnline(final int page_id, final PageInfoCallBack callBack) {
        mApiMessages.get_page_info_online(page_id, new ResponseListener<ResponsePageInfo>() {
            @Override
            public void onResponseOk(ResponsePageInfo responsePageInfo) {
                callBack.onSuccess(responsePageInfo);
            }
        });
    }
}
