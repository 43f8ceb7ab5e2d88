/*
 * Base binding for a chat row. It exposes the sender and receiver avatar image views, and keeps
 * the bound chat message and the message action handler in protected fields for a concrete
 * subclass to read when it binds.
 */
package app.databinding;

import android.view.View;

import chat.MessageActions;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatAvatarBinding3 extends androidx.databinding.ViewDataBinding {
    public final ShapeableImageView senderAvatar;
    public final ShapeableImageView receiverAvatar;
  protected ChatMessageView mChatMessage;
  protected MessageActions mHandler;

  protected ChatAvatarBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView senderAvatar, ShapeableImageView receiverAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.senderAvatar = senderAvatar;
    this.receiverAvatar = receiverAvatar;
  }
}
