/*
 * Binds up to three photos from a list into three image views and forwards a tap on each view to a
 * ProfilePresenter with the photo at the matching index. Each image always gets its photo's blur
 * hash, but gets the large URL only when highlighted is true; otherwise the URL passed is null.
 * The second and third views are hidden when the list has no photo at index 1 or 2. Dirty bits are
 * 0b1 items, 0b10 highlighted, 0b100 item model and 0b1000 full invalidation. executeBindings adds
 * branch bits from highlighted that decide which large URLs are read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.profile.ProfilePresenter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.Photo;

import java.util.List;

public class PhotoGridBinding2 extends PhotoGridBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Two id-only views with no binding expressions, placed in slots 4 and 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final LinearLayout root;
    @NonNull
    private final View.OnClickListener onSecondPhotoClick;
    @NonNull
    private final View.OnClickListener onFirstPhotoClick;
    @NonNull
    private final View.OnClickListener onThirdPhotoClick;
    /**
     * Replaced by 0b1000 in the constructor's invalidateAll before the first bind.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.I0, 4);
        sViewsWithIds.put(R.id.H0, 5);
    }

    public PhotoGridBinding2(@NonNull DataBindingComponent contract, @NonNull View root) {
        // Finds the 6 views of the layout and passes them to the private constructor, with the
        // root in slot 0.
        this(contract, root, ViewDataBinding.mapBindings(contract, root, 6, includes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Copied and cleared in one locked step, so changes arriving during this pass schedule a
        // new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable List<Photo> items = this.mItems;
        @Nullable Boolean highlighted = this.mHighlighted;
        @Nullable Photo itemsFirst = null;
        @Nullable String itemsFirstBlurHash = null;
        @Nullable String itemsFirstLarge = null;
        @Nullable String itemsSecondBlurHash = null;
        @Nullable Photo itemsSecond = null;
        @Nullable String itemsSecondLarge = null;
        @Nullable String itemsThirdBlurHash = null;
        @Nullable Photo itemsThird = null;
        @Nullable String itemsThirdLarge = null;
        boolean safeHighlighted = false;

        boolean safeHighlightedItemsSecondIsNull = false;
        boolean safeHighlightedItemsThirdIsNull = false;
        @Nullable String highlightedProfileRootImagesItemsSecondString = null;
        @Nullable String highlightedProfileRootImagesItemsThirdString = null;
        @Nullable String highlightedProfileRootImagesItemsFirstString = null;

        // 0b1011 is items, highlighted or full. An item-model change alone (0b100) rebinds
        // nothing, because onClick reads the model directly.
        if ((dirtyFlags & 0b1011) != 0) {
            {
                if (items != null) {
                    // items[0] == null ? null : items[0]
                    itemsFirst = ViewDataBinding.getFromList(items, 0);
                    // items[2] == null ? null : items[2]
                    itemsThird = ViewDataBinding.getFromList(items, 2);
                    // items[1] == null ? null : items[1]
                    itemsSecond = ViewDataBinding.getFromList(items, 1);
                }
            }
            {
                // safeUnbox(highlighted)
                safeHighlighted = ViewDataBinding.safeUnbox(highlighted);
            }
            if ((dirtyFlags & 0b1011) != 0) {
                // the large urls are only read when highlighted
                if (safeHighlighted) {
                    // Highlighted case: 0b100000 gates the first large URL, 0b10000000 the third
                    // and 0b1000000000 the second. The else branch sets 0b10000, 0b1000000 and
                    // 0b100000000 instead, so no large URL is read.
                    dirtyFlags |= 0b100000 | 0b10000000 | 0b1000000000;
                } else {
                    dirtyFlags |= 0b10000 | 0b1000000 | 0b100000000;
                }
            }


            // Blur hashes are read whatever highlighted is, so every present photo gets one.
            if (itemsFirst != null) {
                // items[0].blurHash
                itemsFirstBlurHash = itemsFirst.getBlurHash();
            }
            if (itemsThird != null) {
                // items[2].blurHash
                itemsThirdBlurHash = itemsThird.getBlurHash();
            }
            if (itemsSecond != null) {
                // items[1].blurHash
                itemsSecondBlurHash = itemsSecond.getBlurHash();
            }
            // Visibility depends only on the list, so a highlighted change (0b10) leaves it alone.
            if ((dirtyFlags & 0b1001) != 0) {
                // items[1] == null
                safeHighlightedItemsSecondIsNull = itemsSecond == null;
                // items[2] == null
                safeHighlightedItemsThirdIsNull = itemsThird == null;
            }
        }


        // Runs only if the highlighted branch above set this bit, so a non-highlighted bind never
        // calls getLarge.
        if ((dirtyFlags & 0b10000000) != 0) {
            // items[2] == null ? null : items[2].large
            {
                if (itemsThird != null) {
                    // items[2].large
                    itemsThirdLarge = itemsThird.getLarge();
                }
            }
        }
        if ((dirtyFlags & 0b1000000000) != 0) {
            // items[1] == null ? null : items[1].large
            {
                if (itemsSecond != null) {
                    // items[1].large
                    itemsSecondLarge = itemsSecond.getLarge();
                }
            }
        }
        if ((dirtyFlags & 0b100000) != 0) {
            // items[0] == null ? null : items[0].large
            {
                if (itemsFirst != null) {
                    // items[0].large
                    itemsFirstLarge = itemsFirst.getLarge();
                }
            }
        }
        // Example: highlighted true and a list of two photos gives large URLs for items 0 and 1
        // and null for item 2. Highlighted false gives null for all three.
        if ((dirtyFlags & 0b1011) != 0) {
            // highlighted ? items[0].large : null
            highlightedProfileRootImagesItemsFirstString = safeHighlighted ? itemsFirstLarge : null;
            // highlighted ? items[2].large : null
            highlightedProfileRootImagesItemsThirdString = safeHighlighted ? itemsThirdLarge : null;
            // highlighted ? items[1].large : null
            highlightedProfileRootImagesItemsSecondString = safeHighlighted ? itemsSecondLarge : null;
        }

        // The click listeners never change, so they are attached only on full invalidation.
        if ((dirtyFlags & 0b1000) != 0) {
            this.primaryImage.setOnClickListener(this.onFirstPhotoClick);
            this.secondaryImage.setOnClickListener(this.onSecondPhotoClick);
            this.tertiaryImage.setOnClickListener(this.onThirdPhotoClick);
        }
        if ((dirtyFlags & 0b1011) != 0) {
            // Each view gets its possibly null URL plus its photo's blur hash. The other arguments
            // are the same fixed values for all three views.
            ViewBindingKt.setImageUrlWithOptions(this.primaryImage, highlightedProfileRootImagesItemsFirstString, false, false, false, itemsFirstBlurHash, null);
            ViewBindingKt.setImageUrlWithOptions(this.secondaryImage, highlightedProfileRootImagesItemsSecondString, false, false, false, itemsSecondBlurHash, null);
            ViewBindingKt.setImageUrlWithOptions(this.tertiaryImage, highlightedProfileRootImagesItemsThirdString, false, false, false, itemsThirdBlurHash, null);
        }
        if ((dirtyFlags & 0b1001) != 0) {
            // Hidden when the list is null or too short to reach index 1 or 2. The first view is
            // never hidden here.
            ViewBindingAdapters.setGone(this.secondaryImage, safeHighlightedItemsSecondIsNull);
            ViewBindingAdapters.setGone(this.tertiaryImage, safeHighlightedItemsThirdIsNull);
        }

    }

    @Override
    public final void onClick(int sourceId, View callback) {
        // Source ids 1, 2 and 3 select list index 0, 1 and 2 respectively.
        switch (sourceId) {
            case 1: {
                {
                    @Nullable List<Photo> items = this.mItems;
                    @Nullable ProfilePresenter itemModel = this.mItemModel;
                    boolean itemModelNonNul = (itemModel) != null;
                    boolean itemsNonNull = (items) != null;
                    // Both the presenter and the list must be set. The list is read at click time,
                    // so it may differ from the one last bound.
                    boolean itemModelNonNullItemsNonNul = itemModelNonNul & itemsNonNull;

                    if (itemModelNonNullItemsNonNul) {

                        // A list with no entry at this index yields null, which is still passed to
                        // onPhotoSelected.
                        itemModel.onPhotoSelected(ViewDataBinding.getFromList(items, 0));
                    }


                }
                break;
            }
            case 2: {
                {
                    @Nullable List<Photo> items = this.mItems;
                    @Nullable ProfilePresenter itemModel = this.mItemModel;
                    boolean itemModelNonNul = (itemModel) != null;
                    boolean itemsNonNull = (items) != null;
                    boolean itemModelNonNullItemsNonNul = itemModelNonNul & itemsNonNull;

                    if (itemModelNonNullItemsNonNul) {

                        itemModel.onPhotoSelected(ViewDataBinding.getFromList(items, 1));
                    }


                }
                break;
            }
            case 3: {
                {
                    @Nullable List<Photo> items = this.mItems;
                    @Nullable ProfilePresenter itemModel = this.mItemModel;
                    boolean itemModelNonNul = (itemModel) != null;
                    boolean itemsNonNull = (items) != null;
                    boolean itemModelNonNullItemsNonNul = itemModelNonNul & itemsNonNull;

                    if (itemModelNonNullItemsNonNul) {

                        itemModel.onPhotoSelected(ViewDataBinding.getFromList(items, 2));
                    }


                }
                break;
            }}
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
            // The full bit alone passes every mask in executeBindings, standing in for all inputs.
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so no change event
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Variable ids are 27 items, 28 highlighted and 8 item model. Other ids return false and
        // store nothing.
        if (27 == variableId) {
            setItems((List<Photo>) value);
        } else if (28 == variableId) {
            setHighlighted((Boolean) value);
        } else if (8 == variableId) {
            setItemModel((ProfilePresenter) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemModel(@Nullable ProfilePresenter itemModel) {

        // Bit 0b100 is in no rebind mask, because onClick reads mItemModel directly.
        this.mItemModel = itemModel;
        synchronized (this) {
            dirtyFlags |= 0b100;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setItems(@Nullable List<Photo> items) {

        this.mItems = items;
        synchronized (this) {
            dirtyFlags |= 0b1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setHighlighted(@Nullable Boolean highlighted) {

        // Bit 0b10 reruns the large-URL choice and image loading, but not the visibility update.
        this.mHighlighted = highlighted;
        synchronized (this) {
            dirtyFlags |= 0b10;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    private PhotoGridBinding2(@Nullable DataBindingComponent contract, @NonNull View root, Object[] fields) {
        // The leading 0 is the count of observable fields. Slots 1 to 3 go to the three image
        // views, and slots 4 and 5 to the id-only text view and layout.
        super(contract, root, 0
                , (ShapeableImageView) fields[1]
                , (ShapeableImageView) fields[2]
                , (ShapeableImageView) fields[3]
                , (LinearLayout) fields[5]
                , (TextView) fields[4]
        );

        // initialize fields
        this.root = (LinearLayout) fields[0];
        // initialize views
        this.primaryImage.setTag(null);
        this.root.setTag(null);
        this.secondaryImage.setTag(null);
        this.tertiaryImage.setTag(null);
        setRootTag(root);

        // initialize click listeners
        onSecondPhotoClick = new ClickHandler(this, 2);
        onFirstPhotoClick = new ClickHandler(this, 1);
        onThirdPhotoClick = new ClickHandler(this, 3);

        invalidateAll();
    }

}
