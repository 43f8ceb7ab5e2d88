package chat;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

/**
 * Every callback receives the whole ChatMessageView except onMessageClicked, which gets only the
 * id; only canEdit returns a result.
 */
public interface MessageActions {
    void onMessageAdded(ChatMessageView message);
    void onMessageRemoved(ChatMessageView message);
    boolean canEdit(ChatMessageView message);
    void onMessageEdited(ChatMessageView message);
    void onMessageDeleted(ChatMessageView message);
    void onMessageRead(ChatMessageView message);


    void onMessageClicked(long messageId);
    void onMessageLongPressed(ChatMessageView message);
}
