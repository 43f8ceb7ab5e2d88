/*
 * Builds a ChatViewModel for Koin. Two runtime parameters are read from the ParametersHolder by
 * position, and every other argument is resolved from the Scope by class, with no qualifier and no
 * extra parameters. A caller must pass the Long first and the Boolean second, because elementAt
 * reads a fixed index and casts the value to the class it is given.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.account.MyProfileApi
import api.SwipeApi
import app.account.SearchSourceFactory
import app.analytics.events.EventTracker
import app.chat.firebase.ChatRepository
import app.chat.firebase.ConnectionState
import app.chat.firebase.ConversationRepository
import app.chat.firebase.PresenceStore
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.ui.chat.ChatViewModel
import app.manager.ServiceClient

object ChatViewModelFactory2 {
    fun create(r: Scope, p: ParametersHolder): ChatViewModel {
        // Koin's elementAt throws when fewer values were passed than the index needs. If a caller
        // supplies only the id, the read at index 1 fails.
        val id: Long = p.elementAt(0, Long::class)
        val flag: Boolean = p.elementAt(1, Boolean::class)
        // Eleven r lookups follow in constructor order; each slot takes a different type, so every
        // line must stay in step with the constructor.
        return ChatViewModel(
            id, flag,
            r.get(ChatRepository::class, null, null),
            r.get(ConversationRepository::class, null, null),
            r.get(SearchSourceFactory::class, null, null),
            r.get(UserPreferences::class, null, null),
            r.get(EventTracker::class, null, null),
            r.get(MyProfileApi::class, null, null),
            r.get(SwipeApi::class, null, null),
            r.get(AppRemoteConfig::class, null, null),
            r.get(PresenceStore::class, null, null),
            r.get(ConnectionState::class, null, null),
            r.get(ServiceClient::class, null, null)
        )
    }
}
