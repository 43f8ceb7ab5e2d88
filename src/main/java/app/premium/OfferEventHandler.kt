package app.premium

/** The special-offer screen as its layout calls it: the purchase button and retrying. */
interface OfferEventHandler {
    fun launchBillingFlow()

    fun retry()
}
