/*
 * Robolectric tests that check each failure reaches the Api's listener with the right error code.
 * setUp writes the test's json files into a temporary folder, copies one page file from
 * stubs/content, serves the folder through AppServer and builds an Api for hotel 7 in English.
 * Each failure appends an entry to mEvents.errors. nextError reads the code of the last server
 * error from the newest entry. The queue test calls the entries' wake methods to resend requests
 * held while the network was down.
 */
package com.velvidor.msb.apilib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvidor.framework.network.Message;
import com.velvidor.stubs.AppServer;
import com.velvidor.testing.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The network layer's error paths, against a stand-in serving a content folder of the test's own:
 * no version file, a news list cut off in the middle, a news item holding [], and one page; and a
 * server that takes the connection and answers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Background.Events mEvents = new Background.Events();
    private AppServer mServer;
    private Api mApi;

    @Before
    public void setUp() throws Exception {
        File json = mFolder.newFolder("json");
        // The list is cut off after its first field, so it is not valid JSON.
        Files.write(new File(json, "news-7-list-en.json").toPath(), "[{\"id\": 1,".getBytes(StandardCharsets.UTF_8));
        // A valid JSON document with no items, used for the empty-response case.
        Files.write(new File(json, "news-7-1-en.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/content/json/about-7-1-en.json").toPath(), new File(json, "about-7-1-en.json").toPath());
        mServer = AppServer.start(mFolder.getRoot());
        mApi = new Api(mContext, "uitt-app", 7, "en", mEvents);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The count is taken before waiting, so each call returns only the error added after it; calls
     * must follow the order in which requests were made.
     */
    private Message.ErrorCode nextError() {
        final int count = mEvents.errors.size();
        Background.waitFor(() -> mEvents.errors.size() > count);
        return mEvents.errors.get(count).getLastServerError().getResponseCodeType();
    }

    @Test
    public void errorsReachTheListenerWithTheirCode() {
        // Page 99 has no file in the served folder, and the online request reports
        // CODE_SERVER_ERROR.
        mApi.getPageInfoOnline(99, response -> { });
        assertEquals(Message.ErrorCode.CODE_SERVER_ERROR, nextError());

        // The callback is null because only the listener's error is checked.
        mApi.checkArchiveVersion(mContext, null);
        assertEquals(Message.ErrorCode.CODE_HEADER_ERROR, nextError());

        mApi.getNews(response -> { });
        assertEquals(Message.ErrorCode.CODE_WRONG_ANSWER, nextError());

        mApi.getNewInfo(1, response -> { });
        assertEquals(Message.ErrorCode.CODE_EMPTY_RESPONSE, nextError());
    }

    @Test
    public void aServerThatAnswersNothingEndsInAnError() throws Exception {
        mServer.stop();
        // The socket binds port 443 on loopback but never reads or answers, so the request
        // connects and then waits for the Api's timeout.
        try (ServerSocket stalled = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            mApi.getPageInfoOnline(1, response -> { });
            // the app's Api times requests out after 30 seconds
            Background.waitFor(() -> !mEvents.errors.isEmpty(), 40000);
            assertEquals(Message.ErrorCode.CODE_NETWORK_ACCESS, mEvents.errors.get(0).getLastServerError().getResponseCodeType());
        }
    }

    @Test
    public void requestsWhileTheNetworkIsDownAreQueuedAndResentOnWake() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final List<String> titles = new ArrayList<>();

        // With no active network, the request fails at once with CODE_NETWORK_ACCESS.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        mApi.getPageInfoOnline(1, response -> titles.add("dropped"));
        assertEquals(Message.ErrorCode.CODE_NETWORK_ACCESS, nextError());
        // After wakeNetMsgManual with the network still down, this first request never reaches its
        // callback: the final list holds only the two later titles.
        mEvents.errors.get(0).wakeNetMsgManual();

        mApi.getPageInfoOnline(1, response -> titles.add(response.getTitle()));
        mApi.getPageInfoOnline(1, response -> titles.add(response.getTitle()));
        // Two offline requests add only one more error entry, which the size check after the empty
        // wait confirms.
        assertEquals(Message.ErrorCode.CODE_NETWORK_ACCESS, nextError());
        Background.waitFor(() -> true);
        assertEquals(2, mEvents.errors.size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network and waking through the second entry resends both held requests,
        // and each returns the page 1 title.
        mEvents.errors.get(1).wakeNetMsg();
        Background.waitFor(() -> titles.size() == 2);
        assertEquals("[About the hotel, About the hotel]", titles.toString());
    }
}
