/*
 * Tells DiffUtil how to compare chat list items: identity comes from ChatItemView.isSameItem and
 * content from equals, so an item that keeps its identity but changes is rebound in place rather
 * than removed and reinserted.
 */
package com.mirelix.lavendr.ui.chat

import androidx.recyclerview.widget.DiffUtil
import com.mirelix.lavendr.model.entity.view.ChatItemView

class ChatItemDiffCallback : DiffUtil.ItemCallback<ChatItemView>() {
  fun isSameItem(oldItem: ChatItemView, newItem: ChatItemView): Boolean {
    return oldItem.isSameItem(newItem)
  }

  fun isSameContent(oldItem: ChatItemView, newItem: ChatItemView): Boolean {
    return oldItem == newItem
  }

  override fun areItemsTheSame(oldItem: ChatItemView, newItem: ChatItemView): Boolean {
    return isSameItem(oldItem, newItem)
  }

  override fun areContentsTheSame(oldItem: ChatItemView, newItem: ChatItemView): Boolean {
    return isSameContent(oldItem, newItem)
  }
}
