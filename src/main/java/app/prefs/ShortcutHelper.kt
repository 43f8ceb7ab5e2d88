/*
 * Publishes one launcher shortcut per favourite conversation, ranked by list order. Each shortcut
 * opens the chat with the conversations tab beneath it. Shortcuts are first set with a static
 * icon. Each thumbnail URL stored in the extras is then downloaded asynchronously, and that
 * shortcut is rebuilt with the bitmap as its icon. An empty list removes all dynamic shortcuts.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.PersistableBundle
import app.deeplink.ImageLoader
import org.koin.java.KoinJavaComponent
import app.model2.MainTab
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.ui.chat.ChatActivity

object ShortcutHelper {
    @JvmStatic
    fun updateShortcuts(context: Context, favoriteList: List<Conversation> = listOf()) {
        // Returns early when the context provides no shortcut service.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return

        // An empty list with nothing published does nothing.
        if (favoriteList.isEmpty() && shortcutManager.dynamicShortcuts.isNotEmpty()) {
            shortcutManager.removeAllDynamicShortcuts()
        } else if (favoriteList.isNotEmpty()) {
            val shortcuts = favoriteList.mapIndexed { index, conversation ->
                createShortcut(context, conversation, index)
            }

            // Replaces the whole dynamic set, so conversations no longer in the list lose their
            // shortcut.
            shortcutManager.dynamicShortcuts = shortcuts

            shortcuts.forEach { shortcut ->
                val thumbnailUrl = shortcut.extras?.getString("thumbnail_url")

                if (thumbnailUrl != null) {
                    loadShortcutIcon(context, shortcut, thumbnailUrl)
                }
            }
        }
    }

    private fun createShortcut(context: Context, conversation: Conversation, rank: Int): ShortcutInfo {
        // A blank name becomes a single space, because the builder rejects an empty label.
        val safeShortLabel = conversation.otherUser.name.takeIf { it.isNotBlank() } ?: " "

        // The id comes from the other user's id, so one user keeps the same shortcut across
        // updates and the later icon update can target it. Of the two intents, the last one (the
        // chat) is launched, and the first sits below it, so Back lands on the conversations tab.
        return ShortcutInfo.Builder(context, "chat_${conversation.otherUser.id}")
            .setShortLabel(safeShortLabel)
            .setLongLabel(safeShortLabel)
            .setIcon(Icon.createWithResource(context, R.drawable.o3))
            .setIntents(
                arrayOf(
                    MainActivity.createTabIntent(context, MainTab.CONVERSATIONS)
                        .setAction(Intent.ACTION_VIEW),
                    ChatActivity.newIntentForUserId(context, conversation.otherUser.id)
                        .setAction(Intent.ACTION_VIEW)
                )
            )
            .setExtras(
                PersistableBundle().apply {
                    // The URL is kept in the extras so it can be read back after publishing, and
                    // it is copied into the rebuilt shortcut.
                    putString("thumbnail_url", conversation.otherUser.thumbnails.small)
                }
            )
            .setRank(rank)
            .build()
    }

    // Rebuilds the shortcut with the loaded thumbnail as its icon
    private fun loadShortcutIcon(context: Context, shortcut: ShortcutInfo, thumbnailUrl: String) {
        KoinJavaComponent.get<ImageLoader>(ImageLoader::class.java).downloadBitmap(
            context,
            thumbnailUrl
        ) { bitmap ->
            if (bitmap != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                // The callback runs later, so the service is looked up again here.
                val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return@downloadBitmap
                // A ShortcutInfo cannot be modified, so a copy is built with the same id, labels,
                // intents, extras and rank, and only the icon changes.
                val updatedShortcut = ShortcutInfo.Builder(context, shortcut.id)
                    .setShortLabel(shortcut.shortLabel!!)
                    .setLongLabel(shortcut.longLabel!!)
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntents(shortcut.intents!!)
                    .setExtras(shortcut.extras!!)
                    .setRank(shortcut.rank)
                    .build()
                shortcutManager.updateShortcuts(listOf(updatedShortcut))
            }
        }
    }
}
