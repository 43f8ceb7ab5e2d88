package app.profile

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** The one action row shown instead of the swipe buttons: its text, icon, colours and tap. */
data class SingleActionView(
    val text: String,
    @DrawableRes val iconRes: Int,
    @DrawableRes val backgroundRes: Int = 0,
    @ColorRes val textColor: Int? = null,
    val onClick: () -> Unit,
)
