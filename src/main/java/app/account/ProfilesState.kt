/*
 * Lists a profiles load's states: loading, profiles with an adjusted radius, empty, idle, done, or
 * an error whose type may be null.
 */
package app.account

import com.selvevan.core.network.error.ErrorEntityType

sealed class ProfilesState {
    object Loading : ProfilesState()
    data class ProfilesData(val profiles: List<Any>, val radiusAdjusted: Int) : ProfilesState()
    object Empty : ProfilesState()
    object Idle : ProfilesState()
    object Done : ProfilesState()
    data class Error(val error: ErrorEntityType?) : ProfilesState()
}
