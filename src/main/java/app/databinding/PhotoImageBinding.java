/*
 * Concrete binding for a layout whose root is a single ImageView showing a Photo. setPhoto stores
 * the photo, sets a dirty bit and requests a rebind. executeBindings then reads the large image
 * URL and whether an Instagram URL exists, and passes both to
 * ViewBindingKt.setImageUrlWithOptions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingKt;

import com.mirelix.lavendr.model.entity.Photo;

public class PhotoImageBinding extends PhotoItemBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public PhotoImageBinding(@Nullable DataBindingComponent bindingComponent,
                             @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private PhotoImageBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // The root itself is the bound ImageView, so slot 0 goes straight to the image field.
        super(bindingComponent, root, 0,
                (ImageView) bindings[0]
        );
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks a new photo and 0x2 a full rebind. Mask 0x3 in executeBindings covers
            // both.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setPhoto((Photo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPhoto(@Nullable Photo Photo) {
        this.photo = Photo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String photoInstagramUrl = null;
        String photoLarge = null;
        boolean photoInstagramUrlEmpty = false;
        // The field is read once into a local, so the whole pass works on one value.
        Photo photo = PhotoImageBinding.this.photo;

        // With a null photo both URLs stay null, so the image call gets a null URL and false.
        // Example: a photo with large set and instagramUrl null passes its large URL and false.
        if ((dirtyFlags & 0x3L) != 0) {
            if (photo != null) {
                // read photo.instagramUrl
                photoInstagramUrl = photo.getInstagramUrl();
                // read photo.large
                photoLarge = photo.getLarge();
            }

            // photo.instagramUrl != null
            photoInstagramUrlEmpty = (photoInstagramUrl) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The last four arguments are constant for every call.
            ViewBindingKt.setImageUrlWithOptions(this.image, photoLarge, photoInstagramUrlEmpty, false, true, null, null);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
