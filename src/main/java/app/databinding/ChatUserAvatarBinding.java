/*
 * Abstract binding base for a user avatar: it keeps one ShapeableImageView and a ChatUser
 * variable, and leaves setUser abstract so a subclass decides how the user reaches the image.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatUser;

public abstract class ChatUserAvatarBinding extends ViewDataBinding {

    protected ChatUser mUser;

    public final ShapeableImageView avatarView;

    protected ChatUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShapeableImageView avatarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
    }

    public abstract void setUser(ChatUser user);

}
