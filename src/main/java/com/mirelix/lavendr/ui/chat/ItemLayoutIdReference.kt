/*
 * Maps a chat item to a layout id by asking the activity's getItemLayoutIdProvider; invoke and
 * itemLayoutId give the same result.
 */
package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.model.entity.view.ChatItemView

internal class ItemLayoutIdReference(
    private val activity: ChatActivity,
) : Function1<ChatItemView, Int> {

    override fun invoke(item: ChatItemView): Int = itemLayoutId(item)

    fun itemLayoutId(item: ChatItemView): Int = activity.getItemLayoutIdProvider(item)
}
