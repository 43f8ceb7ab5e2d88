/*
 * Bundles five click callbacks so swipe actions travel as one value.
 */
package swiping

class SwipeControls (
    val onLikeClick: () -> Unit,
    val onPassClick: () -> Unit,
    val onLorleZoClick: () -> Unit,
    val onRewindClick: () -> Unit,
    val onFiltersClick: () -> Unit
)
