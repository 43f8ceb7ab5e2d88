/*
 * Uploads a photo from the gallery or the camera and sends it to a chat as a snap message.
 * onHandleIntent loads a Bitmap from whichever URI extra is set, with the gallery taking
 * precedence. generateSasAndUpload then gets a SAS URL from SnapsApi, uploadPhoto JPEG-compresses
 * the bitmap and uploads the bytes, processPhoto sends the uploaded URL to processSnaps for
 * otherUser, and sendPhotoMessage sends a SnapMessageEntity with the URL and id that processing
 * returned. Each step moves on only on its success branch, and every outcome is shown through one
 * shared builder and notification id. uploadComplete records whether the chain finished, and
 * onDestroy shows the error state when it did not.
 */
package com.mirelix.lavendr.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.activity.ChatActivity;
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity;
import com.mirelix.lavendr.entity.SasGenerateEntity;
import com.mirelix.lavendr.entity.SnapsProcessEntity;
import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity;
import com.mirelix.lavendr.entity.messaging.messages.SnapMessageEntity;
import com.mirelix.lavendr.firebasedatabase.repository.MessageRepository;
import com.mirelix.lavendr.image.BitmapLoader;
import com.mirelix.lavendr.image.ImageUtils;
import com.mirelix.lavendr.session.AppSession;
import com.mirelix.lavendr.rest.ProgressByteArrayRequestBody;
import com.mirelix.lavendr.rest.disposable.DisposableBag;
import com.mirelix.lavendr.rest.api.SnapsApi;
import com.mirelix.lavendr.util.Logger;
import com.mirelix.lavendr.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import l.a0;

import retrofit2.Response;

public class UploadPhotoIntentService extends IntentService {
    /**
     * Every call to updateNotification uses this one id, so the progress, success, error and
     * offline states of a job share a single id.
     */
    private static int uploadNotificationId = 245324;

    /**
     * At most one URI is used per job: galleryUri is checked first, and cameraUri is used only
     * when it is null.
     */
    private Uri galleryUri;
    private Uri cameraUri;
    /**
     * Passed together with cameraUri to ImageUtils.loadFromCamera and not used on the gallery
     * path.
     */
    private String cameraPath;

    private FirebaseUser otherUser;
    private DisposableBag disposables = new DisposableBag();
    /**
     * Set only by showUploadedNotification; while it is false, onDestroy shows the error
     * notification.
     */
    private boolean uploadComplete;
    /**
     * Progress value at the last notification refresh, used to throttle listener updates; reset to
     * 0 at the start of each job.
     */
    private int lastProgress = 0;
    /**
     * Decoded image kept from loading until sendPhotoMessage recycles it; uploadPhoto compresses
     * it, and onHandleIntent starts the chain only when loading returned non-null.
     */
    private Bitmap bitmap;

    private NotificationCompat.Builder notificationBuilder;
    AppSession session;

    public UploadPhotoIntentService() {
        super("UploadPhotoIntentService");
        // With redelivery off, an intent whose process is killed mid-job is not delivered again,
        // so the interrupted photo is not retried.
        setIntentRedelivery(false);
        Logger.log("UploadPhotoIntentService()");
    }

