package app.account;

import com.mirelix.lavendr.entity.PhotoProcessSendEntity;
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Url;

public interface PhotoUploadApi {

    Object clearUploads(Continuation continuation);

    Object deletePhoto(long photoId, Continuation continuation);

    Object getPhotoList(Continuation continuation);

    Object processPhoto(PhotoProcessSendEntity request, Continuation continuation);

    /**
     * Snaps processing is addressed by the photo id plus a separate request entity.
     */
    Object processPhotoSnaps(long photoId, PhotoSnapsProcessSendEntity request, Continuation continuation);

    Object uploadPhotoFile(@Url String url, RequestBody request, Continuation<? super li.g0_2> continuation);

    Object updatePhotoCaption(long photoId, String caption, Continuation continuation);
}
