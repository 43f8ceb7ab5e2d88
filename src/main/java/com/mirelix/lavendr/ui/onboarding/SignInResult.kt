/*
 * Outcome of a sign-in attempt: success with an optional membership entity, or an error with
 * optional details.
 */
package com.mirelix.lavendr.ui.onboarding

import com.mirelix.lavendr.entity.MembershipEntity
import com.selvevan.core.network.error.ErrorDetailEntity

sealed class SignInResult {
    data class SignInSuccess(val membershipEntity: MembershipEntity?) : SignInResult()
    data class SignInError(val errorType: ErrorDetailEntity?): SignInResult()
}
