package api;

import com.mirelix.lavendr.entity.GeneratedPhotoUrls;
import com.mirelix.lavendr.entity.PhotoOrderSendEntity;
import com.mirelix.lavendr.entity.PhotoType;

import kotlin.coroutines.Continuation;

import li.g0_2;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PhotoApi {

    /**
     * url replaces the base URL, and the Content-Type labels the body as JPEG.
     */
    @Headers({"Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg"})
    @PUT()
    Object uploadPhoto(@Url String url, @Body RequestBody requestBody, Continuation<? super Response<g0_2>> continuation);

    @PUT("photos")
    Object reorderPhotos(@Body PhotoOrderSendEntity photoOrderSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * photoId is written in decimal into the path.
     */
    @DELETE("photos/{photo_id}")
    Object deletePhoto(@Path("photo_id") long photoId, Continuation<? super Response<g0_2>> continuation);

    /**
     * PhotoType reaches the query string through the registered string converter, by default
     * toString().
     */
    @GET("v2/photos/generate/sas_url")
    Object getPhotoSasUrl(@Query("photo_type") PhotoType photoType, Continuation<? super GeneratedPhotoUrls> continuation);
}
