/*
 * Binds a toggleable song row. A SongItem supplies the artist, song name and cover URL. A Boolean
 * flag picks an on or off toggle icon, and a PhotoHandler receives the item when the row is
 * clicked. Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings
 * then snapshots and clears those bits and updates only the views whose bits are set. The fields
 * being bound are inherited from ProfileCardBinding.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;

import app.binding.ViewBindingKt;
import app.callback2.PhotoHandler;
import callback.ClickHandler;
import app.favorites.SongItem;

public class ItemToggleBinding extends ProfileCardBinding implements ClickHandler.ClickCallback {

    private final ConstraintLayout rootLayout;

        /**
         * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
         * The bits are 0x1 item, 0x2 enabled flag, 0x4 view model and 0x8 full rebind.
         */
        private long dirtyFlags = -1L;

    private final android.view.View.OnClickListener clickListener;

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    public ItemToggleBinding(final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The mapped array has five slots. Slot 0 becomes the root ConstraintLayout, and slots 1
        // to 4 are handed to the superclass constructor as the row's views.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseIntArray));
    }

    private ItemToggleBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[4]
        , (ShapeableImageView) bindings[2]
        , (TextView) bindings[3]
        );
        // Clearing the tags that mapBindings used to locate these views leaves them free for other
        // use.
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.avatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet it reaches every branch of executeBindings. For example,
                // 0x8 & 0x9 = 0x8 and 0x8 & 0xa = 0x8, so text, image, icon and listener are all
                // bound.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFlag(@Nullable Boolean enabled) {
        this.isEnabled = enabled;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Property id 15 matches the id that setVariable routes to this setter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable SongItem item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PhotoHandler viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 16, 15 and 19 map to item, flag and view model. Any other id returns false and
        // leaves the binding unchanged.
        if (16 == variableId) {
            setItem((SongItem) variable);
        } else if (15 == variableId) {
            setFlag((Boolean) variable);
        } else {
            if (19 != variableId) {
                return false;
            }
            setViewModel((PhotoHandler) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter called while binding runs
        // sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SongItem item = this.item;
        Boolean isEnabled = this.isEnabled;
        Drawable iconIsEnabledIconDrawableIconDrawable = null;
        String itemArtistName1;
        String itemSongPhotoUrl;
        String itemSongName;

        // Item values are read only when the item bit or the full-rebind bit is set. A null item
        // yields nulls, which clears the texts and image.
        if ((dirtyFlags & 0x9L) != 0 && item != null) {
            itemSongPhotoUrl = item.getCoverPhotoUrl();
            itemSongName = item.getSongName();
            itemArtistName1 = item.getSongArtist();
        } else {
            itemArtistName1 = null;
            itemSongName = null;
            itemSongPhotoUrl = null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset flag shows the off icon.
                boolean androidxDatabindingViewDataBindingSafeUnboxIsEnabled = ViewDataBinding.safeUnbox(isEnabled);
                if ((dirtyFlags & 0xaL) != 0) {
                    // The 0x10 or 0x20 bit is added only to the local copy and is not read again
                    // in this method.
                    dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxIsEnabled ? 0x20L : 0x10L;
                }
                Context context;
                int drawableRes;
                if (androidxDatabindingViewDataBindingSafeUnboxIsEnabled) {
                    context = this.icon.getContext();
                    drawableRes = R.drawable.ic_toggle_on;
                }
                else {
                    context = this.icon.getContext();
                    drawableRes = R.drawable.ic_toggle_off;
                }
                // With the flag true and bit 0x2 set, the icon becomes ic_toggle_on loaded through
                // AppCompatResources.
                iconIsEnabledIconDrawableIconDrawable = AppCompatResources.getDrawable(context, drawableRes);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconIsEnabledIconDrawableIconDrawable);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The title view receives the artist name and the subtitle view receives the song
            // name.
            TextViewBindingAdapter.setText(this.titleText, itemArtistName1);
            ViewBindingKt.setImageUrl(this.avatar, itemSongPhotoUrl, null, 0, null, null);
            TextViewBindingAdapter.setText(this.subtitleText, itemSongName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The click listener is attached only on a full rebind, because it never changes
            // afterwards.
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId , View view) {
        SongItem item = this.item;
        PhotoHandler viewModel = this.viewModel;
        // A click with no view model does nothing. A null item is passed through unchanged.
        if ((viewModel) != (null)) {
            viewModel.onSelected(item);
        }
    }
}
