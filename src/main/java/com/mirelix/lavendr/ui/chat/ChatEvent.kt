/*
 * Closed set of chat outcomes and chatbot commands; because the class is sealed, an exhaustive
 * when over ChatEvent has to handle all eight subtypes.
 */
package com.mirelix.lavendr.ui.chat

import chatbot.ChatBotActionType

sealed class ChatEvent {
    data class Finish(val toast: Int?) : ChatEvent()
    object Unmatched : ChatEvent()
    object Error : ChatEvent()

    data class ChatBotAction(val action: ChatBotActionType) : ChatEvent()
    data class ChatBotPrepareNoAnswerMessage(val messageKey: String) : ChatEvent()
    object ChatBotRestart : ChatEvent()
    object ChatBotExit : ChatEvent()
    object ChatBotDismiss : ChatEvent()
}
