package app.di3

import app.account.BlockApi
import app.account.SwipeApi
import app.chat.firebase.ConversationRepository
import app.chat.firebase.SessionController
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.viewmodel.ConversationsViewModel

/**
 * Builds a ConversationsViewModel, whatever the object's name says; p2 is never read.
 */
object ProfileEditViewModelFactory2 : (il.a_2, fl.a_2) -> ConversationsViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): ConversationsViewModel {
        // Seven positional arguments; the order, ending with SwipeApi after AppRemoteConfig, must
        // match the constructor.
        return ConversationsViewModel(
            p1.b(ConversationRepository::class, null, null),
            p1.b(BlockApi::class, null, null),
            p1.b(SessionController::class, null, null),
            p1.b(UserPreferences::class, null, null),
            p1.b(ClientInfo::class, null, null),
            p1.b(AppRemoteConfig::class, null, null),
            p1.b(SwipeApi::class, null, null),
        )
    }

}
