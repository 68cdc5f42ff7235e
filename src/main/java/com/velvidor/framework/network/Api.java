/*
 * Builds request messages by reflection, runs each on its own background thread, and delivers
 * every result to a listener on the handler's looper thread. makeRequestWide finds and caches a
 * constructor for the message class, creates the message with this Api, the session and the
 * caller's params, and registers the listener in mResponceTable. onMessageAlive then answers from
 * the message's cache data, sends it through NetDevice, or queues it when the network is down. The
 * message's performFinishOk/Failed call back into makeResponceOk/Failed, which post to the
 * handler, look up the listener and usually remove it. Messages queued while offline are sent
 * again by wakeNetMsg once the device reports a connection.
 */
package com.velvidor.framework.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public abstract class Api<A extends Api> {
    /**
     * All three callbacks run on the handler's looper thread, except the onApiError call that
     * wakeNetMsg makes directly on its caller's thread when there is no connection.
     */
    public interface ApiEventListener<A extends Api> {
        void onApiStartRequest();

        void onApiFinishRequest();

        void onApiError(A api);
    }

    private static final int
            MSG_API_START_REQUEST = 1,
            MSG_API_FINISH_REQUEST = 2,
            MSG_API_CATCH_ERROR = 3;

    /**
     * Constructor chosen for each message class on its first request; later requests of that class
     * skip the scan.
     */
    private final Map<Class, Constructor> mCache = new HashMap<Class, Constructor>();
    /**
     * Live message to listener; Message does not override equals, so keys compare by identity, and
     * the size of this map decides when start and finish events fire.
     */
    private final Map<Message, ResponseListener> mResponceTable = new HashMap<Message, ResponseListener>();
    /**
     * After a message's send or receive finishes, its presence here triggers goSync, which wakes a
     * thread waiting on that message's monitor; removal makes that happen once.
     */
    private final List<Message> mSyncMessages = new LinkedList<Message>();
    /**
     * True once a network failure has been reported and messages sit in mMsgNet; read and written
     * under mMsgNet's lock.
     */
    private boolean mIsNetCalled = false;
    private List<Message> mMsgNet = new LinkedList<Message>();

    /**
     * Used only to match the leading parameter types of message constructors.
     */
    private final Object[] mInitParams;
    protected final NetDevice mNetDevice;
    protected final Session mSession;
    private final ApiEventListener mEventListener;

    private final Handler mHandler;

    private ServerError mLastServerError;

    public final ServerError getLastServerError() {
        return mLastServerError;
    }


    public boolean hasNetProblem() {
        synchronized (mMsgNet) {
            return mIsNetCalled;
        }
    }

    /**
     * Проверяет интернет соединение и отправляет неотправленные сообщения
     */
    public void wakeNetMsg() {
        // Each queued message is sent again with notify false, so no start event is scheduled for
        // it; clearing the queue and the flag lets the next failure be reported again.
        if (mNetDevice.isSwitchedOn()) {
            mSession.setOnLine(true);

            synchronized (mMsgNet) {
                if (mIsNetCalled) {
                    for (Message m : mMsgNet) {
                        onMessageAlive(m, false);
                    }
                    mMsgNet.clear();
                    mIsNetCalled = false;
                }
            }
        } else {
            mEventListener.onApiError(this);
        }
    }

    /**
     * Очищает все таблицы принудительно
     */
    public void wakeNetMsgManual() {
        // Takes the mMsgNet lock before mResponceTable. Queued messages are dropped without
        // resending, and a message that later finishes finds no listener, so onFinishRequest
        // throws IllegalStateException, which the posted runnables catch and print.
        synchronized (mMsgNet) {
            mIsNetCalled = false;
            mMsgNet.clear();
            synchronized (mResponceTable) {
                // чистит слушателей ответа
                mResponceTable.clear();
            }
        }
    }

    /**
     * Called from the base constructor, before subclass field initialisers have run.
     */
    protected abstract Object[] createInitParams();

    protected Api(NetDevice netDevice, Session session, ApiEventListener<A> listener) {
        mSession = session;
        mNetDevice = netDevice;
        mInitParams = createInitParams();
        mEventListener = listener;

        // A thread without a looper falls back to the main looper; every handler event and
        // listener dispatch runs on the chosen looper.
        Looper looper = Looper.myLooper();
        if (looper == null)
            looper = Looper.getMainLooper();

        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_API_START_REQUEST:
                        mEventListener.onApiStartRequest();
                        break;

                    case MSG_API_FINISH_REQUEST:
                        mEventListener.onApiFinishRequest();
                        break;

                    case MSG_API_CATCH_ERROR:
                        mEventListener.onApiError(Api.this);
                }
            }
        };
    }

    protected Message makeRequestWide(final ResponseListener listener, Class<? extends Message> messageType,
                                      boolean needCatchError, Object... params) throws InvalidRequestException, InvalidParametersException {
        try {
            Message nano;
            Constructor constructor = null;

            boolean cached;
            // Lookup and insertion use separate lock blocks, so two first requests for one class
            // may both scan, and each stores the constructor it found.
            synchronized (mCache) {
                cached = mCache.containsKey(messageType);
            }

            if (cached) {
                synchronized (mCache) {
                    constructor = mCache.get(messageType);
                }
            } else {
                Constructor<?>[] nanos = messageType.getConstructors();

                // the last matching constructor is used
                for (Constructor c : nanos) {
                    Class<?>[] types = c.getParameterTypes();
                    // The argument count must equal init params plus params, and a null argument
                    // matches any parameter type. Example: two init params and a call with one
                    // param need a three-parameter constructor.
                    if (types.length == mInitParams.length + params.length) {
                        boolean isInit = true;
                        for (int i = 0; i < mInitParams.length; i++) {
                            if (mInitParams[i] != null && !types[i].isInstance(mInitParams[i])) {
                                isInit = false;
                                break;
                            }
                        }

                        if (isInit) {
                            for (int i = 0; i < params.length; i++) {
                                if (params[i] != null && !types[i + mInitParams.length].isInstance(params[i])) {
                                    isInit = false;
                                    break;
                                }
                            }

                            if (isInit) {
                                constructor = c;
                            }
                        }
                    }
                }

                if (constructor == null) {
                    throw new Exception("Message constructor not found");
                }

                synchronized (mCache) {
                    mCache.put(messageType, constructor);
                }
            }

            // Arguments are this Api and the session followed by params; for params ("a", 5) the
            // array is [api, session, "a", 5].
            Object[] data = new Object[params.length + 2];
            data[0] = this;
            data[1] = mSession;

            for (int i = 0; i < params.length; i++) {
                data[i + 2] = params[i];
            }

            nano = (Message) constructor.newInstance(data);

            // The listener is stored before the send thread starts, so a fast response finds it.
            synchronized (mResponceTable) {
                mResponceTable.put(nano, listener);
            }

            onMessageAlive(nano, true);
            return nano;
        } catch (Exception ex) {
            if (mSession.debug)
                ex.printStackTrace();
            // Any failure here, including a missing constructor or a throwing one, surfaces as
            // this exception named after the message class.
            throw new InvalidParametersException(messageType.getSimpleName(), params);
        }
    }

    protected void onMessageAlive(final Message message, final boolean notify) {
        new Thread() {
            @Override
            public void run() {
                String query;
                try {
                    // A non-empty cached string is parsed as the response and nothing is sent; an
                    // exception from getCashData is printed and the network path follows.
                    query = message.getCashData();
                    if (query != null && query.length() > 0) {
                        onReceiveByMessage(message, query);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // While an earlier network failure is unresolved, new messages are queued instead
                // of sent.
                if (!hasNetProblem() && mNetDevice.isSwitchedOn()) {
                    query = message.encode();

                    if (mSession.debug)
                        Log.i("Api: send to " + message.getUrl(), query);

                    if (notify) {
                        synchronized (mResponceTable) {
                            // Only the first pending request schedules the start event. Pending
                            // start and finish events are dropped first, so a finish followed
                            // quickly by a new request does not show both.
                            if (mResponceTable.size() == 1) {
                                if (mHandler.hasMessages(MSG_API_START_REQUEST))
                                    mHandler.removeMessages(MSG_API_START_REQUEST);

                                if (mHandler.hasMessages(MSG_API_FINISH_REQUEST))
                                    mHandler.removeMessages(MSG_API_FINISH_REQUEST);

                                mHandler.sendEmptyMessageDelayed(MSG_API_START_REQUEST, 100);
                            }
                        }
                    }

                    try {
                        try {
                            // NetDevice calls these callbacks on this thread before http returns;
                            // a non-200 status becomes CODE_HEADER_ERROR carrying that status.
                            mNetDevice.http(message, new NetDevice.ResponseCallback() {
                                @Override
                                public void onResponseSuccess(String response) {
                                    if (mSession.debug)
                                        Log.i("Api: receive from " + message.getUrl(), response);
                                    onReceiveByMessage(message, response);
                                }

                                @Override
                                public void onResponseError(int resposneFailCode) {
                                    message.performFinishFailed(
                                            new ServerError(resposneFailCode, null, Message.ErrorCode.CODE_HEADER_ERROR));
                                }
                            });
                        } catch (TimeoutException ex) {
                            if (mSession.debug)
                                ex.printStackTrace();
                            // Timeouts and missing pages become specific error codes; any other
                            // exception is treated as a lost connection.
                            message.performFinishFailed(new ServerError(0, null, Message.ErrorCode.CODE_TIMEOUT));
                        } catch (FileNotFoundException ex) {
                            if (mSession.debug)
                                ex.printStackTrace();
                            message.performFinishFailed(
                                    new ServerError(0, null, Message.ErrorCode.CODE_PAGE_NOT_FOUND));
                        } catch (Exception ex) {
                            if (mSession.debug)
                                ex.printStackTrace();
                            onNetworkDisabled(message);
                        }
                    } finally {
                        synchronized (mSyncMessages) {
                            if (mSyncMessages.contains(message))
                                message.goSync();
                            mSyncMessages.remove(message);
                        }
                    }
                } else {
                    onNetworkDisabled(message);
                }
            }
        }.start();
    }

    /**
     * A JSONException becomes CODE_WRONG_ANSWER with the parser text and URL, and a ServerError
     * thrown by onReceive is passed on unchanged.
     */
    protected void onReceiveByMessage(Message message, String query) {
        try {
            try {
                // запрос ушёл - ответ пришёл
                Response result = message.onReceive(query);
                message.performFinishOk(result);
            } catch (JSONException e) {
                if (mSession.debug)
                    e.printStackTrace();
                message.performFinishFailed(new ServerError(0,
                        e.getMessage() + "\n" + message.getUrl(), Message.ErrorCode.CODE_WRONG_ANSWER));
            } catch (ServerError e) {
                if (mSession.debug)
                    e.printStackTrace();
                message.performFinishFailed(e);
            }
        } finally {
            synchronized (mSyncMessages) {
                if (mSyncMessages.contains(message))
                    message.goSync();
                mSyncMessages.remove(message);
            }
        }
    }

    /**
     * Отключено Интернет соединение
     *
     * @param message проваленый запрос
     */
    protected void onNetworkDisabled(Message message) {
        // Only the first message failing since the flag was reset is reported with
        // CODE_NETWORK_ACCESS; later ones wait silently in mMsgNet for wakeNetMsg.
        mSession.setOnLine(false);

        synchronized (mMsgNet) {
            mMsgNet.add(message);
            if (!mIsNetCalled) {
                mIsNetCalled = true;
                message.performFinishFailed(new ServerError(0, null, Message.ErrorCode.CODE_NETWORK_ACCESS));
            }
        }
    }

    protected Message makeRequest(final ResponseListener listener, Class<? extends Message> messageType,
                                  Object... params) throws InvalidRequestException, InvalidParametersException {
        return makeRequestWide(listener, messageType, true, params);
    }

    /**
     * Throws IllegalStateException when the message has no listener, as after an earlier removal
     * or wakeNetMsgManual. When the table becomes empty, a pending start event is cancelled and
     * finish is scheduled 600 ms later, so a request done within 100 ms produces only a finish
     * event.
     */
    private ResponseListener onFinishRequest(Message message, boolean isRemove) throws IllegalStateException {
        synchronized (mResponceTable) {
            ResponseListener result = mResponceTable.get(message);
            if (result == null)
                throw new IllegalStateException();

            if (isRemove)
                mResponceTable.remove(message);

            if (mResponceTable.isEmpty()) {
                if (mHandler.hasMessages(MSG_API_START_REQUEST)) {
                    mHandler.removeMessages(MSG_API_START_REQUEST);
                }
                if (mHandler.hasMessages(MSG_API_FINISH_REQUEST)) {
                    mHandler.removeMessages(MSG_API_FINISH_REQUEST);
                }
                mHandler.sendEmptyMessageDelayed(MSG_API_FINISH_REQUEST, 600);
            }
            return result;
        }
    }

    /**
     * Lookup, removal and the listener call all happen on the looper thread.
     */
    void makeResponceOk(final Message message, final Response response) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    onFinishRequest(message, true).onResponseOk(response);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void makeResponceFailed(final Message message, final ServerError serverError) {
        mLastServerError = serverError;
        // Sent before the listener dispatch is posted, so onApiError runs first; the handler
        // ignores the attached code type.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_API_CATCH_ERROR, serverError.getResponseCodeType()));
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A network failure keeps the listener registered, so the same message can
                    // still deliver its result when wakeNetMsg sends it again.
                    if (Message.ErrorCode.CODE_NETWORK_ACCESS == serverError.getResponseCodeType()) {
                        onFinishRequest(message, false).onResponseError(serverError);
                    } else {
                        onFinishRequest(message, true).onResponseError(serverError);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class InvalidRequestException extends IllegalArgumentException {

        public InvalidRequestException(String requestName) {
            super(requestName);
        }

    }

    public static class InvalidParametersException extends IllegalArgumentException {

        private final Object[] args;

        public InvalidParametersException(String requestName, Object[] args) {
            super(requestName);
            this.args = args;
        }

        public InvalidParametersException(String requestName, Exception ex, Object[] args) {
            super(requestName, ex);
            this.args = args;
        }

    }
}
