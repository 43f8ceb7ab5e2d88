package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import billing.trial.BillingManager

// Resolves the dependency from the injection scope of the given component.
class BillingManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> BillingManager {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): BillingManager = kk.a_2.a(callbacks).b(BillingManager::class, qualifier, parameters)
}
