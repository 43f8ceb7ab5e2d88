/*
 * Gives typed access to the avatar, name, message and time views of a new-like list row. The bound
 * NewLikeItem and a PhotoHandler are carried as bindable variables for a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ConversationViewItem;

import app.callback2.PhotoHandler;

public abstract class LikeItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatar;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView time;
    // variables
    @Bindable
    protected ConversationViewItem.NewLikeItem item;
    @Bindable
    protected PhotoHandler viewState;

    /**
     * The message parameter is a TextView, not a message model; the bound model lives in the item
     * variable.
     */
    protected LikeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,com.google.android.material.imageview.ShapeableImageView avatar, TextView name, TextView message, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.name = name;
        this.message = message;
        this.time = time;
    }
}
