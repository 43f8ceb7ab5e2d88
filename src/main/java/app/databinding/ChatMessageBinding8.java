/*
 * Abstract data-binding base for a chat message layout. It exposes a FrameLayout container, a
 * ShapeableImageView avatar and the message text view, and holds nullable message and
 * message-actions variables for a concrete subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageBinding8 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout container;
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
     * Views arrive in container, avatar, text order. localFieldCount goes to ViewDataBinding and
     * sizes the observable slots the subclass may register.
     */
    protected ChatMessageBinding8(Object component, View root, int localFieldCount, FrameLayout frameLayout, ShapeableImageView shapeableImageView, TextView textView2) {
        super(component, root, localFieldCount);
        this.container = frameLayout;
        this.avatar = shapeableImageView;
        this.messageText = textView2;
    }

}
