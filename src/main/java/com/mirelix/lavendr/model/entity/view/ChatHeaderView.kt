/*
 * Date header in the chat list; it counts as the same item only when the other item is also a
 * header with an equal date.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class ChatHeaderView(
    val headerDate: Date
) : ChatItemView {
    override fun isSameItem(item: ChatItemView): Boolean {
        return item is ChatHeaderView && this == item
    }
}
