/*
 * Builds non-clickable Material chips from ConnectionStatusSource items and fills a ChipGroup with
 * them. Each source supplies either a drawable resource, which is tinted from a theme attribute,
 * or an icon URL, which bindChipIcon fetches asynchronously through the ImageLoader from
 * ServiceLocator.
 */
package app.choice.state

import android.content.res.ColorStateList
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import app.deeplink.ImageLoader
import app.di.ServiceLocator
import app.ext.resolveThemeAttribute
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mirelix.lavendr.R

/**
 * Does nothing when url is null. The icon is set later in the download callback, and a null result
 * keeps whatever icon the chip already had.
 */
fun Chip.bindChipIcon(url: String?, placeholderRes: Int, errorRes: Int) {
    if (url != null) {
        ServiceLocator.get<ImageLoader>(ImageLoader::class.java).downloadDrawable(
            context,
            url,
            placeholderRes,
            errorRes = errorRes
        ) {
            if (it != null) {
                chipIcon = it
            }
        }
    }
}

fun ChipGroup.populateChips(
    chips: List<ConnectionStatusSource>?,
    chipBackgroundColor: Int?,
    chipTextColor: Int?
) {
    // A null list leaves the existing children in place. A non-null list, even an empty one,
    // clears the group first, so binding again does not duplicate chips.
    if (chips != null) {
        removeAllViews()

        chips.forEach {
            val chip = Chip(context)

            val iconRes = it.iconRes()
            // A local resource takes precedence over the URL, and the two branches use different
            // icon size and padding dimensions.
            if (iconRes != null) {
                chip.chipIcon = ContextCompat.getDrawable(chip.context, iconRes)
                chip.chipIcon?.setTint(chip.context.resolveThemeAttribute(com.google.android.material.R.attr.m))
                chip.setChipIconSizeResource(R.dimen.e)
                chip.setIconStartPaddingResource(R.dimen.h)
            } else {
                chip.bindChipIcon(it.iconUrl(), 26, R.dimen.d)
                chip.setChipIconSizeResource(R.dimen.c)
                chip.setChipStartPaddingResource(R.dimen.f)
                chip.setIconStartPaddingResource(R.dimen.f)
            }
            chip.text = it.label()
            chip.setTypeface(null, Typeface.BOLD)
            // Null colors keep the chip's default styling, so callers can override background and
            // text independently.
            if (chipBackgroundColor != null) {
                chip.chipBackgroundColor = ColorStateList.valueOf(chipBackgroundColor)
            }
            if (chipTextColor != null) {
                chip.setTextColor(chipTextColor)
            }
            chip.isClickable = false
            addView(chip)
        }
    }
}