    /**
     * Any exception posts the error notification.
     */
    private void generateSasAndUpload() {
        if (NetworkUtils.isOnline(this)) {
            try {
                Logger.log("Generate Sas Photo");
                Response<SasGenerateEntity> response = SnapsApi
                        .getInstance()
                        .requestSas(session.getSessionToken())
                        .c();

                if (response.e()) {
                    // The SAS URL is the upload target, and uploadPhoto passes the same URL on to
                    // processPhoto.
                    uploadPhoto(response.a().getSasUrl());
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
     * Sets only the gallery URI and user; the camera extras stay absent, so onHandleIntent takes
     * the gallery branch.
     */
    public static Intent createGalleryIntent(Context context, Uri uri, FirebaseUser otherUser) {
        Intent i = new Intent(context, UploadPhotoIntentService.class);
        i.putExtra("gallery_uri", uri);
        i.putExtra("other_user", otherUser);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * The gallery extra is absent here, so onHandleIntent falls through to the camera branch and
     * loads from cameraUri and path.
     */
    public static Intent createCameraIntent(Context context, Uri cameraUri, String path, FirebaseUser otherUser) {
        Intent i = new Intent(context, UploadPhotoIntentService.class);
        i.putExtra("camera_uri", cameraUri);
        i.putExtra("camera_path", path);
        i.putExtra("other_user", otherUser);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Runs after a passing upload: sends the uploaded URL without its query to processSnaps with
     * otherUser's id, and sends the message only when the result carries a non-empty URL.
     */
    private void processPhoto(String sasUrl) {
        if (NetworkUtils.isOnline(this)) {
            try {
                Logger.log("Process photo");

                PhotoSnapsProcessSendEntity body = new PhotoSnapsProcessSendEntity();
                // Splitting on ? keeps the part before the query, so base?sig=x becomes base and
                // the SAS parameters are not sent to processing.
                body.setUrl(sasUrl.split("\\?")[0]);

                Response<SnapsProcessEntity> response = SnapsApi
                        .getInstance()
                        .processSnaps(session.getSessionToken(), otherUser.getId(), body)
                        .c();

                if (response.e()) {
                    SnapsProcessEntity entity = response.a();
                    // A null or empty URL counts as a failure even on the success branch, because
                    // there is nothing to put in the message.
                    if (entity.getUrl() != null && !entity.getUrl().isEmpty()) {
                        // The message uses the URL and id returned by processing, not the uploaded
                        // SAS URL.
                        sendPhotoMessage(entity.getUrl(), entity.getId());
                    } else {
                        showErrorNotification();
                    }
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

    private void sendPhotoMessage(String url, long snapId) {
        Logger.log("Send photo message");
        // Once processing has returned, the bitmap is no longer needed, so its memory is released
        // before the message is sent; the null and isRecycled checks stop a second call from
        // recycling it twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        SnapMessageEntity mes = new SnapMessageEntity();
        mes.setSnapId(snapId);
        mes.setSnapUrl(url);
        mes.setType(MessageEntity.MessageType.SNAP);
        mes.setSenderId(session.getUserId());

        MessageRepository messageRepository = MessageRepository.getInstance();
        messageRepository.getChat(this, null, otherUser.getId()).send(mes);

        showUploadedNotification();
    }

    /**
     * Creates the builder with a pending intent from ChatActivity.createIntentForUser when none
     * exists; otherwise it changes the existing builder in place, leaving out the calls made only
     * at creation.
     */
    private void showUploadedNotification() {
        if (notificationBuilder == null){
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
                    .j(getString(R.string.LBL_PHOTO_SNAP_UPLOADED))
                    .y(getString(R.string.LBL_PHOTO_SNAP_UPLOADED));
            notificationBuilder = notification;
        } else {
            notificationBuilder.v(R.drawable.ic_done_24dp)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_PHOTO_SNAP_UPLOADED))
                    .y(getString(R.string.LBL_PHOTO_SNAP_UPLOADED));
        }
        // Marks the job as finished before the update so onDestroy does not replace the success
        // state with the error one.
        uploadComplete = true;
        updateNotification();
    }

    /**
     * Same builder handling as the success state, with the error icon and text, and it leaves
     * uploadComplete false.
     */
    private void showErrorNotification() {
        if (notificationBuilder == null){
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
                    .j(getString(R.string.LBL_PHOTO_SNAP_ERROR))
                    .y(getString(R.string.LBL_PHOTO_SNAP_ERROR));
            notificationBuilder = notification;
        } else {
            notificationBuilder
                    .v(R.drawable.ic_error_outline_24dp)
                    .f(true)
                    .t(0, 0, false)
                    .j(getString(R.string.LBL_PHOTO_SNAP_ERROR))
                    .y(getString(R.string.LBL_PHOTO_SNAP_ERROR));
        }

        updateNotification();
    }

    /**
     * Reached whenever NetworkUtils.isOnline reports no connection before the SAS request, the
     * upload or the processing call.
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
     * each show* method sets notificationBuilder before calling this.
     */
    private void updateNotification(){
        NotificationManagerCompat.b(this)
                .d(uploadNotificationId, notificationBuilder.b());
    }

    /**
     * The call with 0 from onHandleIntent creates the builder; later listener calls only pass 100
     * and the new progress to t on the existing builder and refresh.
     */
    private void showProgressNotification(int progress){
        if (notificationBuilder == null){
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
                    .j(getString(R.string.LBL_PHOTO_SNAP_UPLOADING))
                    .y(getString(R.string.LBL_PHOTO_SNAP_UPLOADING));
            notificationBuilder = notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.g("upload_state");
            }
        }else{
            notificationBuilder.t(100, progress, false);
        }
        updateNotification();
    }

    private void uploadPhoto(String sasUrl) {
        if (NetworkUtils.isOnline(this)) {
            try {
                Logger.log("Upload photo");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 90 into memory, so the whole encoded image is held as
                // a byte array for the request body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

                ProgressByteArrayRequestBody fileRequestBody = new ProgressByteArrayRequestBody(
                        a0.f("image/jpeg"),
                        bos.toByteArray(),
                        new ProgressByteArrayRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                // Refresh the notification only after more than four percent of progress
                                if (lastProgress + 4 < progress) {
                                    // Example: from 0, a refresh needs progress of at least 5;
                                    // after refreshing at 5, the next needs a value above 9.
                                    lastProgress = progress;
                                    showProgressNotification(progress);
                                }
                            }
                        }
                );
                // Only a passing upload moves on to processPhoto, with the same SAS URL still
                // including its query.
                if (SnapsApi.getInstance().upload(sasUrl, fileRequestBody).c().e()) {
                    processPhoto(sasUrl);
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
        // Created before any intent is handled, because the session token is used for the SAS and
        // processing calls and the user id becomes the sender.
        session = new AppSession(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Logger.log("onDestroy()");
        if (disposables != null) {
            disposables.dispose();
        }
        // A job that returned early or failed leaves uploadComplete false, so the error state is
        // shown last.
        if (!uploadComplete) {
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

        // Queued intents are handled one after another by the same instance, so the completion
        // flag and throttle are reset for each job.
        uploadComplete = false;
        lastProgress = 0;

        galleryUri = intent.getParcelableExtra("gallery_uri");
        cameraUri = intent.getParcelableExtra("camera_uri");
        cameraPath = intent.getStringExtra("camera_path");
        otherUser = intent.getParcelableExtra("other_user");

        // Without a chat partner the job ends here, before any bitmap is loaded or notification is
        // built.
        if (otherUser == null){
            return;
        }
        // Clearing the builder makes the next progress notification build a new one tied to this
        // job's chat.
        notificationBuilder = null;

        // A progress notification is shown before decoding, so loading the image already counts as
        // part of the visible upload.
        if (galleryUri != null) {
            showProgressNotification(0);
            bitmap = BitmapLoader.loadFromUri(galleryUri);
            if (bitmap != null) {
                generateSasAndUpload();
                // Returning skips the error notification below, which is reached only when neither
                // URI is set or loading gave a null bitmap.
                return;
            }
        } else if (cameraUri != null) {
            showProgressNotification(0);
            bitmap = ImageUtils.loadFromCamera(cameraUri, cameraPath);
            if (bitmap != null) {
                generateSasAndUpload();
                return;
            }
        }
        showErrorNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand()");
        // Adds only a log line; queuing and the return value come from IntentService.
        return super.onStartCommand(intent, flags, startId);
    }
}
