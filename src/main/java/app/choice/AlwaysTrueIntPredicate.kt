package app.choice

/**
 * Divider predicate that decorates every item.
 */
val AlwaysTrueIntPredicate: (Int) -> Boolean = { true }
