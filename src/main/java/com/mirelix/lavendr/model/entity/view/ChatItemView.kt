package com.mirelix.lavendr.model.entity.view

/** A row of the chat list; isSameItem tells the list's diffing which rows are one item. */
interface ChatItemView {
    fun isSameItem(item: ChatItemView): Boolean
}
