/*
 * Represents a Facebook connect outcome as one of two cases: success holding the membership, or
 * error holding optional error detail, each with its own toString label.
 */
package com.mirelix.lavendr.ui.onboarding

import com.mirelix.lavendr.entity.MembershipEntity
import com.selvevan.core.network.error.ErrorDetailEntity

sealed class FacebookConnectResult {

    data class Success(val membershipEntity: MembershipEntity) : FacebookConnectResult() {
        override fun toString() = "FacebookConnectSuccess(membershipEntity=$membershipEntity)"
    }

    data class Error(val errorType: ErrorDetailEntity?) : FacebookConnectResult() {
        override fun toString() = "FacebookConnectError(errorType=$errorType)"
    }

}
