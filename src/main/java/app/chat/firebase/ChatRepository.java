package app.chat.firebase;

import androidx.lifecycle.LiveData;

import app.chat.bot.ChatBotMessageType;

import com.mirelix.lavendr.model.entity.view.ChatUser;
import com.mirelix.lavendr.model.entity.view.Message;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Messages are stored per conversation and read back as live data.
 */
public interface ChatRepository {
    void insertMessage(String messageBody, long conversationId, long userId, Date time);

    String buildMessageText(Message message, long userId);

    LiveData<List<Message>> getMessages(long conversationId);

    /**
     * Suspend function in Java form: the continuation receives the result when the call suspends.
     */
    Object fetchMessages(long conversationId, Continuation continuation);

    LiveData getChatLiveData(long then, ChatUser chatUser);

    void updateMessageStatus(Message message, ChatBotMessageType random, long userId, long conversationId);
}
