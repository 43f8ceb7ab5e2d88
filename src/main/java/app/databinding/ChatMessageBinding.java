/*
 * Abstract binding base for a chat message row: it stores the body, name and time text views as
 * public final fields and holds a ChatMessageView and a MessageActions handler in protected fields
 * for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

public abstract class ChatMessageBinding extends ViewDataBinding {

    protected ChatMessageView mMessage;

    protected MessageActions mMessageHandler;

    public final TextView bodyText;

    public final TextView nameText;

    public final TextView timeText;

    protected ChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView bodyText, TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.nameText = nameText;
        this.timeText = timeText;
    }

}
