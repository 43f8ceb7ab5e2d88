/*
 * Keeps an editable list of PhraseItem in messagesLiveData and a draft string in draftLiveData.
 * sendDraft appends a non-blank draft and clears it, and sendSavedPhrasesToServer uploads the
 * phrase bodies through MyProfileApi. The upload result goes to handleChatBot, which posts
 * one-shot ChatBotNavigation events and whose Boolean becomes the new value of sendingLiveData.
 * conversations exposes the repository's profile state as LiveData. messagesLiveData needs an
 * initial list first: while its value is null, addMessage and removeMessage leave it null.
 */
package com.mirelix.lavendr.ui.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.SingleEventLiveData
import app.ui.base.BaseViewModel
import chat.PhraseItem
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * ChatViewModel2 handles the saved phrases feature, not actual chat messaging.
 * This ViewModel manages the saved phrases list and sends it to the server.
 */
class ChatViewModel2(
    private val eventTracker: EventTracker,
    private val myProfileRepository: MyProfileApi
) : BaseViewModel() {
    /**
     * The cast uses as?, so a payload that is not a MyProfile becomes null, while status, message
     * and errorType pass through unchanged.
     */
    val conversations = myProfileRepository.myProfile(owner = viewModelScope).state
        .map { Resource<MyProfile?>(it.status, it.data as? MyProfile, it.message, it.errorType) }
        .asLiveData()
    val messagesLiveData = MutableLiveData<List<PhraseItem>>()
    val draftLiveData = MutableLiveData<String>()

    val chatBotEvents = SingleEventLiveData<ChatBotNavigation>()
    val sendingLiveData = MutableLiveData(false)

    /**
     * A saved list closes the editor (ChatBotOpenSettings); a failure brings the save action back
     * (ChatBotOpenProfile). The returned Boolean becomes the final sending state below.
     */
    private fun handleChatBot(resource: Resource<Any?>): Boolean =
        handleResource(resource, onSuccess = {
            chatBotEvents.postEvent(ChatBotNavigation.ChatBotOpenSettings)
        }, onError = {
            chatBotEvents.postEvent(ChatBotNavigation.ChatBotOpenProfile)
        })

    fun addMessage(message: PhraseItem) {
        val updatedMessages = messagesLiveData.value?.toMutableList()
        updatedMessages?.add(message)
        messagesLiveData.value = updatedMessages
    }

    fun removeMessage(message: PhraseItem) {
        val updatedMessages = messagesLiveData.value?.toMutableList()
        // remove drops only the first element equal to message, so any further duplicates stay in
        // the list.
        updatedMessages?.remove(message)
        messagesLiveData.value = updatedMessages
    }

    fun sendDraft() {
        // A null or blank draft does nothing at all: no item is added, the draft is not cleared
        // and no analytics event is sent.
        draftLiveData.value?.takeIf { it.isNotBlank() }?.let {
            addMessage(PhraseItem(it))
            draftLiveData.value = ""
            eventTracker.track(AnalyticsEvent.ChatDetailSavedPhrasesAddNew)
        }
    }

    fun sendSavedPhrasesToServer() {
        // Phrases whose body is null are left out; if the list itself is null, null is passed to
        // SavedPhrasesSendEntity.
        val bodyPhrases = messagesLiveData.value?.mapNotNull { it.body }
        viewModelScope.launch {
            // The value is set directly rather than posted, because viewModelScope runs on the
            // main dispatcher, where LiveData.value may be written.
            sendingLiveData.value = true
            val response = myProfileRepository.saveSavedPhrases(SavedPhrasesSendEntity(bodyPhrases))
            val errorExists = handleChatBot(response)
            sendingLiveData.value = errorExists
        }
    }
}
