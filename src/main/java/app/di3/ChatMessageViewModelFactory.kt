/*
 * Builds a PhotoSnapViewModel from five values obtained from p with indices 0 to 4 and three
 * values obtained from r by class. Nothing is held between calls, so each call to create makes a
 * new instance.
 */
package app.di3

import app.account.PhotoUploadApi
import app.chat.firebase.ChatRepository
import app.prefs.UserPreferences
import app.viewmodel.PhotoSnapViewModel
import com.mirelix.lavendr.model.entity.view.ChatUser

object ChatMessageViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): PhotoSnapViewModel {
        val user: ChatUser = p.b(0, ChatUser::class)
        val id: Long = p.b(1, Long::class)
        val text: String = p.b(2, String::class)
        val flag: Boolean = p.b(3, Boolean::class)
        val extra: String = p.b(4, String::class)
        // The five p values come first in index order, followed by PhotoUploadApi, ChatRepository
        // and UserPreferences. Arguments are positional, so this order must follow the
        // constructor's parameter order.
        return PhotoSnapViewModel(
            user, id, text, flag, extra,
            r.b(PhotoUploadApi::class, null, null),
            r.b(ChatRepository::class, null, null),
            r.b(UserPreferences::class, null, null)
        )
    }
}
