package com.mirelix.lavendr.activity

import android.content.ComponentCallbacks
import app.lorlezo.InAppNotificationHandler

// Resolves the dependency from the injection scope of the given component.
class InAppNotificationHandlerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: gl.a_2?,
    private val parameters: (() -> Any)?,
) : () -> InAppNotificationHandler {
    /**
     * The lookup runs again on each invoke and no result is kept by this class; qualifier and
     * parameters are forwarded unchanged.
     */
    override fun invoke(): InAppNotificationHandler = kk.a_2.a(callbacks).b(InAppNotificationHandler::class, qualifier, parameters)
}
