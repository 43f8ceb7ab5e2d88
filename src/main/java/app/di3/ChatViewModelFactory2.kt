package app.di3

import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SearchSourceFactory
import app.analytics.events.EventTracker
import app.chat.firebase.ChatRepository
import app.chat.firebase.ConnectionState
import app.chat.firebase.ConversationRepository
import app.chat.firebase.PresenceStore
import logging.RemoteLogger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.service.ServiceClient
import app.ui.ClientInfo
import com.mirelix.lavendr.ui.chat.ChatViewModel

object ChatViewModelFactory2 {
    fun create(r: il.a_2, p: fl.a_2): ChatViewModel {
        // Position 0 is the Long id and position 1 the Boolean; both lead the argument list.
        val id: Long = p.b(0, Long::class)
        val flag: Boolean = p.b(1, Boolean::class)
        // Thirteen r lookups follow in constructor order; each slot takes a different type, so
        // every line must stay in step with the constructor.
        return ChatViewModel(
            id, flag,
            r.b(ChatRepository::class, null, null),
            r.b(ConversationRepository::class, null, null),
            r.b(SearchSourceFactory::class, null, null),
            r.b(UserPreferences::class, null, null),
            r.b(RemoteLogger::class, null, null),
            r.b(EventTracker::class, null, null),
            r.b(MyProfileApi::class, null, null),
            r.b(ProfileApi::class, null, null),
            r.b(ClientInfo::class, null, null),
            r.b(AppRemoteConfig::class, null, null),
            r.b(PresenceStore::class, null, null),
            r.b(ConnectionState::class, null, null),
            r.b(ServiceClient::class, null, null)
        )
    }
}
