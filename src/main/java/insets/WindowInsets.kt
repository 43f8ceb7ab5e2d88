package insets

import android.app.Activity
import androidx.core.view.WindowCompat

/** Lays the content out inside the system bars. */
fun Activity.applyWindowInsets() = WindowCompat.setDecorFitsSystemWindows(window, true)
