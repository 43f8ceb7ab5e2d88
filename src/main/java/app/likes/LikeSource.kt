package app.likes

import androidx.annotation.StringRes
import com.mirelix.lavendr.R

/**
 * The likes screen's two lists: who liked me, and my swipe history.
 */
enum class LikeSource(@StringRes val titleResId: Int) {
    WhoLikesMe(R.string.likes_tab_who_likes_me),
    History(R.string.likes_tab_history)
}
