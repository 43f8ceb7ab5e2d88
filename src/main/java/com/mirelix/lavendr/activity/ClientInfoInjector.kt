package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import app.ui.ClientInfo

// Resolves the dependency from the injection scope of the given component.
class ClientInfoInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> ClientInfo {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): ClientInfo = kk.a_2.a(callbacks).b(ClientInfo::class, qualifier, parameters)
}
