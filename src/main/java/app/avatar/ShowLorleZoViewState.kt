/*
 * Holds everything the screen draws, and because screenLoading defaults to true, the loading
 * indicator shows until a state with it set to false arrives.
 */
package app.avatar

import com.mirelix.lavendr.ui.profile.ProfileActivity

data class ShowLorleZoViewState(
    val name: String,
    val photoUrl: String? = null,
    val message: String? = null,
    val screenLoading: Boolean = true,
    val messageLoading: Boolean = true,
    val isReceived: Boolean = true,
    val openedFrom: ProfileActivity.OpenedFrom,
    val matched:Boolean=false
)
