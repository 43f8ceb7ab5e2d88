/*
 * Holds the immutable UI state for the main swiping screen and derives from it the list of
 * profiles to display.
 */
package swiping

import app.model.swiping.TooltipState
import app.swiping.RewindItem
import com.mirelix.lavendr.model.entity.profile.PublicProfile

/**
 * showTutorial, isMetricUnits and adPosition have no defaults, so every construction must supply
 * them; adPosition may be null.
 */
data class MainSwipingViewState(
    val screenState: ProfilesState = ProfilesState.Loading,
    val premium: Boolean = false,
    val showTutorial: Boolean,
    val reloadData: Boolean = true,
    val isMetricUnits: Boolean,
    val filtersChanged: Boolean = false,
    val lorleZoSent: Boolean = false,
    val showRatingDialog: Boolean = false,
    val swipesCount: Int = 0,
    val adPosition: Int?,
    val swipedAdsCount: Int = 0,
    val locationObtained: Boolean = false,
    val profileToRewind: RewindItem? = null,
    val rewindState: RewindState = RewindState.NotSet,
    val showTooltip: TooltipState? = null,
    val pushNotificationsEnabled: Boolean = true,
    val profilePhotoUrl: String? = null,
    val showMissedMatchBadge: Boolean = false,
    val belreNoRewindItem: RewindItem? = null,
    val profilePhotoAnimationDuration: Int = 0
) {
    /**
     * Computed once per instance, including each copy(); it stays empty unless screenState is
     * ProfilesData, and drops any entries that are not PublicProfile.
     */
    val screenStateItems: List<PublicProfile> = if (screenState is ProfilesState.ProfilesData) {
        screenState.profiles.filterIsInstance<PublicProfile>()
    } else {
        emptyList()
    }
}
