/*
 * A closed set of facts shown on a profile card: distance, bio or role, with distance given as a
 * metric or imperial number on request.
 */
package app.model.swiping

import app.model2.RoleType
import app.prefs.Distance

sealed interface ProfileDetail {

    data class DistanceDetail(
        val distanceMeters: Distance,
    ) : ProfileDetail {
        fun toDisplayValue(isMetric: Boolean): Int =
            if (isMetric) distanceMeters.metricValue() else distanceMeters.imperialValue()
    }

    data class BioDetail(val bio: String) : ProfileDetail

    data class RoleDetail(val role: RoleType) : ProfileDetail
}
