/*
 * Holds the avatar image and name text views of a chat avatar layout, with the message and its
 * action handler as bindable variables that a concrete subclass fills in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatAvatarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView name;
    // variables
    @Bindable
    protected ChatMessageView message;
    @Bindable
    protected MessageActions viewState;

    /**
     * Subclasses pass in views already found in the inflated layout. The super call hands the
     * local field count to the data-binding base.
     */
    protected ChatAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,ImageView avatar, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.name = name;
    }
}
