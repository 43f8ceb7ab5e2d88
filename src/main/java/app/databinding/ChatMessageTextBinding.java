/*
 * Keeps the sender and time text views as final fields and holds the message and its action
 * handler as protected variables, which ChatMessageTextBindingImpl assigns through setMessage and
 * setHandler.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageTextBinding extends ViewDataBinding {
  public final TextView senderText;

  public final TextView timeText;

  protected ChatMessageView mMessage;

  protected MessageActions mHandler;

  protected ChatMessageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView senderText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.senderText = senderText;
    this.timeText = timeText;
  }
}
