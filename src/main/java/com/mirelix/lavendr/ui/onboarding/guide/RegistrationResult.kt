/*
 * Registration outcome. RegistrationError carries a nullable error type.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import com.selvevan.core.network.error.ErrorEntityType

sealed class RegistrationResult {

    data class RegistrationError(val error: ErrorEntityType?) : RegistrationResult()
}
