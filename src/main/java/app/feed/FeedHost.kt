package app.feed

import app.ui.adapter.ComposeListAdapter

/**
 * What the feed screen's layout binding calls on its host: the list adapter, and the special-offer
 * card and share-feeling button taps.
 */
interface FeedHost {

    fun getAdapter(): ComposeListAdapter

    fun openSpecialOffer()

    fun openShareFeeling()
}
