package app.viewmodel

import com.mirelix.lavendr.entity.SendPremiumSendEntity

internal class PremiumSendAction(private val papa: PapaApi, private val entity: SendPremiumSendEntity) {

    suspend operator fun invoke() = papa.premiumRepository.sendPremium(entity)

}
