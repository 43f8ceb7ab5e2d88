/*
 * Exposes the action button, avatar, time and text views of one chat message row. The bound
 * message and its action handler are kept as bindable variables, which a concrete subclass reads
 * when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatMessageItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatar;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView text;
    // variables
    @Bindable
    protected ChatMessageView message;
    @Bindable
    protected MessageActions viewState;

    /**
     * Views arrive in the order action button, avatar, time, text and are stored as given into
     * final fields. Callers must keep that order, because the two TextViews would otherwise swap
     * silently.
     */
    protected ChatMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,com.google.android.material.button.MaterialButton actionButton, com.google.android.material.imageview.ShapeableImageView avatar, TextView time, TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.avatar = avatar;
        this.time = time;
        this.text = text;
    }
}
