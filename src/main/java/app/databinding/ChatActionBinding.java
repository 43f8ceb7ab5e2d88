/*
 * Abstract data-binding holder for a chat message layout with a reply button, avatar and body
 * text: the constructor stores the three views as public fields, and the protected user-model and
 * message fields are left for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatActionBinding extends ViewDataBinding {
  public final MaterialButton replyButton;
  public final ShapeableImageView avatarView;
  public final TextView bodyView;
  protected MessageActions mUserModel;
  protected ChatMessageView mMessage;

  protected ChatActionBinding(Object _bindingComponent,
      View _root, int _localFieldCount
    , MaterialButton replyButton
    , ShapeableImageView avatarView
    , TextView bodyView
    ) {
    // _localFieldCount goes straight to ViewDataBinding as the number of observable fields a
    // subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.replyButton = replyButton;
    this.avatarView = avatarView;
    this.bodyView = bodyView;
  }
}
