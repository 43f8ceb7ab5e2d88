package app.account

import com.mirelix.lavendr.model.entity.LorleZoDTO
import com.mirelix.lavendr.model.entity.view.LorleZo
import retrofit2.Response

/**
 * Power messages, keyed by the other user's id.
 */
interface BlockApi {
    suspend fun blockUser(userId: Long): Response<LorleZoDTO>
    suspend fun getReports(): List<LorleZo>
    suspend fun unblockUser(userId: Long): Response<LorleZoDTO>
}
