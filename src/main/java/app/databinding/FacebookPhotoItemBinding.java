/*
 * Binds one selectable photo tile: setPhoto and setHandler mark dirty bits and schedule a rebind,
 * executeBindings loads the photo's URL into the image view, and a single click listener on the
 * root reports the current photo to the handler. Nothing is observed, so changes inside a
 * FacebookPhoto object reach the view only when setPhoto is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import app.callback2.PhotoHandler;

/**
 * Dirty bits: 0x1 photo, 0x2 handler, 0x4 full invalidation.
 */
public class FacebookPhotoItemBinding extends FacebookPhotoBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final com.google.android.material.imageview.ShapeableImageView mboundView1;
    private long mDirtyFlags = -1L;

    public FacebookPhotoItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root ConstraintLayout and 1 the photo image; there are no includes
        // or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FacebookPhotoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because no LiveData or observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is in both masks used by executeBindings, so a full invalidation reloads the
                // image and attaches the listener.
                mDirtyFlags = 4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 and 19 are this layout's variable ids; any other id returns false.
        if (16 == variableId) {
            setPhoto((com.mirelix.lavendr.model.entity.view.FacebookPhoto) variable);
        }
        else if (19 == variableId) {
            setHandler((PhotoHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhoto(@Nullable com.mirelix.lavendr.model.entity.view.FacebookPhoto Photo) {
        this.photo = Photo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHandler(@Nullable PhotoHandler Handler) {
        // The handler bit 0x2 matches no view section because onClick reads the handler when the
        // tap happens.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mirelix.lavendr.model.entity.view.FacebookPhoto photo = this.photo;
        java.lang.String photoUrl = null;

        // Mask 0x5 means a photo change or a full refresh; a null photo leaves the URL null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (photo != null) {
                    // read photo.url
                    photoUrl = photo.getUrl();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Only the URL varies; the remaining arguments of setImageUrl are fixed at null or 0.
            app.binding.ViewBindingKt.setImageUrl(this.mboundView1, photoUrl, null, 0, null, null);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Photo and handler are read at tap time, so the latest values are used; a null photo is
        // still passed to onSelected when a handler is set.
        com.mirelix.lavendr.model.entity.view.FacebookPhoto photo = this.photo;
        PhotoHandler handler = this.handler;
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onSelected(photo);
        }
    }
}
