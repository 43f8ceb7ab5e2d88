/*
 * Profile-loading states: loaded profiles with an adjusted radius, a possibly typeless error, or
 * three stateless markers.
 */
package swiping

import com.selvevan.core.network.error.ErrorEntityType

sealed class ProfilesState {
    data class ProfilesData(
        val profiles: List<Any?>,
        val radiusAdjusted: Int
    ) : ProfilesState()

    data class Error(val error: ErrorEntityType?) : ProfilesState()

    object Done : ProfilesState()
    object Loading : ProfilesState()

    object Idle : ProfilesState()
}
