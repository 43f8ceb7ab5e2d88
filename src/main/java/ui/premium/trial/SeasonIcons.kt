package ui.premium.trial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.presence.CountItem
import com.mirelix.lavendr.R

/** The icon of the special-offer feature list in this season's dress. */
@DrawableRes
fun CountItem.getIconRes(): Int = when (this) {
    CountItem.CHRISTMAS -> R.drawable.ic_special_offer_christmas
    CountItem.NEW_YEAR -> R.drawable.ic_special_offer_new_year
    CountItem.VALENTINE -> R.drawable.ic_special_offer_valentine
    CountItem.EASTER -> R.drawable.ic_special_offer_easter
    CountItem.PRIDE -> R.drawable.ic_special_offer_pride
    CountItem.DEFAULT -> R.drawable.ic_special_offer_default
}

/** The background of the special-offer screen in this season's dress. */
@DrawableRes
fun CountItem.drawableRes(): Int = when (this) {
    CountItem.CHRISTMAS -> R.drawable.bg_special_offer_christmas
    CountItem.NEW_YEAR -> R.drawable.bg_special_offer_new_year
    CountItem.VALENTINE -> R.drawable.bg_special_offer_valentine
    CountItem.EASTER -> R.drawable.bg_special_offer_easter
    CountItem.PRIDE, CountItem.DEFAULT -> R.drawable.bg_special_offer_default
}

/** The name of this season's special offer. */
@StringRes
fun CountItem.titleRes(): Int = when (this) {
    CountItem.CHRISTMAS -> R.string.special_offer_title_christmas
    CountItem.NEW_YEAR -> R.string.special_offer_title_new_year
    CountItem.VALENTINE -> R.string.special_offer_title_valentine
    CountItem.EASTER -> R.string.special_offer_title_easter
    CountItem.PRIDE -> R.string.special_offer_title_pride
    CountItem.DEFAULT -> R.string.special_offer_title_default
}
