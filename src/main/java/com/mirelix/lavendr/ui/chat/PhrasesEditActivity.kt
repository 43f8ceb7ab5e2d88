/*
 * Hosts a screen for editing saved chat phrases, shown through a ComposeListAdapter that is
 * exposed via ChatStateProvider. When the view model's conversations resource succeeds, it fills
 * messagesLiveData with PhraseItems. The loading indicator follows both the sending flag and the
 * resource status. The menu's save item sends the phrases to the server and hides itself. A later
 * ChatBotOpenProfile event rebuilds the menu and shows a toast, while ChatBotOpenSettings closes
 * the screen.
 */
package com.mirelix.lavendr.ui.chat

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ComposeListAdapter
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.callback2.PhotoHandler
import com.mirelix.lavendr.R
import app.databinding.ChatBinding
import app.ext.hideKeyboardAndClearFocus
import app.ext.observeWith
import chat.ChatStateProvider
import chat.PhraseItem
import api.result.ResourceStatus
import data.defaultPhrases
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhrasesEditActivity : ToolbarActivity(R.layout.r, ActivityTitleRes.close),
    ChatStateProvider {

    companion object {
        fun createIntent(context: Context) = Intent(context, PhrasesEditActivity::class.java)
    }

    /**
     * Resolved on first access, so it must only be touched from the main thread.
     */
    override val viewModel: ChatViewModel2 by viewModel()

    /**
     * Each row gets a handler under key 19 that passes its PhraseItem to removeMessage. The lambda
     * reads viewModel only when it runs, so building the adapter in a field initializer does not
     * resolve the view model early.
     */
    private val conversationState: ComposeListAdapter = ComposeListAdapter(
        this,
        { R.layout.Z0 }
    ).withExtra(19, PhotoHandler<PhraseItem> { viewModel.removeMessage(it) })

    override fun getConversationState(): ComposeListAdapter = conversationState

    init {
        // Scrolls to the first inserted row. getBinding is reached only when items arrive, not
        // during construction.
        conversationState.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                getBinding<ChatBinding>().messages.smoothScrollToPosition(positionStart)
            }
        })
    }

    override fun onViewReady() {
        observeWith(viewModel.sendingLiveData) {
            if (it) {
                viewModel.showLoading()
            } else {
                viewModel.hideLoading()
            }
        }
        observeWith(viewModel.conversations) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    viewModel.hideLoading()
                    // A missing or empty phrase list falls back to the default phrases, so the list
                    // is built from those instead.
                    viewModel.messagesLiveData.value =
                        (it.data?.phrases ?: emptyList()).ifEmpty { defaultPhrases(this) }.map { p -> PhraseItem(p) }
                }
                ResourceStatus.ERROR -> viewModel.showError()
                ResourceStatus.LOADING -> viewModel.showLoading()
                else -> {}
            }
        }
        observeWith(viewModel.chatBotEvents) {
            // invalidateOptionsMenu reruns onCreateOptionsMenu, which makes the save item visible
            // again.
            if (it == ChatBotNavigation.ChatBotOpenProfile) {
                invalidateOptionsMenu()
                showToastRes(R.string.c6)
            } else if (it == ChatBotNavigation.ChatBotOpenSettings) {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.c, menu)
        // Forced visible on every inflation, so rebuilding the menu undoes the hiding done in
        // onOptionsItemSelected.
        menu.findItem(R.id.f)?.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.f -> {
                hideKeyboardAndClearFocus()
                viewModel.sendSavedPhrasesToServer()
                // Stays hidden until the menu is rebuilt, so a second send cannot be started
                // before then.
                item.isVisible = false
                true
            }
            else -> false
        }
    }
}
