/*
 * Abstract binding for a chat avatar row. It exposes a shaped avatar image and a name text, and
 * takes a chat message and a MessageActions object as bindable inputs that a concrete subclass
 * turns into view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import chat.MessageActions;

public abstract class ChatAvatarBinding4 extends ViewDataBinding {
    // views
    @NonNull
    public final ShapeableImageView avatar;
    @NonNull
    public final TextView nameText;
    // variables
    @Bindable
    protected ChatMessageView message;
    @Bindable
    protected MessageActions viewModel;

    /**
     * Subclasses pass the image first and the text second, as found in the inflated layout.
     */
    protected ChatAvatarBinding4(Object bindingComponent, View root, int localFieldCount, ShapeableImageView shapeableImageView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = shapeableImageView;
        this.nameText = textView;
    }

}
