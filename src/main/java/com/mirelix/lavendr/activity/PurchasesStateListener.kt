/*
 * Forwards each subscription boolean from a purchases callback to the activity's observer.
 */
package com.mirelix.lavendr.activity

class PurchasesStateListener(
    private val activity: MainActivity,
) : (Boolean) -> Unit {
    override fun invoke(subscribed: Boolean) {
        MainActivity.observeSubscriptionOf(activity, subscribed)
    }
}
