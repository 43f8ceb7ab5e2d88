package com.mirelix.lavendr.activity

import androidx.fragment.app.Fragment
import app.feed.FeedFragment

/**
 * Factory object for creating the second tab's [FeedFragment].
 * Conforms to `() -> Fragment` and delegates to [FeedFragment.Companion.newInstance].
 * Invoked with `()` — e.g.: [SecondTabFragmentFactory]()
 */
internal object SecondTabFragmentFactory : () -> Fragment {
   /**
    * Creates and returns a new [FeedFragment] instance for the second tab.
    * @return A `FeedFragment` instance.
    */
   override fun invoke(): Fragment {
      // Creation goes through newInstance instead of the constructor, so whatever newInstance sets
      // up applies here too.
      return FeedFragment.newInstance()
   }
}
