/*
 * Abstract data-binding holder for a chat message bubble: the constructor keeps the bubble frame,
 * avatar and body text as public fields, and the protected model, message, time text and highlight
 * fields are left for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatMessageBinding7 extends ViewDataBinding {
  public final FrameLayout bubbleLayout;
  public final ShapeableImageView avatarView;
  public final TextView bodyView;
  protected MessageActions mUserModel;
  protected ChatMessageView mMessage;
  protected String mTimeText;
  /**
   * Boxed Boolean, so null is a third possible state besides true and false.
   */
  protected Boolean mHighlighted;

  protected ChatMessageBinding7(Object _bindingComponent,
      View _root, int _localFieldCount
    , FrameLayout bubbleLayout
    , ShapeableImageView avatarView
    , TextView bodyView
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleLayout = bubbleLayout;
    this.avatarView = avatarView;
    this.bodyView = bodyView;
  }
}
