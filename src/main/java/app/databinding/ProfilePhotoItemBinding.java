/*
 * Base binding for one photo slot: an included square image binding plus a position and a photo
 * list, set through abstract setters that ProfilePhotosBinding calls for each of its six slots.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfilePhotoItemBinding extends ViewDataBinding {
    @NonNull
    public final app.databinding.SquareImageBinding photoView;
    /**
     * Stays 0 until setPosition runs.
     */
    protected int mPosition;
    @Nullable
    protected app.profile.PhotoPagerList mPhoto;

    protected ProfilePhotoItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , app.databinding.SquareImageBinding photoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }

    public abstract void setPosition(int position);
    public abstract void setPhoto(@Nullable app.profile.PhotoPagerList photo);
}
