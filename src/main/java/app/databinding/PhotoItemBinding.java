/*
 * Binds a list row for an ArtistViewItem: its cover photo URL goes into the avatar image and its
 * name into a title, and a tap on the row passes the item to a PhotoHandler. Setters record a
 * dirty bit and request a rebind; executeBindings clears the bits and updates the views. The click
 * path reads the current item and handler when the tap happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;

import app.binding.ViewBindingKt;
import app.callback2.PhotoHandler;
import app.favorites.ArtistViewItem;
import callback.ClickHandler;

public class PhotoItemBinding extends AvatarBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout mContainer;
    private final TextView mTitleView;
    private final View.OnClickListener mClickListener;
    // Bit set of changed variables awaiting rebinding.
    private long mDirtyFlags = -1L;

    public PhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Bits: 1 item, 2 click handler, 4 full invalidation. A handler change alone needs no view
        // update, so mask 5 leaves out bit 2.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ArtistViewItem avatarState = this.mAvatarState;
        String avatarPhoto = null;
        String name = null;
        // With a null item both values stay null and are still applied to the image and the title.
        if ((dirtyFlags & 5L) != 0L && avatarState != null) {
            avatarPhoto = avatarState.getCoverPhotoUrl();
            name = avatarState.getName();
        }

        if ((dirtyFlags & 5L) != 0L) {
            ViewBindingKt.setImageUrl(this.avatar, avatarPhoto, null, 0, null, null);
            TextViewBindingAdapter.setText(this.mTitleView, name);
        }

        // The row listener is attached only on full invalidation, which the constructor triggers.
        if ((dirtyFlags & 4L) != 0L) {
            this.mContainer.setOnClickListener(this.mClickListener);
        }

    }

    @Override
    public final void onClick(int sourceId, View view) {
        ArtistViewItem avatarState = this.mAvatarState;
        PhotoHandler avatarModel = this.mAvatarModel;
        // The item is passed even when null; only a missing handler skips the call. The click id
        // is ignored because there is one listener.
        if (avatarModel != null) {
            avatarModel.onSelected(avatarState);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so construction starts from bit 4 alone.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 16 is the item and 19 the handler. Other ids return false without touching state, and
        // a wrong type throws ClassCastException.
        if (16 == variableId) {
            this.setItem((ArtistViewItem)variable);
            handled = true;
        } else {
            if (19 != variableId) {
                return false;
            }

            this.setItemClickHandler((PhotoHandler)variable);
            handled = true;
        }

        return handled;
    }

    public void setItem(ArtistViewItem avatar) {
        this.mAvatarState = avatar;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setItemClickHandler(PhotoHandler avatarModel) {
        this.mAvatarModel = avatarModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    private PhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, 1 the avatar and 2 the title; no LiveData slots are
        // used.
        super(bindingComponent, root, 0, (ShapeableImageView) bindings[1]);
        this.avatar.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mTitleView = (TextView) bindings[2];
        this.mTitleView.setTag(null);
        setRootTag(root);
        this.mClickListener = new ClickHandler(this, 1);
        // Triggers the first pass, which attaches the listener and loads the item.
        invalidateAll();
    }
}
