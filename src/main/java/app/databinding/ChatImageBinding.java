/*
 * Abstract binding for an image message in chat. It exposes the frame, thumbnail and avatar views
 * and keeps the message, message actions, image URL and outgoing flag as variables for a subclass
 * to bind. The constructor only stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import chat.MessageActions;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

@SuppressWarnings("unchecked")
public abstract class ChatImageBinding extends ViewDataBinding {

    public final FrameLayout frame;

    public final ShapeableImageView thumbnail;

    public final ShapeableImageView avatar;

    protected ChatMessageView message;

    protected MessageActions chatActions;

    protected String imageUrl;

    protected Boolean outgoing;

    protected ChatImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frame, ShapeableImageView thumbnail, ShapeableImageView avatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.thumbnail = thumbnail;
        this.avatar = avatar;
    }

}
