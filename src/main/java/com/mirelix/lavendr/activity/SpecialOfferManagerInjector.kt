package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import app.deeplink.SpecialOfferManager

// Resolves the dependency from the injection scope of the given component.
class SpecialOfferManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> SpecialOfferManager {
    /**
     * The lookup runs again on every call, and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): SpecialOfferManager = kk.a_2.a(callbacks).b(SpecialOfferManager::class, qualifier, parameters)
}
