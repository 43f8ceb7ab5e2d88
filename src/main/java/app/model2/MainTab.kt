/*
 * Describes the main screen tabs, each with a layout and a normal and selected icon. A route name
 * links them: toString returns it and fromRouteName turns it back into a tab.
 */
package app.model2

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.mirelix.lavendr.R

enum class MainTab(private val routeName: String, @LayoutRes val layoutResId: Int, @DrawableRes val iconResId: Int, @DrawableRes val selectedIconResId: Int) {
    CONVERSATIONS("conversations", R.layout.u1, R.drawable.x2, R.drawable.y2),
    ENCOUNTERS("encounters", R.layout.z1, R.drawable.F2, R.drawable.G2),
    PROFILE("profile", R.layout.y1, R.drawable.v2, R.drawable.w2),
    NOTIFICATIONS("notifications", R.layout.w1, R.drawable.D2, R.drawable.E2),
    HOT_SHOTS("hot_shots", R.layout.v1, R.drawable.z2, R.drawable.A2),
    PREMIUM_ACTIVE("premium", R.layout.x1, R.drawable.B2, R.drawable.C2),
    /**
     * Shares its layout and both icons with PREMIUM_ACTIVE, so only the route name tells the two
     * apart.
     */
    MY_SWIPES("my_swipes", R.layout.x1, R.drawable.B2, R.drawable.C2),
    ;

    override fun toString() = routeName

    companion object MainTabLookup {
        /**
         * Matching ignores case, so "Profile" gives PROFILE. Null or an unknown route such as
         * "settings" falls back to ENCOUNTERS.
         */
        fun fromRouteName(routeName: String?): MainTab {
            return routeName?.let { route ->
                values().find { route.equals(it.routeName, true) }
            } ?: ENCOUNTERS
        }
    }
}
