/*
 * Binds the indicator drawable, count and active index, setting the drawable first and the count
 * before the active item.
 */
package app.choice.state

import android.graphics.drawable.Drawable
import com.mirelix.lavendr.view.ViewPagerIndicators

fun ViewPagerIndicators.bindIndicators(
    activeItem: Int,
    number: Int,
    itemDrawable: Drawable
) {
    this.itemDrawable = itemDrawable
    setIndicatorCount(number)
    setActiveItem(activeItem)
}
