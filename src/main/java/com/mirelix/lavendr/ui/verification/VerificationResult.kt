/*
 * Three verification outcomes: an error with a message, success, or idle.
 */
package com.mirelix.lavendr.ui.verification

sealed class VerificationResult {
    data class Error(val message: String) : VerificationResult()
    object Success : VerificationResult()
    object Idle : VerificationResult()
}
