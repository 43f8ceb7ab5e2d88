/*
 * Lists moods, each with a title, a description, an emoji and an icon. fromName turns a free-form
 * name into a mood, and NONE stands for no mood.
 */
package app.model2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mirelix.lavendr.R
import java.util.Locale
import java.util.NoSuchElementException

enum class Mood(
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    val emoji: String,
    @DrawableRes val iconResId: Int,
) {
    BLESSED(R.string.c0, R.string.a, "\uD83D\uDE07", R.drawable.U2),
    CHALLENGED(R.string.d0, R.string.b, "\uD83D\uDE0F", R.drawable.V2),
    CRAPPY(R.string.m0, R.string.c, "\uD83D\uDE16", R.drawable.W2),
    EXCITED(R.string.s0, R.string.d, "\uD83D\uDE1C", R.drawable.X2),
    FABULOUS(R.string.t0, R.string.e, "\uD83D\uDE0E", R.drawable.Y2),
    HAPPY(R.string.Q0, R.string.f, "\uD83D\uDE0A", R.drawable.Z2),
    HORNY(R.string.Y0, R.string.g, "\uD83D\uDE08", R.drawable.a3),
    LAZY(R.string.e1, R.string.h, "\uD83D\uDE09", R.drawable.b3),
    LONELY(R.string.h1, R.string.i, "\uD83D\uDE14", R.drawable.c3),
    LOVED(R.string.i1, R.string.j, "\uD83D\uDE0D", R.drawable.d3),
    PERPLEXED(R.string.S1, R.string.k, "\uD83D\uDE15", R.drawable.f3),
    SAD(R.string.q2, R.string.l, "\uD83D\uDE1E", R.drawable.i3),
    TIRED(R.string.H2, R.string.m, "\uD83D\uDE2B", R.drawable.j3),
    /**
     * Uses the same emoji string as FABULOUS.
     */
    WONDERFUL(R.string.T2, R.string.n, "\uD83D\uDE0E", R.drawable.m3),
    /**
     * -1 is not a valid resource id, so callers should check for NONE before resolving its title
     * or description. Its icon is the same drawable HAPPY uses.
     */
    NONE(-1, -1, "", R.drawable.Z2),
    ;

    /**
     * Computed once per constant with the device's default locale, not the root locale.
     */
    private val lowerName = name.lowercase(Locale.getDefault())

    companion object MoodLookup {
        // Matches the constant name after uppercasing with the root locale. Null or
        // unmatched input gives NONE rather than throwing.
        fun fromName(name: String?): Mood {
            return name?.let { n ->
                val upper = n.uppercase(Locale.ROOT)
                try {
                    values().first { it.name == upper }
                } catch (e: NoSuchElementException) {
                    NONE
                }
            } ?: NONE
        }
    }
}
