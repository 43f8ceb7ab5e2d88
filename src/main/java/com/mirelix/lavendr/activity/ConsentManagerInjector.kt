package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import consent.ConsentManager

// Resolves the dependency from the injection scope of the given component.
class ConsentManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> ConsentManager {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): ConsentManager = kk.a_2.a(callbacks).b(ConsentManager::class, qualifier, parameters)
}
