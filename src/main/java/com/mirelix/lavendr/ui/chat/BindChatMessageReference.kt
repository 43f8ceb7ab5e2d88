/*
 * A two-argument callback that hands each chat item and its ComposeView to the activity's
 * onBindChatMessage.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.ui.platform.ComposeView
import com.mirelix.lavendr.model.entity.view.ChatItemView

internal class BindChatMessageReference(
    private val activity: ChatActivity,
) : Function2<ChatItemView, ComposeView, Unit> {

    /**
     * Both invoke and bindMessage end in the same activity call.
     */
    override fun invoke(item: ChatItemView, view: ComposeView) {
        bindMessage(item, view)
    }

    fun bindMessage(item: ChatItemView, view: ComposeView) {
        activity.onBindChatMessage(item, view)
    }
}
