/*
 * Builds a FeedViewModel2 from a FeedRepository, an InfoSource and a MyProfileApi, each obtained
 * through p1.b with a class and two nulls, in constructor order.
 */
package app.di3

import app.account.MyProfileApi
import app.chat.firebase.FeedRepository
import app.feed.FeedViewModel2
import app.ui.InfoSource

object SearchViewModelFactory : (il.a_2, fl.a_2) -> FeedViewModel2 {
    override fun invoke(p1: il.a_2, p2: fl.a_2): FeedViewModel2 {
        return FeedViewModel2(
            p1.b(FeedRepository::class, null, null),
            p1.b(InfoSource::class, null, null),
            p1.b(MyProfileApi::class, null, null),
        )
    }

}
