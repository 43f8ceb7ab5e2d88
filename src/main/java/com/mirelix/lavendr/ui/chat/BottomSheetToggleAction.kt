/*
 * A no-argument callback that chooses by isMatchedChat: a matched chat loads the conversation
 * match, and any other chat sends a rating request.
 */
package com.mirelix.lavendr.ui.chat

internal class BottomSheetToggleAction(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        if (activity.isMatchedChat()) {
            activity.viewModel.loadConversationMatch()
        } else {
            activity.viewModel.sendRatingRequest()
        }
    }
}
