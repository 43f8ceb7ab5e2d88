package chatbot

/** What the chat screen does after a chat-bot answer, beyond writing the reply. */
enum class ChatBotActionType {
    OpenRatingAndSetReminder,
}
