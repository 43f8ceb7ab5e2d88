/*
 * Holds final references to a row's name, last-message, time and unread text views, a shaped
 * avatar, a badge image and a divider. The conversation item being shown and a photo handler are
 * kept as protected variables that a subclass reads when it applies bindings. The constructor only
 * forwards the binding setup to ViewDataBinding and stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ConversationViewItem;

import app.callback2.PhotoHandler;

public abstract class ConversationItemBinding extends ViewDataBinding {
  public final TextView nameText;

  public final ShapeableImageView avatar;

  public final TextView lastMessageText;

  public final TextView timeText;

  public final ImageView badgeImage;

  public final TextView unreadText;

  public final View divider;

  protected ConversationViewItem.ConversationItem mConversation;

  protected PhotoHandler mHandler;

  protected ConversationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ShapeableImageView avatar, TextView lastMessageText, TextView timeText,
      ImageView badgeImage, TextView unreadText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatar = avatar;
    this.lastMessageText = lastMessageText;
    this.timeText = timeText;
    this.badgeImage = badgeImage;
    this.unreadText = unreadText;
    this.divider = divider;
  }
}
