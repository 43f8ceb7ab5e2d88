/*
 * Creates a ripple drawable whose content is a five-color gradient running top-left to
 * bottom-right, with 2dp rounded corners.
 */
package app.choice.state

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import app.prefs.DimensionUtils
import com.mirelix.lavendr.R

fun createRippleBackground(context: Context): Drawable {
    val backgroundDrawable = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(
            ContextCompat.getColor(context, R.color.Y),
            ContextCompat.getColor(context, R.color.Z),
            ContextCompat.getColor(context, R.color.a0),
            ContextCompat.getColor(context, R.color.b0),
            ContextCompat.getColor(context, R.color.c0)
        )
    )
    backgroundDrawable.cornerRadius = DimensionUtils.dpToPx(2, context).toFloat()

    // A single empty state set matches every view state, so the ripple uses color L in all states.
    val rippleColor = ColorStateList(
        arrayOf(intArrayOf()),
        intArrayOf(ContextCompat.getColor(context, R.color.L))
    )
    // With a null mask, the ripple is clipped to the gradient content drawable, so it keeps the
    // rounded corners.
    return RippleDrawable(rippleColor, backgroundDrawable, null)
}
