package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import update.UpdateManager

// Resolves the dependency from the injection scope of the given component.
class UpdateManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> UpdateManager {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): UpdateManager = kk.a_2.a(callbacks).b(UpdateManager::class, qualifier, parameters)
}
