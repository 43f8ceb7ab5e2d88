/*
 * Holds two empty composable lambdas, one without a receiver and one with a BoxScope receiver.
 */
package app.swiping

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object SwipingStackComposables {

  val DefaultCardOverlay: @Composable () -> Unit = {}

  val EmptyContent:
    @Composable
    BoxScope.() -> Unit =
    {}
}
