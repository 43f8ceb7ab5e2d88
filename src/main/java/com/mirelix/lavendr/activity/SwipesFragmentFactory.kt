package com.mirelix.lavendr.activity

import androidx.fragment.app.Fragment
import app.likes.LikeSource
import app.likes.LikesFragment2
import app.model2.MainTab

/**
 * Factory class for creating the swipes tab [Fragment].
 * Implements `() -> Fragment`. Chooses a [LikesFragment2] pre-configured with the
 * [LikeSource] that matches whether the tab is [MainTab.MY_SWIPES] or another tab.
 * @param tab The [MainTab] that determines which like source to use.
 */
internal class SwipesFragmentFactory(private val tab: MainTab) : () -> Fragment {

   /**
    * Creates and returns the [LikesFragment2] for the configured tab.
    * [MainTab.MY_SWIPES] uses [LikeSource.History]; all other
    * tabs use [LikeSource.WhoLikesMe].
    * @return A [LikesFragment2] instance configured for the tab.
    */
   override fun invoke(): Fragment {
      // Only MY_SWIPES maps to History. Every other tab, including any added later, falls back to
      // WhoLikesMe.
      val source = if (MainTab.MY_SWIPES == tab) LikeSource.History
         else LikeSource.WhoLikesMe
      return LikesFragment2.newInstance(source)
   }
}
