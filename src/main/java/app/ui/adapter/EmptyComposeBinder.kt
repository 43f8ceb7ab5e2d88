/*
 * Function object that ignores its item and ComposeView, doing nothing.
 */
package app.ui.adapter

import androidx.compose.ui.platform.ComposeView

internal object EmptyComposeBinder : (Any?, ComposeView) -> Unit {
    override fun invoke(p1: Any?, p2: ComposeView) = Unit
}
