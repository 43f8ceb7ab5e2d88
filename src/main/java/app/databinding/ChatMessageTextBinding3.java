/*
 * Declares the data-binding base for a chat text row with name and time labels. It also holds the
 * message and action-handler variables a subclass binds; the constructor only stores both labels.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatMessageTextBinding3 extends ViewDataBinding {
  public final TextView nameText;

  public final TextView timeText;

  protected MessageActions viewModel;

  protected ChatMessageView message;

  protected ChatMessageTextBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.timeText = timeText;
  }
}
