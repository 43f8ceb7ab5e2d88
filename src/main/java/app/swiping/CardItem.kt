package app.swiping

/**
 * A card of the swipe stack: a profile or an ad. uid is the card's key in the stack.
 */
sealed interface CardItem {
    val uid: String

    interface ProfileItem : CardItem

    interface AdItem : CardItem
}
