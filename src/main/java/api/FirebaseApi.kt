package api

import com.mirelix.lavendr.entity.FirebaseTokenEntity

import retrofit2.http.GET

interface FirebaseApi {

    /**
     * A relative path, appended to the base URL's own path.
     */
    @GET("firebase/console")
    suspend fun getFirebaseToken(): FirebaseTokenEntity
}
