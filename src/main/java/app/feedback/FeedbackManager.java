/*
 * Keeps a local feedback conversation in step with a remote message service. Queued outgoing
 * messages are sent one at a time, read receipts are sent in batches, and new or older pages of
 * received messages are fetched. Each of these runs in its own AsyncTask: doInBackground makes the
 * network call and onPostExecute notifies the registered MessageListeners. Apart from attachStore
 * in initialize, every messageStore call is made while holding that object's monitor, and most
 * readers first block on initTask so the store is loaded. initialize must run first; after that,
 * syncRunnable drives the work, either on the 5-second schedule from schedulePolling or the
 * four-hour schedule from resume while an OnNewFeedbackListener is set.
 */
package app.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.bugsee.library.R;
import com.bugsee.library.c_2;
import com.bugsee.library.d_2;
import com.bugsee.library.feedback.OnNewFeedbackListener;
import com.bugsee.library.send.b_2;
import com.bugsee.library.serverapi.BugseeService;
import com.bugsee.library.serverapi.data.CreateSessionResponse;
import com.bugsee.library.serverapi.data.EmptyResponse;
import com.bugsee.library.serverapi.data.Error;
import com.bugsee.library.serverapi.data.feedback.AddMessageRequest;
import com.bugsee.library.serverapi.data.feedback.AddMessageResponse;
import com.bugsee.library.serverapi.data.feedback.GetMessagesResponse;
import com.bugsee.library.serverapi.data.feedback.InitialMessage;
import com.bugsee.library.serverapi.data.feedback.MarkMessageAsReadRequest;
import com.bugsee.library.serverapi.data.feedback.MessageType;
import com.bugsee.library.serverapi.data.feedback.ReceivedMessage;
import com.bugsee.library.serverapi.data.feedback.User;
import com.bugsee.library.serverapi.data.network.NetworkStatus;
import com.bugsee.library.task.AsyncTaskResult;
import com.bugsee.library.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2copy.Response;
import retrofit2copy.Retrofit;

import tracking.TraceSnapshotSource;
import util.BackgroundExecutor;
import util.CollectionUtils;
import util.DateUtils2;
import util.Logger;

public class FeedbackManager implements TraceSnapshotSource {

