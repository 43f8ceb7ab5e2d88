package choice

import androidx.annotation.DrawableRes

/** One detail chip: its text and icon. */
data class InfoItem(val text: String, @DrawableRes val iconRes: Int)
