/*
 * Supplies UserPreferences lazily: each invoke looks the instance up in the scope of the given
 * component callbacks, passing the optional qualifier and parameter supplier through.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.prefs.UserPreferences
import qualifier.ChangeToken
import scopeext.scopeOf

class ChatActivityRepositoryLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ChangeToken?,
    private val parameters: (() -> Any?)?
) :
    Function0<UserPreferences> {
    override fun invoke(): UserPreferences {
        return scopeOf(callbacks).get(UserPreferences::class, qualifier, parameters)
    }
}
