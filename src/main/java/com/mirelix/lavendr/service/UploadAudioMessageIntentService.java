/*
 * Uploads a local audio recording and then sends it to a chat as an audio message, reporting each
 * stage through a notification. onHandleIntent reads the extras set by createIntent, resets
 * per-job fields and shows a progress notification. generateSasAndUpload then asks MediaApiClient
 * for a SAS URL, uploadAudio sends the file with a ProgressFileRequestBody, and sendAudioMessage
 * hands an AudioMessageEntity to MessageRepository. Each step calls the next only on its success
 * branch; failures lead to the error notification and no connection leads to the offline one. All
 * of these states share notificationBuilder and one notification id, and onDestroy shows the error
 * state if notificationShown is still false.
 */
package com.mirelix.lavendr.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.activity.ChatActivity;
import com.mirelix.lavendr.entity.SasGenerateEntity;
import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;
import com.mirelix.lavendr.entity.messaging.messages.AudioMessageEntity;
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity;
import com.mirelix.lavendr.firebasedatabase.repository.MessageRepository;
import com.mirelix.lavendr.session.AppSession;
import com.mirelix.lavendr.rest.ProgressFileRequestBody;
import com.mirelix.lavendr.rest.disposable.DisposableBag;
import com.mirelix.lavendr.rest.api.MediaApiClient;
import com.mirelix.lavendr.util.Logger;
import com.mirelix.lavendr.util.NetworkUtils;

import java.io.IOException;

import l.a0;

import retrofit2.Response;

public class UploadAudioMessageIntentService extends IntentService {
    /**
     * Every call to updateNotification uses this single id, so progress, success, error and
     * offline states share one id instead of each getting its own.
     */
    private static int uploadNotificationId = 24224;

    /**
     * Taken from the intent; getLocalFile turns it into a File only when it is not an http or
     * https URL.
     */
    private String audioUri;
    /**
     * Read with a default of 0 when the extra is missing, and copied unchanged onto the sent
     * message.
     */
    private double audioLength;

    private FirebaseUser otherUser;
    /**
     * Built by the first show* call of a job and changed in place by later calls; onHandleIntent
     * sets it back to null so each job builds a fresh one for its own chat.
     */
    private NotificationCompat.Builder notificationBuilder;

    AppSession session;

    private DisposableBag disposables = new DisposableBag();
    /**
     * Becomes true only in showUploadedNotification; onDestroy shows the error notification while
     * it is still false.
     */
    private boolean notificationShown;
    /**
     * Progress value at the last notification refresh, used by the upload listener to throttle
     * updates; reset to 0 for each job.
     */
    private int lastProgress = 0;

    public UploadAudioMessageIntentService() {
        super("UploadVideoIntentService");
        // With redelivery off, an intent whose process is killed mid-upload is not delivered
        // again, so an interrupted upload is dropped rather than retried.
        setIntentRedelivery(false);
        Logger.log("UploadVideoIntentService()");
    }

    /**
     * When offline, this posts the offline notice without making a request. Any exception posts
     * the error notification.
     */
    private void generateSasAndUpload() {
        if (NetworkUtils.isOnline(this)) {
            try {
                Logger.log("Generate Sas audio message");
                Response<SasGenerateEntity> response = MediaApiClient.getInstance()
                        .requestSas(session.getSessionToken()).c();

                if (response.e()) {
                    // The SAS URL becomes the upload target; uploadAudio later strips its query
                    // string to form the URL stored in the message.
                    uploadAudio(response.a().getSasUrl());
                } else {
                    showErrorNotification();
                }
            } catch (IOException e) {
                e.printStackTrace();
                showErrorNotification();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorNotification();
            }
        } else {
            showOfflineNotification();
        }
    }

    /**
     * Returns null both for a null path and for an http or https URL, and that null is what
     * reaches ProgressFileRequestBody in uploadAudio.
     */
    private java.io.File getLocalFile(String uri) {
        if (uri != null && isLocalPath(uri)) {
            return new java.io.File(uri);
        }
        return null;
    }

    private boolean isLocalPath(String path) {
        // Only these two lowercase prefixes are checked, so any other string, including one with
        // another scheme, counts as a local path.
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }

