package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import app.prefs.UserPreferences

// Resolves the dependency from the injection scope of the given component.
class UserPreferencesInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> UserPreferences {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): UserPreferences = kk.a_2.a(callbacks).b(UserPreferences::class, qualifier, parameters)
}
