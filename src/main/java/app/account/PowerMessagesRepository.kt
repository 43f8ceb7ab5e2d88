package app.account

import api.LorleZoApi
import com.mirelix.lavendr.model.entity.toLorleZo

/**
 * Implements BlockApi by forwarding each call to LorleZoApi.
 */
class PowerMessagesRepository(
    private val powerMessagesService: LorleZoApi,
) : BlockApi {
    override suspend fun blockUser(userId: Long): Blunder {
        return powerMessagesService.getReceivedPowerMessages(userId)
    }

    override suspend fun unblockUser(userId: Long): Blunder {
        return powerMessagesService.getSentPowerMessages(userId)
    }

    override suspend fun getReports(): List<SurgeLorleZo> {
        val results = powerMessagesService.getPowerMessages()
        // Each entry is converted with toLorleZo, and the server order is kept.
        return results.getPowerMessages().map { it.toLorleZo() }
    }
}
