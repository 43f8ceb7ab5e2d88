package swiping

/**
 * What the rewind button does next: NotSet before any swipe, Enabled after one that can be
 * rewound, Consumed while a rewind runs, Disabled for a free user, Forbidden with nothing to
 * rewind, and the two disabled kinds after a match or a power message.
 */
enum class RewindState { NotSet, Enabled, Consumed, Disabled, Forbidden, DisabledMatch, DisabledLorleZo }
