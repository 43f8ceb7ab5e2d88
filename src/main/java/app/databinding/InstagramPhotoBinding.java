/*
 * Binds one cell of a photo grid from a PhotoPagerList and a position. The cell shows a photo, an
 * included show-more layout, or nothing when the position lies past the list. Setting either
 * variable marks the cell dirty, and executeBindings asks the list what belongs at that position,
 * then derives visibility, focus and clickability from the answers. A tap goes through a
 * ClickHandler into onClick, which hands the photo at the current position to the list's click
 * callback. The included binding is invalidated, executed, checked for pending work and given the
 * lifecycle owner together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.profile.PhotoItem;
import app.profile.PhotoPagerList;
import callback.ClickHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InstagramPhotoBinding extends ProfilePhotoItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the show-more layout is included inside slot 0 (the root FrameLayout) and
        // kept in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"adapter_profile_instagram_photo_show_more"
        }, new int[]{
            2}, new int[]{R.layout.i0});
        sViewsWithIds = null;
    }

    private final FrameLayout mRootContainer;
    private final ShapeableImageView mPhotoView;
    private final View.OnClickListener mClickListener;
    // Bit set of changed variables and included bindings awaiting rebinding.
    private long mDirtyFlags = -1L;

    public InstagramPhotoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Bits: 1 change reported by the included binding, 2 photo list, 4 position, 8 full
        // invalidation. Mask 14 means any of the last three.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PhotoPagerList photo = this.mPhoto;
        int position = this.mPosition;
        String x = null;
        boolean shown = false;
        boolean notShown = false;
        PhotoItem display = null;
        boolean displayIt = false;
        boolean showMore = false;
        boolean outOfBounds = false;
        if ((dirtyFlags & 14L) != 0L) {
            // Without a list, showMore and outOfBounds stay false and display stays null, so the
            // cell is visible and clickable with a null URL.
            if (photo != null) {
                showMore = photo.isShowMoreAt(position);
                outOfBounds = photo.isOutOfBounds(position);
                display = photo.getPhotoAt(position);
            }

            // Records which branch of the out-of-bounds condition was taken.
            if ((dirtyFlags & 14L) != 0L) {
                if (outOfBounds) {
                    dirtyFlags = dirtyFlags | 32L;
                } else {
                    dirtyFlags = dirtyFlags | 16L;
                }
            }

            notShown = !showMore;
            displayIt = !outOfBounds;
            // Only the large image URL is used; it is null when no photo exists at the position.
            x = display != null ? display.getLarge() : null;
        }

        if ((dirtyFlags & 14L) != 0L) {
            // The photo is hidden when the slot is past the end or holds the show-more entry.
            // Example: with showMore and outOfBounds both false, the root is visible and
            // clickable, the photo is shown and show-more is hidden. With showMore true, the photo
            // is hidden and show-more is revealed. With outOfBounds true, the root is hidden and
            // its click is disabled.
            shown = outOfBounds ? true : showMore;
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.mRootContainer.setFocusable(displayIt);
            ViewBindingAdapters.setHidden(this.mRootContainer, outOfBounds);
            // The click listener is active only for in-range positions, matching the focusability
            // set above.
            ViewBindingAdapter.setOnClick(this.mRootContainer, this.mClickListener, displayIt);
            ViewBindingAdapters.setHidden(this.mPhotoView, shown);
            ViewBindingKt.setImageUrlWithOptions(this.mPhotoView, x, true, false, false, null, null);
            ViewBindingAdapters.setHidden(this.photoView.getRoot(), notShown);
        }

        // Runs every pass, so the included layout is rebound even when only bit 1 changed, which
        // no mask here covers.
        ViewDataBinding.executeBindingsOn(this.photoView);
    }

    @Override
    public final void onClick(int dirtyFlagsLocal, View username) {
        // The click id is ignored, since only one listener with id 1 exists.
        PhotoPagerList photo = this.mPhoto;
        int position = this.mPosition;
        if (photo != null) {
            Function1 onPhotoClick = photo.getOnPhotoClick();
            if (onPhotoClick != null) {
                // The photo is fetched again at tap time using the current position, and the
                // callback's result is discarded.
                Unit result = (Unit)onPhotoClick.invoke(photo.getPhotoAt(position));
            }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included binding also counts as pending.
        if (this.photoView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.photoView.invalidateAll();
        this.requestRebind();
    }

    /**
     * Bit 1 is set when the included binding reports field id 0. It triggers no view update here
     * beyond executing the child.
     */
    private boolean onChangeMoreBinding(SquareImageBinding localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch(localFieldId) {
            case 0:
                changed = this.onChangeMoreBinding((SquareImageBinding)object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.photoView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (16 == variableId) {
            this.setPhoto((PhotoPagerList)variable);
            handled = true;
        } else {
            if (14 != variableId) {
                return false;
            }

            // Id 16 is the photo list. The Integer for id 14 is unboxed, so a null value throws
            // NullPointerException.
            this.setPosition((Integer)variable);
            handled = true;
        }

        return handled;
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setPhoto(PhotoPagerList photo) {
        this.mPhoto = photo;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    private InstagramPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot is used to watch the included binding; the show-more binding from slot 2
        // becomes the base class's photoView.
        super(bindingComponent, root, 1, (SquareImageBinding) bindings[2]);
        this.mRootContainer = (FrameLayout) bindings[0];
        this.mRootContainer.setTag(null);
        this.mPhotoView = (ShapeableImageView) bindings[1];
        this.mPhotoView.setTag(null);
        setContainedBinding(this.photoView);
        setRootTag(root);
        this.mClickListener = new ClickHandler(this, 1);
        // Sets bit 8, so the first pass computes every view state.
        invalidateAll();
    }
}
