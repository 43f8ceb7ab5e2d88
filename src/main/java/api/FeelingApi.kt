package api

import com.mirelix.lavendr.entity.FeelingSendEntity

import retrofit2.http.Body
import retrofit2.http.POST

interface FeelingApi {

    /**
     * The result is not wrapped in Response, so a non-2xx reply throws.
     */
    @POST("feelings")
    suspend fun sendFeeling(@Body feelingSendEntity: FeelingSendEntity)
}
