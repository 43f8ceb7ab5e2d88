/*
 * Binds one profile photo tile from a ProfilePhotoView and forwards taps on the photo to a
 * PhotoHandler. setPhoto and setPhotoHandler set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock and, when the photo bit or
 * full-invalidate bit is set, recomputes badge visibility, the icon and the image request. No
 * observables are registered, so only the setters and invalidateAll trigger rebinding. Bits: 0x1
 * photo set, 0x2 handler set, 0x4 full invalidate, 0x8/0x10 not deletable/deletable.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.Photo;
import com.mirelix.lavendr.model.entity.view.ProfilePhotoView;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.callback2.PhotoHandler;

public class ProfilePhotoBinding2 extends ProfilePhotoBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final ImageView badgeView;
    private final ImageView iconView;
    private final View.OnClickListener clickListener;

    public ProfilePhotoBinding2(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 root layout, 1 photo view, 2 badge, 3 icon, as read by the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ProfilePhotoView photo = ProfilePhotoBinding2.this.photo;
        boolean photoPhotoNotNull = false;
        String photoPhotoLocalUri = null;
        Drawable iconDrawable = null;
        // 0x5 is photo set plus full invalidate. A handler-only change (0x2) skips all view
        // updates because onClick reads the handler at tap time.
        long photoDirty = dirtyFlags & 0x5L;
        String photoPhotoBlurHash;
        String photoPhotoLarge;
        boolean iconVisible;
        if (photoDirty != 0L) {
            Photo photoPhoto;
            boolean photoCanDelete;
            // A null ProfilePhotoView is treated as a missing photo that cannot be deleted.
            if (photo != null) {
                photoPhoto = photo.getPhoto();
                photoCanDelete = photo.getCanDelete();
            } else {
                photoPhoto = null;
                photoCanDelete = false;
            }
            if (photoDirty != 0L) {
                dirtyFlags |= photoCanDelete ? 0x10L : 0x8L;
            }
            if (photoPhoto != null) {
                photoPhotoLocalUri = photoPhoto.getLocalUri();
                photoPhotoBlurHash = photoPhoto.getBlurHash();
                photoPhotoLarge = photoPhoto.getLarge();
            } else {
                photoPhotoBlurHash = null;
                photoPhotoLarge = null;
            }
            boolean photoPhotoNull = photoPhoto == null;
            if (photoPhoto != null) {
                photoPhotoNotNull = true;
            }
            Context context;
            int iconRes;
            // Deletable photos get drawable X and others get Y. The drawable is set even when the
            // icon ends up hidden.
            if (photoCanDelete) {
                context = iconView.getContext();
                iconRes = R.drawable.X;
            } else {
                context = iconView.getContext();
                iconRes = R.drawable.Y;
            }
            iconDrawable = AppCompatResources.getDrawable(context, iconRes);
            // The icon shows only when a Photo exists, and the badge only when it is missing. For
            // example, getPhoto() null gives a visible badge and a hidden icon, while a deletable
            // Photo gives a hidden badge and a visible X icon.
            iconVisible = photoPhotoNotNull;
            // from here on the flag means "no photo yet" and drives the badge
            photoPhotoNotNull = photoPhotoNull;
        } else {
            photoPhotoLarge = null;
            photoPhotoBlurHash = null;
            photoPhotoLocalUri = null;
            iconVisible = false;
        }
        if ((0x5L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setVisible(this.badgeView, photoPhotoNotNull);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable);
            ViewBindingAdapters.setVisible(this.iconView, iconVisible);
            // The large URL, blur hash and local URI go to setImageUrl with 3 and no placeholder
            // drawable; all three are null when no Photo exists.
            ViewBindingKt.setImageUrl(this.photoView, photoPhotoLarge, null, 3, photoPhotoBlurHash, photoPhotoLocalUri);
        }
        // The listener object never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.photoView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ProfilePhotoView photo = ProfilePhotoBinding2.this.photo;
        PhotoHandler viewState = ProfilePhotoBinding2.this.viewState;
        if (viewState != null) {
            viewState.onSelected(photo);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Marks 0x1 so the next executeBindings redraws everything derived from the photo; property id
     * 16 matches setVariable.
     */
    public void setPhoto(ProfilePhotoView photo) {
        this.photo = photo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setPhotoHandler(PhotoHandler photoHandler) {
        this.viewState = photoHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setPhoto((ProfilePhotoView) variable);
        } else if (19 == variableId) {
            setPhotoHandler((PhotoHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ProfilePhotoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeView = (ImageView) bindings[2];
        this.badgeView.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.photoView.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
