/*
 * Keeps final references to an avatar image and a shaped photo view, plus the message and its
 * action handler as protected variables that a subclass reads when it applies bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageAvatarBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final ShapeableImageView photo;

  protected ChatMessageView mMessage;

  protected MessageActions mHandler;

  protected ChatMessageAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ShapeableImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.photo = photo;
  }
}
