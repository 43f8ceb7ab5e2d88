/*
 * Consent callback that ignores the event, which may be null, and only logs a fixed message.
 */
package com.mirelix.lavendr.activity

import consent.OnboardingEvent

object ConsentGatheredListener : (OnboardingEvent?) -> Unit {
    override fun invoke(info: OnboardingEvent?) {
        onConsentInfo(info)
    }

    fun onConsentInfo(info: OnboardingEvent?) {
        // Debug log
        tl.a_2.a.a("Consent has been gathered.")
    }
}
