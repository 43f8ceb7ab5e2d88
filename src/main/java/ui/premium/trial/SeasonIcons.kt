package ui.premium.trial

import androidx.annotation.DrawableRes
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
