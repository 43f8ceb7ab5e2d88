package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import logging.RemoteLogger

// Resolves the dependency from the injection scope of the given component.
class RemoteLoggerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> RemoteLogger {
    /**
     * The lookup runs again on every call and nothing is cached here; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): RemoteLogger = kk.a_2.a(callbacks).b(RemoteLogger::class, qualifier, parameters)
}
