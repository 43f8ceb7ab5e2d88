package api;

import com.mirelix.lavendr.entity.FirebaseTokenEntity;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface FirebaseApi {

    /**
     * A relative path, appended to the base URL's own path.
     */
    @GET("firebase/console")
    Object getFirebaseToken(Continuation<? super FirebaseTokenEntity> continuation);
}
