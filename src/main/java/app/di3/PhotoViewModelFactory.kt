/*
 * Builds a ConversationListViewModel from five values obtained through p1.b: the conversation
 * repository, session controller, preferences, client info and remote config.
 */
package app.di3

import app.chat.firebase.ConversationRepository
import app.chat.firebase.SessionController
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import ui.conversations.ConversationListViewModel

object PhotoViewModelFactory : (il.a_2, fl.a_2) -> ConversationListViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): ConversationListViewModel {
        // Each p1.b call receives a class and two nulls; arguments are positional, so their order
        // must follow the constructor.
        return ConversationListViewModel(
            p1.b(ConversationRepository::class, null, null),
            p1.b(SessionController::class, null, null),
            p1.b(UserPreferences::class, null, null),
            p1.b(ClientInfo::class, null, null),
            p1.b(AppRemoteConfig::class, null, null),
        )
    }

}
