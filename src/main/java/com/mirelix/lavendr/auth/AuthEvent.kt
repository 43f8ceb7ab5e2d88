/*
 * Closed set of events the login view model sends to the screen to act on.
 */
package com.mirelix.lavendr.auth

sealed class AuthEvent {
    data class LoadUrl(val url: String) : AuthEvent()
    data class LogInInstagramSuccess(val authenticationToken: String) : AuthEvent()
    object Failure : AuthEvent()
    object NoNetwork : AuthEvent()
}
