/*
 * Holds the views of a chat image message layout, a sender name, a photo and a time, plus two
 * bindable variables, the message and its MessageActions presenter, that a concrete subclass
 * binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageImageBinding extends ViewDataBinding {

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView photoImage;

  @NonNull
  public final TextView timeText;

  @Bindable
  protected ChatMessageView message;

  @Bindable
  protected MessageActions presenter;

  /**
   * Views arrive in photo, name, time order, which differs from the field order, so callers must
   * pass them as listed here.
   */
  protected ChatMessageImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView photoImage, TextView nameText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoImage = photoImage;
    this.nameText = nameText;
    this.timeText = timeText;
  }
}
