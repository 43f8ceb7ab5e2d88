package app.swiping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Lets the CTA buttons drive the stack: the swipe buttons throw the rewound card while it is
 * back on top, else the top card; rewind brings the rewind card back in.
 */
@Stable
class SwipingStackState {
    private var topCard: SwipeAnimator? = null
    private var rewindCard: SwipeAnimator? = null

    /** The rewound card is back on top and the buttons act on it. */
    var wasRewound by mutableStateOf(false)
        private set

    fun setTopCard(card: SwipeAnimator) {
        topCard = card
    }

    fun setRewindCard(card: SwipeAnimator) {
        rewindCard = card
    }

    /** false once the rewound card has been dragged away: the buttons go back to the top card. */
    fun setInteractive(interactive: Boolean) {
        wasRewound = interactive && rewindCard != null
    }

    private fun currentCard(): SwipeAnimator? = if (wasRewound) rewindCard else topCard

    fun swipeRight(inDirection: Boolean = false) {
        val rewound = wasRewound
        currentCard()?.swipeRight(isActionTriggered = inDirection, isRewindTriggered = rewound)
        wasRewound = false
    }

    fun swipeLeft() {
        val rewound = wasRewound
        currentCard()?.swipeLeft(isRewindTriggered = rewound)
        wasRewound = false
    }

    fun rewind() {
        rewindCard?.let {
            it.resetCard()
            wasRewound = true
        }
    }
}

@Composable
fun rememberSwipingStackState(): SwipingStackState = remember { SwipingStackState() }
