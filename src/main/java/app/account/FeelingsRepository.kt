package app.account

import com.mirelix.lavendr.entity.FeelingSendEntity
import service.FeelingsService

class FeelingsRepository(
    private val feelingsService: FeelingsService
) : FeelingApi {

    /**
     * Any value the service returns is discarded.
     */
    override suspend fun sendFeeling(entity: FeelingSendEntity) {
        feelingsService.sendFeeling(entity)
    }
}
