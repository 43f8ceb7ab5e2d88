/*
 * Default swipe predicate that allows swiping at every adapter position.
 */
package app.choice.state

internal val AlwaysSwipeable: (Int) -> Boolean = { true }
