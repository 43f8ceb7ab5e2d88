package app.swiping

/**
 * How a card left the stack. isActionTriggered: the action was already sent (a power message), so
 * the swipe only moves the card; isRewindTriggered: the card was a rewound one.
 */
sealed class SwipeEvent {
    abstract val useAnimation: Boolean
    abstract val isActionTriggered: Boolean
    abstract val isRewindTriggered: Boolean

    data class LeftSwipe(
        override val useAnimation: Boolean,
        override val isActionTriggered: Boolean,
        override val isRewindTriggered: Boolean,
    ) : SwipeEvent()

    data class RightSwipe(
        override val useAnimation: Boolean,
        override val isActionTriggered: Boolean,
        override val isRewindTriggered: Boolean,
    ) : SwipeEvent()
}
