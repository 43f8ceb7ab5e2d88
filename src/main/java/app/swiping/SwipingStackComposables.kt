package app.swiping

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Empty composable content: one plain, one with a BoxScope receiver.
 */
private object SwipingStackComposables {

  val lambda1: @Composable () -> Unit = {}

  val lambda2:
    @Composable
    BoxScope.() -> Unit =
    {}
}
