/*
 * Closed set of navigation signals: ChatViewModel2 posts ChatBotOpenSettings when a save succeeds
 * and ChatBotOpenProfile when it fails.
 */
package com.mirelix.lavendr.ui.chat

sealed class ChatBotNavigation {
    object ChatBotOpenProfile : ChatBotNavigation()
    object ChatBotOpenSettings : ChatBotNavigation()
}
