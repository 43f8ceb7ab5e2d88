/*
 * Holds one ShapeableImageView for a profile photo, plus a ProfilePhotoView and a PhotoHandler as
 * bindable variables that a concrete subclass binds to the image.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.view.ProfilePhotoView;

import app.callback2.PhotoHandler;

public abstract class ProfilePhotoBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView photoView;
    // variables
    @Bindable
    protected ProfilePhotoView photo;
    @Bindable
    protected PhotoHandler viewState;

    /**
     * The single view is stored once in a final field.
     */
    protected ProfilePhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,com.google.android.material.imageview.ShapeableImageView photoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }
}
