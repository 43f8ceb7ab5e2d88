/*
 * Implements SystemBarsStyle by setting the window's bar icon appearance through
 * WindowInsetsControllerCompat and writing bar colors as ARGB. Each color setter applies
 * appearance first. Then, if light icons were requested but the controller does not report them,
 * it passes the color through the caller's transform before writing it.
 */
package ui.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class WindowSystemBars(
    private val view: View,
    private val window: Window?,
) : SystemBarsStyle {

    /**
     * Null when no window is given, so both appearance setters then do nothing.
     */
    private val insetsController =
        if (window != null) WindowCompat.getInsetsController(window, view) else null

    override fun setNavigationBarColor(
        color: Color,
        isLight: Boolean,
        enforceContrast: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setNavigationBarAppearance(isLight)
        setNavigationBarContrastEnforced(enforceContrast)

        var navigationBarColor = color
        if (window != null) {
            // Runs after setNavigationBarAppearance, so the transform applies only when the
            // light-icon request did not take effect on the controller.
            if (isLight && insetsController?.isAppearanceLightNavigationBars != true) {
                navigationBarColor = transformColorForLightContent(navigationBarColor)
            }
            window.navigationBarColor = navigationBarColor.toArgb()
        }
    }

    override fun setNavigationBarAppearance(isLight: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = isLight
    }

    override fun setStatusBarColor(
        color: Color,
        isLight: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setStatusBarAppearance(isLight)

        var statusBarColor = color
        if (window != null) {
            // Same rule as the navigation bar: the transform applies only if light status icons
            // did not take effect.
            if (isLight && insetsController?.isAppearanceLightStatusBars != true) {
                statusBarColor = transformColorForLightContent(statusBarColor)
            }
            window.statusBarColor = statusBarColor.toArgb()
        }
    }

    override fun setStatusBarAppearance(isLight: Boolean) {
        insetsController?.isAppearanceLightStatusBars = isLight
    }

    fun setNavigationBarContrastEnforced(enforceContrast: Boolean) {
        // The contrast flag exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            window?.isNavigationBarContrastEnforced = enforceContrast
        }
    }

}