    private static final String LOG_TAG = "a";
    private static int sessionCounter = 0;
    /**
     * Last started instance of each task kind. A new instance is started only when the field is
     * null or its task has FINISHED.
     */
    private LoadNewMessagesTask loadNewMessagesTask;
    private SendMessageTask sendMessageTask;
    private MarkMessagesAsReadTask markReadTask;
    /**
     * Receives the developer message texts from each fetch. While it is non-null, resume schedules
     * the four-hour sync.
     */
    private volatile OnNewFeedbackListener feedbackListener;
    /**
     * Created in InitializeTask's background step; being volatile lets the task threads see the
     * assigned proxy.
     */
    private volatile BugseeService service;
    /**
     * Restored from saved settings in initialize and saved again by setHasMore after each
     * successful new-message fetch.
     */
    private volatile boolean hasMore;
    private volatile String greetingText;
    /**
     * A timestamp captured after a successful send when none is pending. LoadNewMessagesTask uses
     * it in place of getOldestReceivedTime and clears it after a successful fetch.
     */
    private volatile Long pendingSinceTime;
    /**
     * Time of the last successful new-message fetch. It is restored in initialize and used by
     * resume to compute the first delay.
     */
    private volatile Long lastCheckedTime;
    /**
     * Set by resume and cleared by pause; setFeedbackListener calls resume only while this is
     * true.
     */
    private volatile boolean isPolling;
    private volatile boolean initialized;
    /**
     * Guarded by its own monitor; callbacks are always invoked on the copy returned by
     * getListeners.
     */
    private final List<MessageListener> listeners = new ArrayList();
    /**
     * Shared flags (errorKind, isLoading, allLoaded) written by the tasks and by
     * handleConnectivityChange, and exposed live through getState.
     */
    private final SyncState state = new SyncState();
    /**
     * A distinct wrapper around syncRunnable, used only by schedulePolling and cancelPolling.
     * pause, resume and setFeedbackListener schedule and remove syncRunnable itself.
     */
    private final Runnable periodicRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            FeedbackManager.this.syncRunnable.run();
        }
    };
    /**
     * One sync pass. It is skipped while c_2.v().Y() is true, while the network is NotReachable,
     * or while b_2.f().j() is true. Otherwise the work moves to BackgroundExecutor, which keeps
     * the awaitInitialization waits inside sendNextMessage and markMessagesAsRead off the calling
     * thread, for example the main thread when onInitialized calls this.
     */
    private final Runnable syncRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            boolean hasNoMessages;
            if (c_2.v().Y()) {
                return;
            }
            if (c_2.v().y() == NetworkStatus.NotReachable || b_2.f().j()) {
                return;
            }
            synchronized (FeedbackManager.this.messageStore) {
                // True when hasMore is false or the store reports that a sync is needed; only then
                // is any work posted.
                hasNoMessages = !FeedbackManager.this.hasMore || FeedbackManager.this.messageStore.isSyncNeeded();
            }
            if (hasNoMessages) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        try {
                            // The last previous-page load failed for network reasons, so
                            // handleConnectivityChange retries it (or reports the failure again if
                            // still offline) before the other steps run.
                            if (FeedbackManager.this.state.errorKind == SyncState.ErrorKind.NetworkRelated) {
                                FeedbackManager.this.handleConnectivityChange();
                            }
                            FeedbackManager.this.sendNextMessage();
                            FeedbackManager.this.markMessagesAsRead();
                            // An AsyncTask instance can be executed only once, so a fresh one is
                            // created whenever none exists or the last one has FINISHED.
                            if (FeedbackManager.this.loadNewMessagesTask == null || FeedbackManager.this.loadNewMessagesTask.getStatus() == AsyncTask.Status.FINISHED) {
                                FeedbackManager.this.loadNewMessagesTask = new LoadNewMessagesTask();
                                FeedbackManager.this.loadNewMessagesTask.execute(new Void[0]);
                            }
                        } catch (Exception e1) {
                            Logger.error(FeedbackManager.LOG_TAG, "Failed to start mLoadNewMessagesTask.", e1);
                        } catch (OutOfMemoryError e2) {
                            Logger.error(FeedbackManager.LOG_TAG, "Failed to start mLoadNewMessagesTask.", e2);
                        }
                    }
                });
            }
        }
    };
    /**
     * Holds the received, outgoing and pending-read messages; its monitor is the lock used around
     * store access.
     */
    private final MessageStoreHolder messageStore = new MessageStoreHolder();
    /**
     * Executed once by initialize; awaitInitialization blocks on its result.
     */
    private final InitializeTask initTask = new InitializeTask();

    /**
     * Callbacks come from each task's onPostExecute on the main thread. They also come directly
     * from handleConnectivityChange and addListener on whatever thread calls those, including the
     * BackgroundExecutor thread via syncRunnable.
     */
    public interface MessageListener {
        void onLoadFailed();

        void onMessageQueued(InitialMessage initialMessage);

        void onMessageSent(InitialMessage initialMessage, ReceivedMessage receivedMessage);

        void onPreviousMessagesLoaded(ArrayList<ReceivedMessage> arrayList);

        void onNewMessagesLoaded(ArrayList<ReceivedMessage> arrayList);
    }

    /**
     * Copying under the lock lets a listener add or remove itself during a callback without
     * disturbing the loop, and callbacks run without holding the lock.
     */
    private List<MessageListener> getListeners() {
        List<MessageListener> list;
        synchronized (this.listeners) {
            list = new ArrayList<>(this.listeners);
        }
        return list;
    }

    /**
     * Waits for initialization, then returns the store's ids that still need a read receipt.
     */
    private ArrayList<String> getPendingMessages() {
        awaitInitialization();
        synchronized (this.messageStore) {
            return this.messageStore.getPendingReadIds();
        }
    }

    /**
     * Returns received_on of the last entry from getMessages, or 0 when the list is empty or holds
     * only the synthetic greeting. Example: [greeting, a(2000), b(1000)] gives 1000, and
     * [greeting] gives 0.
     */
    private long getOldestReceivedTime() {
        long receivedOn;
        synchronized (this.messageStore) {
            ArrayList<ReceivedMessage> allMessages = getMessages();
            if (allMessages.size() == 0 || (allMessages.size() == 1 && allMessages.get(0).isSynthetic)) {
                receivedOn = 0;
            } else {
                receivedOn = allMessages.get(allMessages.size() - 1).received_on;
            }
        }
        return receivedOn;
    }

    /**
     * Skips a synthetic greeting at index 0 and returns received_on of the first real message;
     * with no real message it returns the current time. Example: [greeting, a(2000), b(1000)]
     * gives 2000, and [greeting] gives now.
     */
    private long getNewestReceivedTime() {
        long newestMessageDate;
        synchronized (this.messageStore) {
            ArrayList<ReceivedMessage> allMessages = getMessages();
            boolean hasGreeting = allMessages.size() >= 1 && allMessages.get(0).isSynthetic;
            int startIndex = hasGreeting ? 1 : 0;
            newestMessageDate = (allMessages.size() == 0 || (allMessages.size() == 1 && hasGreeting)) ? System.currentTimeMillis() : allMessages.get(startIndex).received_on;
        }
        return newestMessageDate;
    }

    /**
     * Starts one request covering all pending ids. It does nothing when offline, when b_2.f().j()
     * is true, or while a previous request is running. The success handler calls back here to send
     * any ids queued in the meantime.
     */
    private void markMessagesAsRead() {
        if (c_2.v().y() == NetworkStatus.NotReachable || b_2.f().j()) {
            return;
        }
        MarkMessagesAsReadTask markMessagesAsReadTask = this.markReadTask;
        if (markMessagesAsReadTask != null && markMessagesAsReadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        ArrayList<String> pendingMessages = getPendingMessages();
        if (pendingMessages.size() != 0) {
            this.markReadTask = new MarkMessagesAsReadTask(pendingMessages);
            this.markReadTask.execute(new Void[0]);
        }
    }

    /**
     * True when the store holds no received messages; a synthetic greeting counts as a message.
     * Passed as the last argument of both message queries.
     */
    private boolean hasNoMessages() {
        boolean empty;
        synchronized (this.messageStore) {
            empty = this.messageStore.getReceivedMessages().size() == 0;
        }
        return empty;
    }

    /**
     * Sends only the head of the outgoing queue. SendMessageTask's success handler calls this
     * again, so queued messages go out in order until getInitialMessages is empty. After a failure
     * the chain stops until the next call.
     */
    private void sendNextMessage() {
        if (c_2.v().y() == NetworkStatus.NotReachable || b_2.f().j()) {
            return;
        }
        SendMessageTask sendMessageTask = this.sendMessageTask;
        if (sendMessageTask != null && sendMessageTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        ArrayList<InitialMessage> initialMessages = getInitialMessages();
        if (initialMessages.size() == 0) {
            return;
        }
        this.sendMessageTask = new SendMessageTask(initialMessages.get(0));
        this.sendMessageTask.execute(new Void[0]);
    }

    /**
     * With 500 or more local messages (greeting included), allLoaded is set, the same flag an
     * empty previous page sets.
     */
    private void checkMessageLimit() {
        if (getMessages().size() >= 500) {
            this.state.allLoaded = true;
        }
    }

    /**
     * Blocks until initTask completes, so initialize must have executed it first. Any exception is
     * logged and swallowed, and callers go on with whatever the store holds.
     */
    private void awaitInitialization() {
        try {
            this.initTask.get();
        } catch (Exception e1) {
            Logger.error(LOG_TAG, "FeedbackManager.InitializeTask failed", e1);
        }
    }

    /**
     * Fetches up to 500 messages relative to a timestamp, merges them into the store and notifies
     * onNewMessagesLoaded.
     */
    private class LoadNewMessagesTask extends AsyncTask<Void, Void, AsyncTaskResult<ArrayList<ReceivedMessage>>> {
        public LoadNewMessagesTask() {
        }

        AsyncTaskResult<ArrayList<ReceivedMessage>> runInBackground(Void... voids) {
            Error error;
            try {
                String token = FeedbackManager.getAccessToken();
                // A missing token becomes an error of kind NetworkUnavailable, which
                // logTaskFailure does not log; the same holds in the other tasks.
                if (token == null) {
                    return new AsyncTaskResult<>(new d_2("Access token not valid").a(d_2.a_2.NetworkUnavailable));
                }
                // Prefers the time captured after the last send; otherwise getOldestReceivedTime,
                // which is 0 when the store has no real message.
                long time = FeedbackManager.this.pendingSinceTime == null ? FeedbackManager.this.getOldestReceivedTime() : FeedbackManager.this.pendingSinceTime.longValue();
                b_2 sendContext = b_2.f();
                Response<GetMessagesResponse> res = FeedbackManager.this.service.getFeedbackMessagesSinceNow(sendContext.c(), token, DateUtils2.formatTimestamp(time), 500, FeedbackManager.this.hasNoMessages()).execute();
                // Success needs an HTTP success code, a body, ok set and no error object; every
                // other outcome goes through buildErrorResult.
                if (res.isSuccessful() && res.body() != null && res.body().ok && res.body().error == null) {
                    GetMessagesResponse.Data resultData = res.body().result;
                    FeedbackManager.this.handleFetchedMessages(resultData);
                    // Clearing the pending time and saving the check time happen only after a
                    // successful merge, so a failed fetch retries from the same timestamp.
                    FeedbackManager.this.pendingSinceTime = null;
                    FeedbackManager.this.saveLastCheckedTime(System.currentTimeMillis());
                    return new AsyncTaskResult<>(resultData.messages);
                }
                if (res.body() != null) {
                    error = res.body().error;
                } else {
                    error = null;
                }
                return FeedbackManager.buildErrorResult(res, error);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        /**
         * Runs on the main thread. Errors are only logged here and state.errorKind is left
         * unchanged, unlike in LoadPreviousPageTask.
         */
        void handleResult(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
            try {
                if (result.getError() != null) {
                    FeedbackManager.this.logTaskFailure(result.getError(), d_2.a_2.a(result.getError()));
                    return;
                }
                synchronized (FeedbackManager.this.messageStore) {
                    // hasMore is recomputed from the store after every successful fetch, even an
                    // empty one.
                    FeedbackManager.this.setHasMore(!FeedbackManager.this.messageStore.isSyncNeeded());
                }
                // An empty page stops here, so listeners and the limit check only see non-empty
                // results.
                if (result.getResult().size() == 0) {
                    return;
                }
                FeedbackManager.this.checkMessageLimit();
                for (MessageListener listener : FeedbackManager.this.getListeners()) {
                    listener.onNewMessagesLoaded(result.getResult());
                }
            } catch (Exception | OutOfMemoryError e1) {
                Logger.error(FeedbackManager.getTag(), "LoadNewMessagesTask.onPostExecute() failed", e1);
            }
        }

        @Override // android.os.AsyncTask
        protected AsyncTaskResult<ArrayList<ReceivedMessage>> doInBackground(Void[] params) {
            return runInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
            handleResult(result);
        }
    }

    static String getTag() {
        return LOG_TAG;
    }

    /**
     * Queues the message locally, tells listeners it is queued, then tries to send at once. When
     * offline, or while another send is running, it stays queued for a later sync.
     */
    public void addInitialMessage(InitialMessage msg) {
        synchronized (this.messageStore) {
            this.messageStore.addOutgoingMessage(msg);
        }
        for (MessageListener listener : getListeners()) {
            listener.onMessageQueued(msg);
        }
        sendNextMessage();
    }

    /**
     * Records the ids in the store as pending read receipts and immediately tries to send them.
     */
    public void onMessagesRead(List<String> ids) {
        synchronized (this.messageStore) {
            this.messageStore.addPendingReadIds(ids);
        }
        markMessagesAsRead();
    }

    /**
     * Fallback text, used by createSyntheticMessage only when it gets no greeting from the store.
     */
    public void setGreeting(String greetingMessage) {
        this.greetingText = greetingMessage;
    }

    /**
     * Returns null for null input; otherwise the texts of Developer-type messages, in order.
     * Example: [user, developer "hi"] gives ["hi"].
     */
    private static ArrayList<String> extractDeveloperTexts(ArrayList<ReceivedMessage> messages) {
        if (messages == null) {
            return null;
        }
        ArrayList<String> texts = new ArrayList<>(messages.size());
        for (ReceivedMessage msg : messages) {
            if (msg.type == MessageType.Developer) {
                texts.add(msg.text);
            }
        }
        return texts;
    }

    /**
     * Builds the local greeting entry with a random UUID id, Developer type, the synthetic flag
     * and Read status. Its text comes from the given greeting, else from setGreeting's value, else
     * from the default string resource.
     */
    private ReceivedMessage createSyntheticMessage(String serverProvidedGreeting) {
        ReceivedMessage result = new ReceivedMessage();
        result._id = UUID.randomUUID().toString();
        result.type = MessageType.Developer;
        result.isSynthetic = true;
        result.status = ReceivedMessage.Status.Read;
        if (!StringUtils.isNullOrEmpty(serverProvidedGreeting)) {
            result.text = serverProvidedGreeting;
        } else if (!StringUtils.isNullOrEmpty(this.greetingText)) {
            result.text = this.greetingText;
        } else {
            result.text = c_2.v().i().getString(R.string.bugsee_feedback_default_greeting);
        }
        return result;
    }

    /**
     * Fetches a page of 20 messages relative to getNewestReceivedTime. It is started only from
     * handleConnectivityChange, which sets state.isLoading first.
     */
    private class LoadPreviousPageTask extends AsyncTask<Void, Void, AsyncTaskResult<ArrayList<ReceivedMessage>>> {
        public LoadPreviousPageTask() {
        }

        AsyncTaskResult<ArrayList<ReceivedMessage>> runInBackground(Void... voids) {
            Error error;
            try {
                int sessionId = FeedbackManager.sessionCounter;
                String token = FeedbackManager.getAccessToken();
                if (token == null) {
                    return new AsyncTaskResult<>(new d_2("Access token not valid").a(d_2.a_2.NetworkUnavailable));
                }
                long time = FeedbackManager.this.getNewestReceivedTime();
                b_2 sendContext = b_2.f();
                Response<GetMessagesResponse> res = FeedbackManager.this.service.getFeedbackMessages(sendContext.c(), token, DateUtils2.formatTimestamp(time), 20, FeedbackManager.this.hasNoMessages()).execute();
                if (res.isSuccessful() && res.body() != null && res.body().ok && res.body().error == null) {
                    GetMessagesResponse.Data resultData = res.body().result;
                    FeedbackManager.this.handleFetchedMessages(resultData);
                    return new AsyncTaskResult<>(resultData.messages);
                }
                if (res.body() == null) {
                    error = null;
                } else {
                    error = res.body().error;
                }
                return FeedbackManager.buildErrorResult(res, error);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        /**
         * Clears isLoading on every outcome, and an empty page sets allLoaded. An error of kind
         * NetworkUnavailable (a missing token included) becomes NetworkRelated and anything else
         * becomes General. That choice decides whether syncRunnable retries through
         * handleConnectivityChange.
         */
        void handleResult(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
            try {
                FeedbackManager.this.state.isLoading = false;
                if (result.getError() == null) {
                    if (result.getResult().size() == 0) {
                        FeedbackManager.this.state.allLoaded = true;
                    } else {
                        FeedbackManager.this.checkMessageLimit();
                    }
                    for (MessageListener listener : FeedbackManager.this.getListeners()) {
                        listener.onPreviousMessagesLoaded(result.getResult());
                    }
                    return;
                }
                d_2.a_2 kind = d_2.a_2.a(result.getError());
                FeedbackManager.this.logTaskFailure(result.getError(), kind);
                FeedbackManager.this.state.errorKind = kind == d_2.a_2.NetworkUnavailable ? SyncState.ErrorKind.NetworkRelated : SyncState.ErrorKind.General;
                for (MessageListener listener2 : FeedbackManager.this.getListeners()) {
                    listener2.onLoadFailed();
                }
            } catch (Exception | OutOfMemoryError e1) {
                Logger.error(FeedbackManager.getTag(), "LoadPreviousPageTask.onPostExecute() failed", e1);
            }
        }

        @Override // android.os.AsyncTask
        protected AsyncTaskResult<ArrayList<ReceivedMessage>> doInBackground(Void[] params) {
            return runInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
            handleResult(result);
        }
    }

    /**
     * Sends one queued message and passes both the queued message and the server's reply to the
     * store's markAsSent.
     */
    private class SendMessageTask extends AsyncTask<Void, Void, AsyncTaskResult<ReceivedMessage>> {
        private final InitialMessage message;

        SendMessageTask(InitialMessage msg) {
            this.message = msg;
        }

        AsyncTaskResult<ReceivedMessage> runInBackground(Void... voids) {
            try {
                String token = FeedbackManager.getAccessToken();
                if (token == null) {
                    return new AsyncTaskResult<>(new d_2("Access token not valid").a(d_2.a_2.NetworkUnavailable));
                }
                // The request carries the environment and user email taken from c_2.v(), together
                // with the queued message.
                AddMessageRequest req = new AddMessageRequest();
                c_2 env = c_2.v();
                req.environment = env.a((Context) env.i());
                req.user = new User();
                req.user.email = env.q();
                req.message = this.message;
                b_2 sendContext = b_2.f();
                Response<AddMessageResponse> res = FeedbackManager.this.service.addFeedbackMessage(sendContext.c(), token, req).execute();
                if (res.isSuccessful() && res.body() != null && res.body().ok && res.body().error == null) {
                    ReceivedMessage received = res.body().result;
                    // The server's copy gets the locally known user and environment attached
                    // before it is stored.
                    received.created_by = req.user;
                    received.environment = req.environment;
                    // Only set when nothing is pending, so during several sends in a row the first
                    // captured time is kept for the next fetch.
                    if (FeedbackManager.this.pendingSinceTime == null) {
                        FeedbackManager.this.pendingSinceTime = Long.valueOf(FeedbackManager.this.getOldestReceivedTime());
                    }
                    synchronized (FeedbackManager.this.messageStore) {
                        FeedbackManager.this.messageStore.markAsSent(this.message, received);
                    }
                    return new AsyncTaskResult<>(received);
                }
                Error error = res.body() == null ? null : res.body().error;
                return FeedbackManager.buildErrorResult(res, error);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        /**
         * On success, checks the message limit, notifies onMessageSent and chains to the next
         * queued message. On error it only logs.
         */
        void handleResult(AsyncTaskResult<ReceivedMessage> result) {
            try {
                if (result.getError() == null) {
                    FeedbackManager.this.checkMessageLimit();
                    for (MessageListener listener : FeedbackManager.this.getListeners()) {
                        listener.onMessageSent(this.message, result.getResult());
                    }
                    FeedbackManager.this.sendNextMessage();
                    return;
                }
                FeedbackManager.this.logTaskFailure(result.getError(), d_2.a_2.a(result.getError()));
            } catch (Exception | OutOfMemoryError e1) {
                Logger.error(FeedbackManager.getTag(), "SendMessageTask.onPostExecute() failed", e1);
            }
        }

        @Override // android.os.AsyncTask
        protected AsyncTaskResult<ReceivedMessage> doInBackground(Void[] params) {
            return runInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(AsyncTaskResult<ReceivedMessage> result) {
            handleResult(result);
        }
    }

    /**
     * Waits for initialization and returns the outgoing queue; sendNextMessage always takes
     * element 0.
     */
    public ArrayList<InitialMessage> getInitialMessages() {
        awaitInitialization();
        synchronized (this.messageStore) {
            return this.messageStore.getOutgoingMessages();
        }
    }

    /**
     * Sends one batch of read receipts and, on success, removes exactly that batch from the
     * pending ids.
     */
    private class MarkMessagesAsReadTask extends AsyncTask<Void, Void, AsyncTaskResult<Boolean>> {
        private final ArrayList<String> messageIds;

        MarkMessagesAsReadTask(ArrayList<String> pendingMessages) {
            // Copied at construction, so ids added later are not removed when this request
            // succeeds; they stay pending for the next batch.
            this.messageIds = new ArrayList<>(pendingMessages);
        }

        AsyncTaskResult<Boolean> runInBackground(Void... voids) {
            try {
                String token = FeedbackManager.getAccessToken();
                if (token == null) {
                    return new AsyncTaskResult<>(new d_2("Access token not valid").a(d_2.a_2.NetworkUnavailable));
                }
                MarkMessageAsReadRequest req = new MarkMessageAsReadRequest();
                req.ids = this.messageIds;
                b_2 sendContext = b_2.f();
                Response<EmptyResponse> res = FeedbackManager.this.service.markFeedbackMessageAsRead(sendContext.c(), token, req).execute();
                if (!res.isSuccessful() || res.body() == null || !res.body().ok || res.body().error != null) {
                    Error error = res.body() == null ? null : res.body().error;
                    return FeedbackManager.buildErrorResult(res, error);
                }
                // The store changes only after the server accepts the batch; on failure the ids
                // stay pending for a later sync.
                FeedbackManager.this.awaitInitialization();
                synchronized (FeedbackManager.this.messageStore) {
                    FeedbackManager.this.messageStore.removePendingReadIds(this.messageIds);
                }
                return new AsyncTaskResult<>(true);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        /**
         * On success, calls markMessagesAsRead again, which sends any newly pending ids or stops
         * when none remain. Errors are only logged.
         */
        void handleResult(AsyncTaskResult<Boolean> result) {
            try {
                if (result.getError() == null) {
                    FeedbackManager.this.markMessagesAsRead();
                } else {
                    FeedbackManager.this.logTaskFailure(result.getError(), d_2.a_2.a(result.getError()));
                }
            } catch (Exception | OutOfMemoryError e1) {
                Logger.error(FeedbackManager.getTag(), "MarkMessageAsReadTask.onPostExecute() failed", e1);
            }
        }

        @Override // android.os.AsyncTask
        protected AsyncTaskResult<Boolean> doInBackground(Void[] params) {
            return runInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(AsyncTaskResult<Boolean> result) {
            handleResult(result);
        }
    }

    /**
     * Returns the live shared object, whose fields change as tasks complete.
     */
    public SyncState getState() {
        return this.state;
    }

    /**
     * Blocks until initialization finishes, so calling it on the main thread before InitializeTask
     * completes stalls that thread.
     */
    public ArrayList<ReceivedMessage> getMessages() {
        awaitInitialization();
        synchronized (this.messageStore) {
            return this.messageStore.getReceivedMessages();
        }
    }

    /**
     * Silently drops NetworkUnavailable and DeadSystem kinds and socket timeouts; everything else
     * is logged.
     */
    private void logTaskFailure(Throwable error, d_2.a_2 kind) {
        if (kind != d_2.a_2.NetworkUnavailable && kind != d_2.a_2.DeadSystem && !(error instanceof SocketTimeoutException)) {
            Logger.error(LOG_TAG, "FeedbackManager's task failed.", error);
        }
    }

    /**
     * Loads the saved store and creates the service proxy in the background, then may run one sync
     * pass on the main thread.
     */
    private class InitializeTask extends AsyncTask<Void, Void, AsyncTaskResult<Boolean>> {
        public InitializeTask() {
        }

        AsyncTaskResult<Boolean> initializeInBackground(Void... voids) {
            // Loading holds the store lock, so a method that reads the store without
            // awaitInitialization, such as hasNoMessages, cannot observe it mid-load.
            synchronized (FeedbackManager.this.messageStore) {
                FeedbackManager.this.messageStore.load();
            }
            b_2 sendContext = b_2.f();
            Retrofit retrofit = sendContext.d();
            FeedbackManager.this.service = (BugseeService) retrofit.create(BugseeService.class);
            return new AsyncTaskResult<>(true);
        }

        /**
         * Example: an empty store makes getOldestReceivedTime return 0, so the difference is the
         * whole epoch time and no immediate sync runs. 604800000 ms is seven days.
         */
        void onInitialized(AsyncTaskResult<Boolean> result) {
            // Sync right away only if the last message is less than a week old
            if (System.currentTimeMillis() - FeedbackManager.this.getOldestReceivedTime() < 604800000) {
                FeedbackManager.this.syncRunnable.run();
            }
        }

        @Override // android.os.AsyncTask
        protected AsyncTaskResult<Boolean> doInBackground(Void[] params) {
            return initializeInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(AsyncTaskResult<Boolean> result) {
            onInitialized(result);
        }
    }

    /**
     * Updates the in-memory value used by resume and saves it through c_2.v().B().
     */
    private void saveLastCheckedTime(long time) {
        this.lastCheckedTime = Long.valueOf(time);
        c_2.v().B().c(time);
    }

    /**
     * Updates the in-memory flag that syncRunnable checks and saves it through c_2.v().B().
     */
    private void setHasMore(boolean value) {
        this.hasMore = value;
        c_2.v().B().e(value);
    }

    /**
     * Runs MessageUtils.prepare on the fetched list, stores any server greeting and merges the
     * messages. When the store was empty beforehand, it also adds a synthetic greeting to the
     * store and to the front of the returned list so listeners receive it. Example: a first fetch
     * of [a] yields [greeting, a], and the observer gets the greeting text plus a's text if a is a
     * Developer message.
     */
    private void handleFetchedMessages(GetMessagesResponse.Data data) {
        ArrayList<ReceivedMessage> messages = data.messages;
        MessageUtils.prepare(messages);
        synchronized (this.messageStore) {
            if (data.greeting != null) {
                this.messageStore.setGreeting(data.greeting);
            }
            boolean firstLoad = false;
            if (this.messageStore.getReceivedMessages().size() == 0) {
                firstLoad = true;
            }
            this.messageStore.addReceivedMessages(messages);
            if (firstLoad) {
                ReceivedMessage greeting = createSyntheticMessage(this.messageStore.getGreeting());
                this.messageStore.addReceivedMessage(greeting);
                messages.add(0, greeting);
            }
        }
        // Read once into a local, so a concurrent setFeedbackListener(null) cannot null it between
        // the check and the call.
        OnNewFeedbackListener observer = this.feedbackListener;
        if (observer != null) {
            ArrayList<String> messageTexts = extractDeveloperTexts(messages);
            if (!CollectionUtils.isNullOrEmpty(messageTexts)) {
                observer.onNewFeedback(messageTexts);
            }
        }
    }

    /**
     * Wraps the HTTP code and the server error (printed as null when there is no body) in a d_2
     * exception. A server error with code 14002 also passes a null CreateSessionResponse to
     * c_2.v().B().a.
     */
    private static AsyncTaskResult buildErrorResult(Response response, Error error) {
        if (error != null && error.code == 14002) {
            c_2.v().B().a((CreateSessionResponse) null);
        }
        return new AsyncTaskResult<>(new d_2("Response code: " + response.code() + "; error: " + error));
    }

    /**
     * Blocks on the task returned by b_2.f().e(), and is called only from the tasks' background
     * steps. Returns null when that task is missing, or when the stored session response or its
     * result is missing or marked invalid.
     */
    private static String getAccessToken() throws InterruptedException, ExecutionException {
        b_2 sendContext = b_2.f();
        AsyncTask loginTask = sendContext.e();
        if (loginTask == null) {
            return null;
        }
        loginTask.get();
        CreateSessionResponse resp = c_2.v().B().B();
        if (resp == null || resp.result == null || resp.result.isInvalid) {
            return null;
        }
        return resp.result.access_token;
    }

    /**
     * Has three outcomes. When offline, it reports a NetworkRelated failure, first inserting and
     * delivering a synthetic greeting if there are no messages. When b_2.f().j() is true, it
     * reports a General failure. Otherwise it clears the error, marks loading and starts
     * LoadPreviousPageTask.
     */
    public void handleConnectivityChange() {
        ReceivedMessage greeting;
        if (c_2.v().y() == NetworkStatus.NotReachable) {
            if (getMessages().size() == 0) {
                synchronized (this.messageStore) {
                    greeting = createSyntheticMessage(this.messageStore.getGreeting());
                    this.messageStore.addReceivedMessage(greeting);
                }
                ArrayList<ReceivedMessage> greetingMessages = new ArrayList<>();
                greetingMessages.add(greeting);
                for (MessageListener listener : getListeners()) {
                    listener.onPreviousMessagesLoaded(greetingMessages);
                }
            }
            // NetworkRelated makes the next syncRunnable pass call this method again.
            this.state.errorKind = SyncState.ErrorKind.NetworkRelated;
            for (MessageListener listener2 : getListeners()) {
                listener2.onLoadFailed();
            }
        } else if (b_2.f().j()) {
            this.state.errorKind = SyncState.ErrorKind.General;
            for (MessageListener listener3 : getListeners()) {
                listener3.onLoadFailed();
            }
        } else {
            this.state.errorKind = null;
            this.state.isLoading = true;
            new LoadPreviousPageTask().execute(new Void[0]);
        }
    }

    /**
     * Targets only periodicRunnable; syncRunnable's schedule is handled by pause and
     * setFeedbackListener.
     */
    public void cancelPolling() {
        ScheduledThreadPoolExecutor globalBackgroundExecutor = c_2.v().G();
        globalBackgroundExecutor.remove(this.periodicRunnable);
    }

    /**
     * Removes any earlier entry, then runs periodicRunnable after a 5000 ms initial delay and
     * every 5000 ms after that, each delay counted from the end of one run.
     */
    public void schedulePolling() {
        ScheduledThreadPoolExecutor globalBackgroundExecutor = c_2.v().G();
        globalBackgroundExecutor.remove(this.periodicRunnable);
        globalBackgroundExecutor.scheduleWithFixedDelay(this.periodicRunnable, 5000L, 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Clearing isPolling stops a later setFeedbackListener call from restarting the four-hour
     * sync.
     */
    @Override // tracking.TraceSnapshotSource
    public void pause() {
        this.isPolling = false;
        c_2.v().G().remove(this.syncRunnable);
    }

    /**
     * Schedules only while a feedback listener is set. Example: a check one hour ago gives a first
     * delay of 14400000 - 3600000 = 10800000 ms. A check five hours ago gives a negative value,
     * clamped to 0, so the pass runs at once.
     */
    @Override // tracking.TraceSnapshotSource
    public void resume() {
        this.isPolling = true;
        if (this.feedbackListener != null) {
            ScheduledThreadPoolExecutor executor = c_2.v().G();
            executor.remove(this.syncRunnable);
            // Poll every four hours, counted from the last successful check
            long delayMs = Math.max(0L, 14400000 - (System.currentTimeMillis() - this.lastCheckedTime.longValue()));
            executor.scheduleWithFixedDelay(this.syncRunnable, delayMs, 14400000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Contributes no trace events; it always returns null.
     */
    @Override // tracking.TraceSnapshotSource
    public HashMap getTraceEvents() {
        return null;
    }

    public void removeListener(MessageListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Removing first keeps one entry per listener and moves it to the end. A newly added listener
     * with overwriteInitially true at once gets the whole current list via onNewMessagesLoaded, on
     * the caller's thread, after waiting for initialization.
     */
    public void addListener(MessageListener listener, boolean overwriteInitially) {
        boolean alreadyAdded;
        synchronized (this.listeners) {
            alreadyAdded = this.listeners.remove(listener);
            this.listeners.add(listener);
        }
        if (overwriteInitially && !alreadyAdded) {
            listener.onNewMessagesLoaded(getMessages());
        }
    }

    /**
     * Clearing the listener removes the four-hour sync. Setting one when none was set and polling
     * is active starts it through resume. Swapping one listener for another leaves the schedule
     * alone.
     */
    public void setFeedbackListener(OnNewFeedbackListener listener) {
        OnNewFeedbackListener previous = this.feedbackListener;
        this.feedbackListener = listener;
        if (listener == null) {
            c_2.v().G().remove(this.syncRunnable);
        } else if (previous == null && this.isPolling) {
            resume();
        }
    }

    /**
     * Later calls return at once. It attaches the storage from sendContext.k(), restores hasMore
     * and lastCheckedTime from c_2.v().B(), then executes initTask, which an AsyncTask allows only
     * once.
     */
    public void initialize(com.bugsee.library.resourcestore.b_2 sendContext) {
        if (this.initialized) {
            return;
        }
        this.messageStore.attachStore(sendContext.k());
        boolean storedHasMore = c_2.v().B().y();
        this.hasMore = storedHasMore;
        this.lastCheckedTime = c_2.v().B().n();
        this.initTask.execute(new Void[0]);
        this.initialized = true;
    }
}
