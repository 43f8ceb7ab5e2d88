package api

import com.mirelix.lavendr.model.entity.SwipeBatch
import com.mirelix.lavendr.model.entity.SwipeBatchResult

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface SwipeBatchApi {

    /**
     * A null A/B group is left out of the query string.
     */
    @POST("swipes")
    suspend fun submitSwipeBatch(@Body swipeBatch: SwipeBatch, @Query("likes_limit_ab_group") belreNoAbGroup: String? = null, @Query("likes_limit_timeout_ab_group") belreNoTimeoutAbGroup: String? = null): SwipeBatchResult
}
