/*
 * Declares the data-binding base for a chat row that shows an avatar image and a name label. It
 * also holds the message and its action handler for a subclass to bind; the constructor only
 * stores the two views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatAvatarBinding2 extends ViewDataBinding {
  public final ShapeableImageView avatar;

  public final TextView nameText;

  protected MessageActions viewModel;

  protected ChatMessageView message;

  protected ChatAvatarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView avatar, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.nameText = nameText;
  }
}
