package app.presence

/**
 * The season a special offer is dressed for; DEFAULT when it has none.
 */
enum class CountItem {
    CHRISTMAS,
    NEW_YEAR,
    VALENTINE,
    EASTER,
    PRIDE,
    DEFAULT
}
