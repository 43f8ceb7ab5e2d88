package ads

import android.view.View

/** Shows and hides a banner view; a hidden banner takes no room. */
object AdViewVisibility {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
