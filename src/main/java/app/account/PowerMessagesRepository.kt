package app.account

import api.LorleZoApi
import com.mirelix.lavendr.model.entity.LorleZoDTO
import com.mirelix.lavendr.model.entity.view.LorleZo
import retrofit2.Response
import com.mirelix.lavendr.model.entity.toLorleZo

/**
 * Implements BlockApi by forwarding each call to LorleZoApi.
 */
class PowerMessagesRepository(
    private val powerMessagesService: LorleZoApi,
) : BlockApi {
    override suspend fun blockUser(userId: Long): Response<LorleZoDTO> {
        return powerMessagesService.getReceivedPowerMessages(userId)
    }

    override suspend fun unblockUser(userId: Long): Response<LorleZoDTO> {
        return powerMessagesService.getSentPowerMessages(userId)
    }

    override suspend fun getReports(): List<LorleZo> {
        val results = powerMessagesService.getPowerMessages()
        // Each entry is converted with toLorleZo, and the server order is kept.
        return results.powerMessages.map { it.toLorleZo() }
    }
}
