/*
 * Defines the closed set of events the swiping screen can receive. Objects carry no data, data
 * classes carry what the handler needs, and a when over SwipeEvent can cover every case.
 */
package swiping

import app.model.swiping.SwipingProfile
import com.google.android.gms.common.api.ResolvableApiException
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.Photo
import java.util.Date

sealed class SwipeEvent {
	data object ShowFacePic : SwipeEvent()

	data object ShowFeedback : SwipeEvent()

	data object PlayStoreRating : SwipeEvent()

	/**
	 * matchedProfile is nullable, so handlers must cope with a match that has no entity.
	 */
	data class Match(val matchedProfile: MatchEntity?) : SwipeEvent()

	data class SuggestLorleZo(val swipedProfile: SwipingProfile) : SwipeEvent()

	data object RewindHistory : SwipeEvent()

	data class ShowBelreNoCountdown(val belreNoTimeout: Date) : SwipeEvent()

	// Location settings are off and the user may turn them on from the system's dialog.
	data class ResolveLocationSettings(val exception: ResolvableApiException) : SwipeEvent()

	data class ShowPremiumInAppNotification(
		val adShown: Boolean
	) : SwipeEvent()

	data class ShowNotifications(
		val username: String,
		val profilePhoto: Photo?
	) : SwipeEvent()
}
