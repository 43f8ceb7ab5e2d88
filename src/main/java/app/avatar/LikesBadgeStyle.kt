package app.avatar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

/** The badge pinned to an avatar's top-start corner. */
data class AvatarBadge(
    val offset: Dp,
    val size: Dp,
    val borderWidth: Dp,
    @DrawableRes val iconRes: Int,
    @StringRes val contentDescriptionRes: Int,
)

/** An avatar's photo size, its ring and the gap inside it, and its badge. */
enum class LikesBadgeStyle(val size: Dp, val borderWidth: Dp, val spacing: Dp, val badge: AvatarBadge) {
    LorleZoRegular(48.dp, 2.dp, 1.dp, AvatarBadge(0.dp, 20.dp, 2.dp, R.drawable.power_message, R.string.feed_power_message)),
    LorleZoLarge(96.dp, 3.dp, 2.dp, AvatarBadge(4.dp, 32.dp, 3.dp, R.drawable.power_message, R.string.feed_power_message)),
    WhoLikesMeLarge(120.dp, 3.dp, 2.dp, AvatarBadge(6.dp, 36.dp, 3.dp, R.drawable.ic_out_of_likes, R.string.likes_tab_who_likes_me)),
}
