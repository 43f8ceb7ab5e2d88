package app.viewmodel

class FeedUpdateAction(private val papa: PapaApi) {

    suspend operator fun invoke(update: MainViewState) {
        if (update.pricingMetadataSent.not() && update.pricingMetadataChecked) {
            update.pricingMetadata?.let { pricingMetadata ->
                papa.applyPricingMetadata(pricingMetadata)
            }
        }
    }

}
