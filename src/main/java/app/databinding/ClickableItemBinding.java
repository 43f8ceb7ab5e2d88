/*
 * Binds one artist row: the image view gets the item's cover photo URL, the text view gets its
 * name, and a click on the root layout reaches onClick, which calls the handler's onSelected with
 * the current item. Setters set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes those bits and touches only the views they select.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.callback2.PhotoHandler;
import app.favorites.ArtistViewItem;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;

/**
 * Implements ClickCallback so that the ClickHandler built in the constructor, with source id 1,
 * can call onClick.
 */
public class ClickableItemBinding extends ProfileImageBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The remove button has an id but no binding expression, so mapBindings only records it in
        // slot 3. Slot 0 is the root, and slots 1 and 2 hold the image and text views passed to
        // the base class.
        sViewsWithIds.put(R.id.item_remove_button, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Built once in the constructor and attached to the root on a full pass; it forwards each
     * click to onClick.
     */
    @Nullable
    private final View.OnClickListener mCallback44;

    public ClickableItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-entry array, which the private
        // constructor casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ClickableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.photoImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback44 = new ClickHandler(this, 1);
        // Starts the first pass, which fills the image and text and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 is part of both masks checked in
                // executeBindings, so this one bit rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 16 goes to setItem and id 19 to setClickHandler; any other id returns false so the
        // caller can tell the variable is not part of this layout.
        boolean variableSet = true;
        if (16 == variableId) {
            setItem((ArtistViewItem) variable);
        }
        else if (19 == variableId) {
            setClickHandler((PhotoHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ArtistViewItem Item) {
        this.itemModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row lead to one pass.
        super.requestRebind();
    }
    public void setClickHandler(@Nullable PhotoHandler ClickHandler) {
        this.action = ClickHandler;
        synchronized(this) {
            // Bit 0x2 is in neither mask tested by executeBindings, so a new handler changes no
            // view; onClick reads action when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so this never sets a flag and always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // item
        ArtistViewItem item = itemModel;
        // handler
        PhotoHandler handler = action;

        // sourceId is ignored because the layout has one callback. item is read at click time and
        // may be null; it is passed on as it is.
        if (handler != null) {
            handler.onSelected(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared in one locked step, so a setter that runs during the pass
            // sets fresh bits for the next pass and nothing is lost.
            mDirtyFlags = 0;
        }
        java.lang.String itemCoverPhotoUrl = null;
        java.lang.String itemName = null;
        ArtistViewItem item = itemModel;

        // Example: setItem sets 0x1, and 0x1 & 0x5 is nonzero, so both views refresh; the first
        // pass with 0x4 matches too. With a null item, both the URL and the text are set to null,
        // which clears the row.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.coverPhotoUrl
                    itemCoverPhotoUrl = item.getCoverPhotoUrl();
                    // read item.name
                    itemName = item.getName();
                }

                ViewBindingKt.setImageUrl(this.photoImage, itemCoverPhotoUrl, null, 0, null, null);
                TextViewBindingAdapter.setText(this.nameText, itemName);
        }
        // Only a full pass (0x4) attaches the listener, since mCallback44 never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback44);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
