package api;

import com.mirelix.lavendr.entity.MediaProcessEntity;
import com.mirelix.lavendr.entity.PhotoProcessSendEntity;
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity;
import com.mirelix.lavendr.entity.SasGenerateEntity;
import com.mirelix.lavendr.entity.SnapEntity;

import kotlin.coroutines.Continuation;

import li.g0_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SnapApi {

    /**
     * The id is written in decimal into the path.
     */
    @GET("chat-photos/{id}")
    Object getChatPhoto(@Path("id") long id, Continuation<? super SnapEntity> continuation);

    /**
     * Chat photos and snaps each get their upload URL from a separate endpoint.
     */
    @GET("chat-photos/generate/sas_url")
    Object getChatPhotoSasUrl(Continuation<? super SasGenerateEntity> continuation);

    @GET("snaps/generate/sas_url")
    Object getSnapSasUrl(Continuation<? super SasGenerateEntity> continuation);

    /**
     * snapId goes in the path and token in the query string. A non-2xx reply throws.
     */
    @GET("snaps/{snap_id}")
    Object getSnap(@Path("snap_id") long snapId, @Query("token") String token, Continuation<? super SnapEntity> continuation);

    @POST("chat-photos/process")
    Object processChatPhotos(@Body PhotoProcessSendEntity photoProcessSendEntity, Continuation<? super MediaProcessEntity> continuation);

    /**
     * receiverId travels in the query string, while the photos go in the body.
     */
    @POST("snaps/process")
    Object processSnaps(@Query("receiverId") long receiverId, @Body PhotoSnapsProcessSendEntity photoSnapsProcessSendEntity, Continuation<? super MediaProcessEntity> continuation);

    /**
     * x-ms-blob-type: BlockBlob is required by Azure Blob Storage for a blob PUT. url is used in
     * place of the base URL.
     */
    @Headers({"x-ms-blob-type: BlockBlob", "Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg"})
    @PUT
    Object uploadSnap(@Url String url, @Body RequestBody requestBody, Continuation<? super g0_2> continuation);
}
