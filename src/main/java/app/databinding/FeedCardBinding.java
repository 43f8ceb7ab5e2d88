/*
 * Binds one LikesItem into a card. executeBindings copies the item's display name, images,
 * relation icon, and mutual and verified flags into the views, and shows the progress bar from the
 * item's loading LiveData. A tap on the card hands the current item to the PhotoHandler. Setters
 * and the LiveData callback only set bits in dirtyFlags and request a rebind; executeBindings
 * later takes and clears those bits under the lock and updates just the views whose bits are set.
 * invalidateAll, called at the end of construction, forces the first full pass and attaches the
 * card's click listener.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.card.MaterialCardView;
import com.mirelix.lavendr.R;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.callback2.PhotoHandler;
import app.likes.LikesItem;
import callback.ClickHandler;

public class FeedCardBinding extends ItemHeaderBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 7 is found by view id rather than by a binding tag; mapBindings fills slots 0 to 6
        // from the layout's tags.
        sViewsWithIds.put(R.id.N, 7);
    }
    private final MaterialCardView cardView;
    private final ImageView imageView;
    private final TextView titleView;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 loading LiveData changed, 0x2 item set, 0x4 click handler set, 0x10 full rebind.
     * It starts at -1 so every bit counts as pending until invalidateAll narrows it.
     */
    private long dirtyFlags = -1L;

    public FeedCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }
    private FeedCardBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // The 1 is the number of observable local fields; only local field 0, the loading
        // LiveData, is ever registered.
        super(bindingComponent, root, 1
                , (View) bindings[7], (TextView) bindings[2]
                , (ImageView) bindings[3]);
        this.cardView = (MaterialCardView) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.cardView.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[5];
        this.iconView.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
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
        synchronized(this) {
                // Assigns rather than ORs: 0x10 matches both the 0x13 and 0x12 masks, so the next
                // pass rewrites every view and reattaches the card listener.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Any id other than these three leaves the binding untouched and returns false.
            if (16 == variableId) {
                setItem((LikesItem) variable);
            }
            else if (19 == variableId) {
                setClickHandler((PhotoHandler) variable);
            }
            else if (25 == variableId) {
                setFlag((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(LikesItem item) {
        this.itemState = item;
        synchronized(this) {
            // Bit 0x2 drives both the item-field reads and the loading re-registration in
            // executeBindings.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setClickHandler(PhotoHandler clickHandler) {
        this.headerState = clickHandler;
        synchronized(this) {
            // Bit 0x4 is in no mask of executeBindings, because onClick reads the handler at tap
            // time and nothing needs redrawing.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setFlag(Boolean flag) {
        this.visible = flag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...)
                // in executeBindings.
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        // Field id 0 means the LiveData value itself changed; returning true lets the base class
        // schedule a rebind that only redraws the progress bar.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next one instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LikesItem item = this.itemState;
        String itemDisplayName = null;
        Bitmap itemThumbnail = null;
        int itemRelationIcon = 0;
        String itemBio = null;
        boolean itemIsMutual = false;
        boolean itemIsVerified = false;
        Boolean loadingValue = null;

        if ((dirtyFlags & 0x13L) != 0) {

                // Example: after setItem alone the snapshot is 0x2, which matches both masks;
                // after a loading change alone it is 0x1, so these reads are skipped and only the
                // progress bar is updated. A null item keeps the defaults: null text, icon 0, both
                // flags false.
                if ((dirtyFlags & 0x12L) != 0 && item != null) {
                    itemIsMutual = item.isMutual();
                    itemDisplayName = item.getDisplayName();
                    itemThumbnail = item.getThumbnail();
                    itemRelationIcon = item.getRelationIcon();
                    itemBio = item.getBio();
                    itemIsVerified = item.isVerified();
                }

                // read item.loading
                LiveData<Boolean> loading = item != null ? item.getLoading() : null;
                // Registering null drops the observer on the previous item's LiveData, so an item
                // that has been replaced no longer triggers rebinds.
                updateLiveDataRegistration(0, loading);

                loadingValue = loading != null ? loading.getValue() : null;
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // The listener is attached only on a full rebind; it reads the item and handler
                // when tapped, so later setters need not reattach it.
                this.cardView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

                ViewBindingKt.setImageUrlWithOptions(this.imageView, itemBio, false, false, false, null, itemThumbnail);

                // titleView follows the mutual flag and iconImage the verified flag; both receive
                // false for a null item.
                ViewBindingAdapters.setVisible(this.titleView, itemIsMutual);

                ViewBindingKt.setImageRes(this.iconView, itemRelationIcon);

                TextViewBindingAdapter.setText(this.titleText, itemDisplayName);

                ViewBindingAdapters.setVisible(this.iconImage, itemIsVerified);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // loadingValue is null when there is no item or the LiveData holds no value, and
                // that null is passed straight to setVisible.
                ViewBindingAdapters.setVisible(this.progressBar, loadingValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety
        LikesItem item = this.itemState;
        PhotoHandler clickHandler = this.headerState;

        // The inherited fields are read once into locals; with no handler a tap does nothing, and
        // a null item is still passed through.
        if (clickHandler != null) {
            clickHandler.onSelected(item);
        }
    }
}
