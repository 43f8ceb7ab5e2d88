package com.mirelix.lavendr.activity

import com.mirelix.lavendr.R
import app.viewmodel.FeelingsState

/**
 * Resolves the layout resource ID for each item in the share feelings list.
 *
 * This object is used by the [app.ui.adapter.ComposeListAdapter] to determine which layout
 * to inflate for each [FeelingsState].
 *
 * @see ShareFeelingActivity
 */
internal object ShareItemLayout : (FeelingsState) -> Int {
   /**
    * Returns the layout resource ID for the given feeling item.
    *
    * @param itemView The [FeelingsState] instance whose layout should be resolved
    * @return The layout resource ID to inflate for this item
    */
   override fun invoke(itemView: FeelingsState): Int {
      // The when has no else branch, so a new FeelingsState fails to compile until it gets a
      // layout here. Idle is matched by equality and FeelingItem by type.
      val layoutRes: Int = when (itemView) {
         is FeelingsState.FeelingItem -> R.layout.item_share_feeling
         FeelingsState.Idle -> R.layout.item_share_feeling_idle
      }
      return layoutRes
   }
}
