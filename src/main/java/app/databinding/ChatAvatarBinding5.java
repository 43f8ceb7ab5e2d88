/*
 * Abstract data-binding base holding a ShapeableImageView avatar and a message text view. It also
 * holds nullable message and message-actions variables that a concrete subclass binds into those
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatAvatarBinding5 extends ViewDataBinding {
    // views
    @NonNull
    public final ShapeableImageView avatar;
    @NonNull
    public final TextView messageText;
    // variables
    @Nullable
    protected ChatMessageView mMessage;
    @Nullable
    protected MessageActions mMessageActions;

    /**
     * Only stores the views the subclass pulled from the inflated layout. Both variables stay null
     * until set.
     */
    protected ChatAvatarBinding5(Object component, View root, int localFieldCount, ShapeableImageView shapeableImageView1, TextView textView1) {
        super(component, root, localFieldCount);
        this.avatar = shapeableImageView1;
        this.messageText = textView1;
    }

}
