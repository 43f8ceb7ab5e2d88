package app.account

import com.mirelix.lavendr.entity.FeelingSendEntity

interface FeelingApi {
    suspend fun sendFeeling(request: FeelingSendEntity)
}
