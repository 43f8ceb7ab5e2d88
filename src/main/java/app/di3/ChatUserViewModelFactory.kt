/*
 * Builds a VideoSnapViewModel from five values obtained from p with indices 0 to 4 and three
 * values obtained from r by class, and makes a new instance on each call.
 */
package app.di3

import app.account.VideoApi
import app.chat.firebase.ChatRepository
import app.prefs.UserPreferences
import app.viewmodel.VideoSnapViewModel
import com.mirelix.lavendr.model.entity.view.ChatUser

object ChatUserViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): VideoSnapViewModel {
        val user: ChatUser = p.b(0, ChatUser::class)
        val id: Long = p.b(1, Long::class)
        val text: String = p.b(2, String::class)
        val flag: Boolean = p.b(3, Boolean::class)
        val extra: String = p.b(4, String::class)
        // The p values go first in index order, then VideoApi, ChatRepository and UserPreferences.
        // Because the arguments are positional, reordering them here or in the constructor breaks
        // the match.
        return VideoSnapViewModel(
            user, id, text, flag, extra,
            r.b(VideoApi::class, null, null),
            r.b(ChatRepository::class, null, null),
            r.b(UserPreferences::class, null, null)
        )
    }
}
