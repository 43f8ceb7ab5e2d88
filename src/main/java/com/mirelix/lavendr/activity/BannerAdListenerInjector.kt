package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import ads.BannerAdListener

// Resolves the dependency from the injection scope of the given component.
class BannerAdListenerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> BannerAdListener {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): BannerAdListener = kk.a_2.a(callbacks).b(BannerAdListener::class, qualifier, parameters)
}
