package app.ui.premium

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One page of the paywall's feature pager: picture, title and description. */
data class ScreenEvent(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
)
