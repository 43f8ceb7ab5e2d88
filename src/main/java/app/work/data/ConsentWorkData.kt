/*
 * Wraps the user's data consent flag as WorkManager input data.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildConsentData(
    consentGiven: Boolean
): Data = workDataOf(
    "data_consent_given" to consentGiven,
)
