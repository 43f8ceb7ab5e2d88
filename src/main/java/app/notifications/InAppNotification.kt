/*
 * Immutable in-app banner payload: text, optional remote or resource icons, and tap and swipe
 * callbacks that default to no-ops.
 */
package app.notifications

import android.content.Context

data class InAppNotification(
    val title: String,
    val subtitle: String? = null,
    val iconUrl: String? = null,
    val iconDrawable: Int? = null,
    val smallIconDrawableRes: Int? = null,
    val onClickAction: (Context) -> Unit = {},
    val onSwipedAway: () -> Unit = {}
)
