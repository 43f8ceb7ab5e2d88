package app.presence

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mirelix.lavendr.R

/**
 * The season a special offer is dressed for; DEFAULT when it has none. The feed's offer card shows
 * its title and image.
 */
enum class CountItem(@StringRes val titleRes: Int, @DrawableRes val imageRes: Int) {
    CHRISTMAS(R.string.special_offer_christmas, R.drawable.ic_special_offer_christmas),
    NEW_YEAR(R.string.special_offer_new_year, R.drawable.ic_special_offer_new_year),
    VALENTINE(R.string.special_offer_valentine, R.drawable.ic_special_offer_valentine),
    EASTER(R.string.special_offer_easter, R.drawable.ic_special_offer_easter),
    PRIDE(R.string.special_offer_pride, R.drawable.ic_special_offer_pride),
    DEFAULT(R.string.special_offer_default, R.drawable.ic_special_offer_default)
}
