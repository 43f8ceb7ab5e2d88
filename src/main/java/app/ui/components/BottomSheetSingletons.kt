/*
 * Holds a shared, empty composable lambda for bottom sheet content.
 */
package app.ui.components

import androidx.compose.runtime.Composable

object BottomSheetSingletons {
    val content: @Composable () -> Unit = { }
}
