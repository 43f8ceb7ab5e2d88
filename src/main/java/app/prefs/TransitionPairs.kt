package app.prefs

import android.view.View
import androidx.core.util.Pair

/** The shared elements of a scene transition: the given pairs, or none when it cannot run. */
fun transitionPairs(canTransit: Boolean, vararg pairs: Pair<View, String>): Array<Pair<View, String>> =
    if (canTransit) arrayOf(*pairs) else emptyArray()
