/*
 * Implements FeelingApi by forwarding each feeling to the api.FeelingApi service.
 */
package app.account

import com.mirelix.lavendr.entity.FeelingSendEntity

class FeelingsRepository(
    private val feelingsService: api.FeelingApi
) : FeelingApi {

    override suspend fun sendFeeling(entity: FeelingSendEntity) {
        feelingsService.sendFeeling(entity)
    }
}
