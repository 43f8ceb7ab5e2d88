/*
 * Declares the variables and views for a chat message row. The message, actions and bubbleState
 * fields are @Bindable fields that subclasses assign through their setters, and the three views
 * are final and fixed by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import app.ui.adapter.ComposeListAdapter;
import chat.MessageActions;

public abstract class ChatMessageBinding5 extends ViewDataBinding {
    // variables
    @Bindable
    protected MessageActions actions;
    @Bindable
    protected ChatMessageView message;
    @Bindable
    protected ComposeListAdapter bubbleState;

    // views
    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final TextView timestampText;

    /**
     * Stores the views that the subclass has already located; _localFieldCount goes to
     * ViewDataBinding as the number of observable fields the subclass registers, which
     * ChatMessageBindingImpl sets to 1.
     */
    protected ChatMessageBinding5(Object _bindingComponent, View _root, int _localFieldCount,
                                  ComposeView composeView, ShapeableImageView avatarImage,
                                  TextView timestampText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.avatarImage = avatarImage;
        this.timestampText = timestampText;
    }
}
