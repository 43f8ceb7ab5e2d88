/*
 * Holds the avatar image view of a bound layout together with two nullable variable fields, a
 * photo handler and an artist item, for subclasses to assign and bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatar;
    @Nullable
    protected app.callback2.PhotoHandler mAvatarModel;
    @Nullable
    protected app.favorites.ArtistViewItem mAvatarState;

    /**
     * Only the image view is passed in; both variable fields start null until a subclass assigns
     * them.
     */
    protected AvatarBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.imageview.ShapeableImageView avatar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
    }
}
