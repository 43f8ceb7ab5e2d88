package chat;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

/**
 * Every callback receives the whole ChatMessageView except onAvatarClick, which gets only the
 * id; only onTextLongClick returns a result.
 */
public interface MessageActions {
    void onVideoClick(ChatMessageView<?> message);
    void onReviewLinkClick(ChatMessageView<?> message);
    boolean onTextLongClick(ChatMessageView<?> message);
    void onPhotoClick(ChatMessageView<?> message);
    void onLocationClick(ChatMessageView<?> message);
    void onMessageClick(ChatMessageView<?> message);


    void onAvatarClick(long userId);
    void onVoiceClick(ChatMessageView<?> message);
}
