/*
 * Pairs a CardItem with a RewindDirection in one immutable value.
 */
package app.swiping

data class RewindItem(val swipingItem: CardItem, val rewindDirection: RewindDirection)
