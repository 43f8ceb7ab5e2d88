/*
 * Binds six included photo items to one PhotoPagerList: setPhotos stores the list and sets a dirty
 * bit, then executeBindings shows or hides a group view from isGroupVisible and passes the same
 * list to all six items, and a full refresh also gives each item its fixed position 0 to 5. Every
 * pass ends by flushing each item's own pending bindings, and lifecycle owner, invalidation and
 * pending checks are forwarded to all six.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ViewBindingAdapters;
import app.profile.PhotoPagerList;

import com.mirelix.lavendr.R;

public class ProfilePhotosBinding extends SixButtonBinding  {

    @NonNull
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots; the root, slot 0, includes the same item layout six times into slots 2 to
        // 7, which the constructor hands to the parent as the six buttons in order.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(0,
            new String[] {"item_profile_photos_view_pager_item", "item_profile_photos_view_pager_item",
                "item_profile_photos_view_pager_item", "item_profile_photos_view_pager_item",
                "item_profile_photos_view_pager_item", "item_profile_photos_view_pager_item"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {R.layout.e1, R.layout.e1, R.layout.e1, R.layout.e1, R.layout.e1, R.layout.e1});
        // No views are looked up by id.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView1;
    /**
     * Bits 0x1 to 0x20 mark changes reported by items 0 to 5, 0x40 a new photo list and 0x80 a
     * full refresh; the all-ones start is narrowed by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ProfilePhotosBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The photo list is kept in the handler field, which setPhotos writes.
        PhotoPagerList photos = this.handler;
        // Mask 0xc0 covers a new list and a full refresh. Example: setPhotos(null) sets 0x40, so
        // groupVisible is false, the group is hidden and all six items receive null.
        long photosFlags = dirtyFlags & 0xc0L;
        boolean groupVisible = photosFlags != 0 && photos != null ? photos.isGroupVisible() : false;
        if (photosFlags != 0) {
            ViewBindingAdapters.setVisible(this.mboundView1, groupVisible);
            this.firstButton.setPhoto(photos);
            this.secondButton.setPhoto(photos);
            this.thirdButton.setPhoto(photos);
            this.fourthButton.setPhoto(photos);
            this.fifthButton.setPhoto(photos);
            this.sixthButton.setPhoto(photos);
        }
        // Positions are constant, so they are set only on a full refresh; the item bits 0x1 to
        // 0x20 select neither branch and only cause this pass to run the items' own bindings
        // below.
        if ((dirtyFlags & 0x80L) != 0) {
            this.firstButton.setPosition(0);
            this.secondButton.setPosition(1);
            this.thirdButton.setPosition(2);
            this.fourthButton.setPosition(3);
            this.fifthButton.setPosition(4);
            this.sixthButton.setPosition(5);
        }
        // Runs after the setters so each item binds the photo and position just given to it.
        executeBindingsOn(firstButton);
        executeBindingsOn(secondButton);
        executeBindingsOn(thirdButton);
        executeBindingsOn(fourthButton);
        executeBindingsOn(fifthButton);
        executeBindingsOn(sixthButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstButton.hasPendingBindings()) {
            return true;
        }
        if (secondButton.hasPendingBindings()) {
            return true;
        }
        if (thirdButton.hasPendingBindings()) {
            return true;
        }
        if (fourthButton.hasPendingBindings()) {
            return true;
        }
        if (fifthButton.hasPendingBindings()) {
            return true;
        }
        if (sixthButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x80 instead of ORing, then invalidates every item so the whole tree
                // rebinds.
                mDirtyFlags = 0x80L;
        }
        firstButton.invalidateAll();
        secondButton.invalidateAll();
        thirdButton.invalidateAll();
        fourthButton.invalidateAll();
        fifthButton.invalidateAll();
        sixthButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 5 are the six included items, in the same order as firstButton to
        // sixthButton.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedItem0((app.databinding.ProfilePhotoItemBinding) object, fieldId);
            case 1 :
                return onChangeIncludedItem1((app.databinding.ProfilePhotoItemBinding) object, fieldId);
            case 2 :
                return onChangeIncludedItem2((app.databinding.ProfilePhotoItemBinding) object, fieldId);
            case 3 :
                return onChangeIncludedItem3((app.databinding.ProfilePhotoItemBinding) object, fieldId);
            case 4 :
                return onChangeIncludedItem4((app.databinding.ProfilePhotoItemBinding) object, fieldId);
            case 5 :
                return onChangeIncludedItem5((app.databinding.ProfilePhotoItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedItem0(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        // Only whole-value change id 0 counts; it sets this item's bit, and returning true makes
        // the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedItem1(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedItem2(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedItem3(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedItem4(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Item 5 uses bit 0x20, the last item bit, just below the photo bit 0x40.
     */
    private boolean onChangeIncludedItem5(app.databinding.ProfilePhotoItemBinding item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 lies inside mask 0xc0, so the next pass recomputes visibility and hands the list to
     * every item; 16 is the id setVariable accepts.
     */
    public void setPhotos(@Nullable PhotoPagerList photos) {
        this.handler = photos;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Items share the parent's lifecycle owner so their LiveData observation follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        firstButton.setLifecycleOwner(lifecycleOwner);
        secondButton.setLifecycleOwner(lifecycleOwner);
        thirdButton.setLifecycleOwner(lifecycleOwner);
        fourthButton.setLifecycleOwner(lifecycleOwner);
        fifthButton.setLifecycleOwner(lifecycleOwner);
        sixthButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id returns false.
        if (16 == variableId) {
            setPhotos((PhotoPagerList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ProfilePhotosBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, one per item.
        super(bindingComponent, root, 6
            , (app.databinding.ProfilePhotoItemBinding) bindings[2]
            , (app.databinding.ProfilePhotoItemBinding) bindings[3]
            , (app.databinding.ProfilePhotoItemBinding) bindings[4]
            , (app.databinding.ProfilePhotoItemBinding) bindings[5]
            , (app.databinding.ProfilePhotoItemBinding) bindings[6]
            , (app.databinding.ProfilePhotoItemBinding) bindings[7]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.Group) bindings[1];
        this.mboundView1.setTag(null);
        // Each item becomes contained, so its rebind requests go through this binding.
        setContainedBinding(this.firstButton);
        setContainedBinding(this.secondButton);
        setContainedBinding(this.thirdButton);
        setContainedBinding(this.fourthButton);
        setContainedBinding(this.fifthButton);
        setContainedBinding(this.sixthButton);
        setRootTag(root);
        // Sets bit 0x80 so the first pass binds positions, visibility and photos.
        invalidateAll();
    }

}
