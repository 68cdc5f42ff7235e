/*
 * Robolectric tests of the Api's server calls against AppServer serving stubs/content. They cover
 * news and page reads, registration, login, the sendFaceBookData sign-in, password restore,
 * push-token registration and the archive version check with download and unpacking. Most
 * callbacks store results in AtomicReferences that await blocks on, and SignIn captures sign-in
 * results as string arrays. Failures go to mEvents.errors. awaitError reads only the first entry's
 * code, so it fits tests that expect one error.
 */
package com.velvidor.msb.apilib;

import static com.velvidor.testing.Background.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.velvidor.framework.network.Message;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;
import com.velvidor.msb.apilib.responseImpl.ResponsePageInfo;
import com.velvidor.msb.apilib.utils.Util;
import com.velvidor.stubs.AppServer;
import com.velvidor.testing.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiOnlineTest {

    private AppServer mServer;

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Background.Events mEvents = new Background.Events();
    private Api mApi;

    @Before
    public void setUp() throws Exception {
        mServer = AppServer.start(new File("stubs/content"));
        mApi = new Api(mContext, "uitt-app", 7, "en", mEvents);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Keeps what a sign-in call hands its callback: token, login, user id, currency, locale.
     */
    private static final class SignIn implements Api.LoginFaceBookCallBack, Api.RegistrationCallBack {
        final AtomicReference<String[]> result = new AtomicReference<>();

        @Override
        public void onLoginSuccess(String token, String login, String userId, String userCurrency, String currLocale) {
            result.set(new String[]{token, login, userId, userCurrency, currLocale});
        }

        @Override
        public void onRegistrationSuccess(String token, String login, String userId, String userCurrency, String currLocale) {
            // Registration hands over the same five values, so it is recorded like a login.
            onLoginSuccess(token, login, userId, userCurrency, currLocale);
        }

        @Override
        public void onNeedRerequest(String permissions) {
            // A rerequest is stored as a two-element array, so index 1 holds the permissions
            // instead of the login.
            result.set(new String[]{"rerequest", permissions});
        }
    }

    private Message.ErrorCode awaitError() {
        Background.waitFor(() -> !mEvents.errors.isEmpty());
        return mEvents.errors.get(0).getLastServerError().getResponseCodeType();
    }

    @Test
    public void getNewsAndNewInfoFromTheServer() {
        AtomicReference<ResponseNews> news = new AtomicReference<>();
        mApi.getNews(news::set);
        assertEquals(2, await(news).size());
        assertEquals("The terrace is open", news.get().get(0).getTitle());

        AtomicReference<ResponseNewInfo> info = new AtomicReference<>();
        mApi.getNewInfo(1, info::set);
        // The online news item carries a share link that the tests build from the server's
        // address.
        assertEquals("https://server.example/news/1", await(info).getShareLink());

        AtomicReference<ResponseNewInfo> noPhotos = new AtomicReference<>();
        mApi.getNewInfo(2, noPhotos::set);
        assertEquals(0, await(noPhotos).getPhotos().size());
    }

    @Test
    public void getPageInfoOnline() {
        AtomicReference<ResponsePageInfo> page = new AtomicReference<>();
        mApi.getPageInfoOnline(1, page::set);
        assertEquals("About the hotel", await(page).getTitle());
        assertEquals(1, page.get().getPhotos().size());
    }

    @Test
    public void registerThenLoginWithThatPasswordAndAWrongOne() {
        SignIn registered = new SignIn();
        mApi.registration("push-1", "ann@example.org", "secret", "Ann Lee", registered);
        assertEquals("ann@example.org", await(registered.result)[1]);

        SignIn signedIn = new SignIn();
        mApi.login("push-1", "ann@example.org", "secret", signedIn);
        // Login returns the same user id as registration but a different token.
        assertEquals(registered.result.get()[2], await(signedIn.result)[2]);
        assertNotEquals(registered.result.get()[0], signedIn.result.get()[0]);

        SignIn refused = new SignIn();
        mApi.login("push-1", "ann@example.org", "wrong", refused);
        // A wrong password fails with CODE_SERVER_ERROR, and the callback is never called.
        assertEquals(Message.ErrorCode.CODE_SERVER_ERROR, awaitError());
        assertNull(refused.result.get());
    }

    @Test
    public void sendFaceBookDataSignsInOrAsksToRerequest() {
        SignIn signedIn = new SignIn();
        mApi.sendFaceBookData("push-1", "fb-token", signedIn);
        // The returned login is the given token behind a fixed prefix.
        assertEquals("facebook:fb-token", await(signedIn.result)[1]);

        SignIn rerequest = new SignIn();
        // An empty token leads to onNeedRerequest asking for the email permission instead of a
        // sign-in.
        mApi.sendFaceBookData("push-1", "", rerequest);
        assertEquals("email", await(rerequest.result)[1]);
    }

    @Test
    public void restorePassForAKeptAndAnUnknownLogin() {
        SignIn registered = new SignIn();
        mApi.registration("push-1", "bob@example.org", "secret", "Bob", registered);
        await(registered.result);

        AtomicReference<Boolean> restored = new AtomicReference<>();
        mApi.restorePass("bob@example.org", () -> restored.set(true));
        assertTrue(await(restored));

        // The unknown login fails with CODE_WRONG_ANSWER without running its callback, so restored
        // stays true from the first call.
        mApi.restorePass("nobody@example.org", () -> restored.set(false));
        assertEquals(Message.ErrorCode.CODE_WRONG_ANSWER, awaitError());
        assertTrue(restored.get());
    }

    @Test
    public void initPushesReachesTheServer() {
        // ANDROID_ID is fixed so the test knows the device key under which the server stores the
        // push token.
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        mApi.initPushes("push-2");
        // Waits until the server holds push-2 for device-1.
        Background.waitFor(() -> "push-2".equals(mServer.getDeviceToken("device-1")));
    }

    @Test
    public void checkArchiveVersionDownloadsAndUnzipsANewerArchive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the public Downloads folder that a phone has
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        final List<String> steps = new ArrayList<>();
        final Api.LoaderListener loaderListener = new Api.LoaderListener() {
            @Override
            public void onLoadSuccess() {
                steps.add("loaded");
            }

            @Override
            public void onLoadFailed() {
                steps.add("failed");
            }
        };
        Api.ArchiveVersionCallBack versionCallBack = new Api.ArchiveVersionCallBack() {
            @Override
            public void onHasUpdate(Api.UpdateCallback callback) {
                steps.add("update");
                // Calling update inside onHasUpdate starts the load, whose result goes to
                // loaderListener, so the expected steps are update, then loaded.
                callback.update(loaderListener);
            }

            @Override
            public void onNoUpdate() {
                steps.add("no update");
            }
        };
        mApi.checkArchiveVersion(activity, versionCallBack);
        // Two steps are expected: the version answer and the load result.
        Background.waitFor(() -> steps.size() == 2);
        assertEquals("[update, loaded]", steps.toString());
        // The stored archive version is read back after a successful load.
        assertEquals(46, Util.getArchiveVersion(activity));

        AtomicReference<ResponseCatalogInfo> catalog = new AtomicReference<>();
        // No content is installed in this test, so the catalog comes from the archive just
        // unpacked.
        mApi.getCatalogInfo(0, 1, catalog::set);
        assertEquals("Harbour Grill", await(catalog).getTitle());

        // A second check against the stored version calls onNoUpdate.
        mApi.checkArchiveVersion(activity, versionCallBack);
        Background.waitFor(() -> steps.size() == 3);
        assertEquals("no update", steps.get(2));
    }
}
