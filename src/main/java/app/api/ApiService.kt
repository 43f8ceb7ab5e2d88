package app.api

import com.selbevan.thirdparty.assetario.api.AssetarioMetadataDTO
import com.selbevan.thirdparty.assetario.api.PredictionWrapperDTO
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Assetario's dynamic-pricing API.
 */
interface ApiService {
    @POST("predict")
    suspend fun predict(@Header("X-Api-Key") apiKey: String, @Body metadata: AssetarioMetadataDTO): PredictionWrapperDTO
}
