/*
 * Base binding that exposes the message text view and keeps the chat message in a protected field
 * for a concrete subclass to bind into it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatMessageBinding6 extends androidx.databinding.ViewDataBinding {
    public final TextView messageText;
  protected ChatMessageView mMessage;

  protected ChatMessageBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
  }
}
