package api;

import retrofit2.http.Headers;

public interface VideoSnapApi {
    
    /**
     * Azure Blob Storage requires x-ms-blob-type on a Put Blob request. Content-Type is passed per
     * call instead of being fixed here.
     */
    @Headers(value = {"x-ms-blob-type: BlockBlob", "Accept: application/json", "Accept-Charset: utf-8", "Connection: Keep-Alive", "Accept-Encoding: gzip"})
    @retrofit2.http.PUT()
    public abstract java.lang.Object uploadBlob(@retrofit2.http.Url()
    java.lang.String url, @retrofit2.http.Header(value = "Content-Type")
    java.lang.String contentType, @retrofit2.http.Body()
    okhttp3.RequestBody video,
    kotlin.coroutines.Continuation<? super li.g0_2> continuation);
    
    @retrofit2.http.GET(value = "chat-videos/generate/sas_url")
    public abstract java.lang.Object getChatVideoSasUrl(
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.SasGenerateEntity> continuation);
    
    /**
     * The long id is placed directly into the path segment.
     */
    @retrofit2.http.GET(value = "chat-videos/{id}")
    public abstract java.lang.Object getChatVideo(@retrofit2.http.Path(value = "id")
    long id,
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.SnapEntity> continuation);
    
    @retrofit2.http.GET(value = "video_snaps/generate/sas_url")
    public abstract java.lang.Object getVideoSnapSasUrl(
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.SasGenerateEntity> continuation);
    
    /**
     * Retrofit leaves a null token out of the query string.
     */
    @retrofit2.http.GET(value = "video_snaps/{snap_id}")
    public abstract java.lang.Object getVideoSnap(@retrofit2.http.Path(value = "snap_id")
    long id, @retrofit2.http.Query(value = "token")
    java.lang.String token,
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.SnapEntity> continuation);
    
    @retrofit2.http.POST(value = "chat-videos/process")
    public abstract java.lang.Object processChatVideo(@retrofit2.http.Body()
    com.mirelix.lavendr.entity.VideoProcessSendEntity processId,
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.MediaProcessEntity> continuation);
    
    /**
     * receiverId goes in the query string and the process payload in the JSON body. Chat videos
     * and video snaps use separate endpoints for SAS generation, fetching and processing.
     */
    @retrofit2.http.POST(value = "video_snaps/process")
    public abstract java.lang.Object processVideoSnap(@retrofit2.http.Query(value = "receiverId")
    long id, @retrofit2.http.Body()
    com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity processId,
    kotlin.coroutines.Continuation<? super com.mirelix.lavendr.entity.MediaProcessEntity> continuation);
}
