/*
 * Builds a ConversationsViewModel as a Koin definition function, resolving seven dependencies from
 * the Scope and passing them positionally to the constructor.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.account.BlockApi
import app.account.SwipeApi
import app.chat.firebase.ConversationRepository
import app.chat.firebase.SessionController
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.viewmodel.ConversationsViewModel

object ProfileEditViewModelFactory2 : (Scope, ParametersHolder) -> ConversationsViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): ConversationsViewModel {
        // Null qualifier and parameters make each get resolve the unqualified binding for its
        // class; unlike the ConversationListViewModel factory, BlockApi and SwipeApi are also
        // passed.
        return ConversationsViewModel(
            p1.get(ConversationRepository::class, null, null),
            p1.get(BlockApi::class, null, null),
            p1.get(SessionController::class, null, null),
            p1.get(UserPreferences::class, null, null),
            p1.get(ClientInfo::class, null, null),
            p1.get(AppRemoteConfig::class, null, null),
            p1.get(SwipeApi::class, null, null),
        )
    }

}
