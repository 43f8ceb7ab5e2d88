/*
 * Builds a FeedViewModel with no arguments and reads nothing from r or p.
 */
package app.di3

import app.feed.FeedViewModel

object EmptyViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): FeedViewModel {
        return FeedViewModel()
    }
}