    /**
     * Builds the intent whose extras onHandleIntent reads back under the same keys; if otherUser
     * is null, the job ends there without a request or notification.
     */
    public static Intent createIntent(Context context, String audioUri, double length, FirebaseUser otherUser) {
        Intent i = new Intent(context, UploadAudioMessageIntentService.class);
        i.putExtra("audio_message_uri", audioUri);
        i.putExtra("audio_length", length);
        i.putExtra("other_user", otherUser);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Called only when the upload succeeds, with the SAS URL minus its query string. The message
     * is sent to the chat looked up by otherUser's id, and only after that does the success state
     * replace the progress notification.
     */
    private void sendAudioMessage(String url) {
        Logger.log("Send video message");
        AudioMessageEntity mes = new AudioMessageEntity();
        mes.setAudioUrl(url);
        mes.setDuration(audioLength);
        mes.setType(MessageEntity.MessageType.AUDIO_MESSAGE);
        mes.setSenderId(session.getUserId());

        MessageRepository messageRepository = MessageRepository.getInstance();
        messageRepository.getChat(this, null, otherUser.getId()).send(mes);

        showUploadedNotification();
    }

    /**
     * When no builder exists yet, one is created around a pending intent built from
     * ChatActivity.createIntentForUser for otherUser. Otherwise the existing builder is changed in
     * place with the same chain, leaving out the calls made only at creation, so the values from
     * the first build stay.
     */
    private void showUploadedNotification() {
        if (notificationBuilder == null) {
            Intent chatIntent = ChatActivity.createIntentForUser(this, otherUser);
            TaskStackBuilder stackBuilder = TaskStackBuilder.f(this);
            stackBuilder.e(ChatActivity.class);
            stackBuilder.a(chatIntent);
            PendingIntent mesPendingIntent = stackBuilder.k(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .v(R.drawable.ic_done_24dp)
                    .k(getString(R.string.app_name))
                    .i(mesPendingIntent)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_AUDIO_SNAP_UPLOADED))
                    .y(getString(R.string.LBL_AUDIO_SNAP_UPLOADED));
            notificationBuilder = notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.g("upload_state");
            }
        } else {
            notificationBuilder.v(R.drawable.ic_done_24dp)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_AUDIO_SNAP_UPLOADED))
                    .y(getString(R.string.LBL_AUDIO_SNAP_UPLOADED));
        }
        // Setting this before updating keeps onDestroy from replacing the success state with the
        // error one.
        notificationShown = true;
        updateNotification();
    }

    /**
     * Uses the same builder handling as showUploadedNotification with the error icon and text, and
     * it does not set notificationShown.
     */
    private void showErrorNotification() {
        if (notificationBuilder == null) {
            Intent chatIntent = ChatActivity.createIntentForUser(this, otherUser);
            TaskStackBuilder stackBuilder = TaskStackBuilder.f(this);
            stackBuilder.e(ChatActivity.class);
            stackBuilder.a(chatIntent);
            PendingIntent mesPendingIntent = stackBuilder.k(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .v(R.drawable.ic_error_outline_24dp)
                    .k(getString(R.string.app_name))
                    .i(mesPendingIntent)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_AUDIO_SNAP_ERROR))
                    .y(getString(R.string.LBL_AUDIO_SNAP_ERROR));
            notificationBuilder = notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.g("upload_state");
            }
        } else {
            notificationBuilder
                    .v(R.drawable.ic_error_outline_24dp)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_AUDIO_SNAP_ERROR))
                    .y(getString(R.string.LBL_AUDIO_SNAP_ERROR));
        }

        updateNotification();
    }

    /**
     * Reached instead of a request whenever NetworkUtils.isOnline reports no connection before the
     * SAS request or before the upload.
     */
    private void showOfflineNotification() {
        if (notificationBuilder == null) {
            Intent chatIntent = ChatActivity.createIntentForUser(this, otherUser);
            TaskStackBuilder stackBuilder = TaskStackBuilder.f(this);
            stackBuilder.e(ChatActivity.class);
            stackBuilder.a(chatIntent);
            PendingIntent mesPendingIntent = stackBuilder.k(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .v(R.drawable.ic_warning_24dp)
                    .k(getString(R.string.app_name))
                    .i(mesPendingIntent)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.ERR_CONNECTION_OFFLINE))
                    .y(getString(R.string.ERR_CONNECTION_OFFLINE));
            notificationBuilder = notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.g("upload_state");
            }
        } else {
            notificationBuilder
                    .v(R.drawable.ic_warning_24dp)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.ERR_CONNECTION_OFFLINE))
                    .y(getString(R.string.ERR_CONNECTION_OFFLINE));
        }
        updateNotification();
    }

    /**
     * Hands the builder's current state to NotificationManagerCompat under uploadNotificationId;
     * every show* method assigns notificationBuilder before calling this.
     */
    private void updateNotification() {
        NotificationManagerCompat.b(this)
                .d(uploadNotificationId, notificationBuilder.b());
    }

    /**
     * The call with 0 from onHandleIntent creates the builder for the job; later calls from the
     * upload listener only pass 100 and the new progress to t and refresh, leaving the icon and
     * text as they are.
     */
    private void showProgressNotification(int progress) {
        if (notificationBuilder == null) {
            Intent chatIntent = ChatActivity.createIntentForUser(this, otherUser);
            TaskStackBuilder stackBuilder = TaskStackBuilder.f(this);
            stackBuilder.e(ChatActivity.class);
            stackBuilder.a(chatIntent);
            PendingIntent mesPendingIntent = stackBuilder.k(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .v(android.R.drawable.stat_sys_upload)
                    .k(getString(R.string.app_name))
                    .i(mesPendingIntent)
                    .f(false)
                    .t(100, progress, false)
                    .j(getString(R.string.LBL_AUDIO_SNAP_UPLOADING))
                    .y(getString(R.string.LBL_AUDIO_SNAP_UPLOADING));
            notificationBuilder = notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.g("upload_state");
            }
        } else {
            notificationBuilder
                    .t(100, progress, false);
        }
        updateNotification();
    }

    /**
     * Uploads the file at audioUri to the SAS URL with content type audio/aac, and takes the send
     * path only when the upload check passes.
     */
    private void uploadAudio(String sasUrl) {
        if (NetworkUtils.isOnline(this)) {
            try {
                Logger.log("Upload audio message");
                java.io.File video = getLocalFile(audioUri);
                ProgressFileRequestBody fileRequestBody = new ProgressFileRequestBody(
                        a0.f("audio/aac"),
                        video,
                        new ProgressFileRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                // Refresh the notification only after more than four percent of progress
                                if (lastProgress + 4 < progress) {
                                    // Example: with lastProgress at 0, values 1 to 4 are skipped
                                    // and 5 triggers a refresh; lastProgress becomes 5, so the
                                    // next refresh needs a value above 9.
                                    lastProgress = progress;
                                    showProgressNotification(progress);
                                }
                            }
                        }
                );

                if (MediaApiClient.getInstance()
                        .upload(sasUrl, "audio/aac", fileRequestBody).c().e()) {
                    // Splitting on ? keeps only the part before the query, so base?sig=x becomes
                    // base and the stored URL carries no SAS parameters.
                    sendAudioMessage(sasUrl.split("\\?")[0]);
                    Logger.log(sasUrl.split("\\?")[0]);
                } else {
                    showErrorNotification();
                }
            } catch (IOException e) {
                e.printStackTrace();
                showErrorNotification();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorNotification();
            }
        } else {
            showOfflineNotification();
        }
    }

    @Override
    public void onCreate() {
        Logger.log("onCreate()");
        super.onCreate();
        // The session must exist before any intent is handled, because it supplies the token for
        // the SAS request and the sender id for the message.
        session = new AppSession(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Logger.log("onDestroy()");
        if (disposables != null) {
            disposables.dispose();
        }
        // A job that never reached the uploaded state leaves this false, so the error state is the
        // last thing shown when the service is destroyed.
        if (!notificationShown) {
            showErrorNotification();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("onHandleIntent()");

        if (intent == null) {
            return;
        }

        // The same service instance handles queued intents one after another, so per-job fields
        // are reset before anything else runs.
        notificationShown = false;
        lastProgress = 0;
        audioUri = intent.getStringExtra("audio_message_uri");
        audioLength = intent.getDoubleExtra("audio_length", 0);
        otherUser = intent.getParcelableExtra("other_user");

        // Without a chat partner there is no chat to send to or open, so the job ends before any
        // notification is built.
        if (otherUser == null){
            return;
        }

        // Clearing the builder makes the progress notification below build a new one tied to this
        // job's chat.
        notificationBuilder = null;
        showProgressNotification(0);
        // Starts the SAS, upload and send chain; each step either calls the next or ends in the
        // error or offline notification.
        generateSasAndUpload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand()");
        // Adds only a log line; queuing and the return value come from IntentService.
        return super.onStartCommand(intent, flags, startId);
    }
}
