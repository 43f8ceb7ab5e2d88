/*
 * Binds one new-likes list row from an item whose getNewLikes() StateFlow supplies a NewLikes
 * value, and routes taps to a PhotoHandler. Setters and flow emissions set bits in dirtyFlags and
 * request a rebind; executeBindings takes and clears the bits under the lock and redraws only what
 * they cover. The flow is observed through local field slot 0, so each emission comes back through
 * onFieldChange to onNewLikesChanged. Bits: 0x1 flow emitted, 0x2 item set, 0x4 handler set, 0x8
 * full invalidate, and 0x10/0x20 record a non-premium or premium value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.NewLikes;
import com.mirelix.lavendr.model.entity.view.ConversationViewItem;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.callback2.PhotoHandler;
import kotlinx.coroutines.flow.StateFlow;

public class NewLikeItemBinding extends LikeItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 0x8;
     * hasPendingBindings reports any non-zero value.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback3;

    static {
        sViewsWithIds.put(R.id.l0, 3);
        sViewsWithIds.put(R.id.t0, 4);
    }

    public NewLikeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Only fieldId 0, the whole-value change, marks bit 0x1. Returning true tells ViewDataBinding
     * to schedule a rebind, and any other id is ignored.
     */
    private boolean onNewLikesChanged(StateFlow object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ConversationViewItem.NewLikeItem item = NewLikeItemBinding.this.item;
        boolean itemNewLikesPremium = false;
        // 0xb covers bits 0x1, 0x2 and 0x8 but not 0x4. After setClickHandler alone, 0x4 & 0xb is
        // 0, so nothing is redrawn. That is enough because onClick reads the handler when tapped.
        long itemDirty = dirtyFlags & 0xbL;
        NewLikes itemNewLikesGetValue;
        String itemNewLikesName;
        String itemNewLikesBlurHash;
        if (itemDirty != 0L) {
            StateFlow itemNewLikes;
            if (item != null) {
                itemNewLikes = item.getNewLikes();
            } else {
                itemNewLikes = null;
            }
            // Re-points observation slot 0 at the current item's flow, or drops it when the item
            // or flow is null, so a replaced item stops driving this row.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, itemNewLikes);
            if (itemNewLikes != null) {
                itemNewLikesGetValue = (NewLikes) itemNewLikes.getValue();
            } else {
                itemNewLikesGetValue = null;
            }
            // A null item, flow or value leaves name and blur hash null and premium false; those
            // still reach the views below and clear them.
            if (itemNewLikesGetValue != null) {
                itemNewLikesName = itemNewLikesGetValue.getName();
                itemNewLikesBlurHash = itemNewLikesGetValue.getBlurHash();
                itemNewLikesPremium = itemNewLikesGetValue.getPremium();
            } else {
                itemNewLikesName = null;
                itemNewLikesBlurHash = null;
            }
            if (itemDirty != 0L) {
                // 0x20 marks that the photo url is needed (premium), 0x10 that it is not
                if (itemNewLikesPremium) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            itemNewLikesGetValue = null;
            itemNewLikesName = null;
            itemNewLikesBlurHash = null;
        }
        String itemNewLikesSmallPhotoUrl = (dirtyFlags & 0x20L) != 0L && itemNewLikesGetValue != null
                ? itemNewLikesGetValue.getSmallPhotoUrl() : null;
        long avatarDirty = 0xbL & dirtyFlags;
        // The URL is passed only for premium entries. For example, premium false sets 0x10 and
        // leaves the URL null, so setImageUrl receives only the o3 drawable and the blur hash.
        String avatarUrl = avatarDirty != 0L && itemNewLikesPremium ? itemNewLikesSmallPhotoUrl : null;
        if (avatarDirty != 0L) {
            ShapeableImageView avatar = this.avatar;
            ViewBindingKt.setImageUrl(avatar, avatarUrl, AppCompatResources.getDrawable(avatar.getContext(), R.drawable.o3), 0, itemNewLikesBlurHash, null);
            // The NewLikes name is written into the view held in the time field.
            TextViewBindingAdapter.setText(this.time, itemNewLikesName);
        }
        // mCallback3 never changes, so it is attached only on the full invalidate (0x8) from the
        // constructor or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.mboundView0.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ConversationViewItem.NewLikeItem item = NewLikeItemBinding.this.item;
        PhotoHandler viewState = NewLikeItemBinding.this.viewState;
        if (viewState != null) {
            viewState.onSelected(item);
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
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Stores the item, marks 0x2 and notifies property id 16, the same id setVariable accepts. The
     * rebind it schedules re-reads and re-registers the item's flow.
     */
    public void setItem(ConversationViewItem.NewLikeItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setClickHandler(PhotoHandler clickHandler) {
        this.viewState = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onNewLikesChanged((StateFlow) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setItem((ConversationViewItem.NewLikeItem) variable);
        } else if (19 == variableId) {
            setClickHandler((PhotoHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private NewLikeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single StateFlow slot. Slot 0 is the root, 1 the
        // avatar, 2 the time view, and 3 and 4 the views with ids l0 and t0 from sViewsWithIds.
        super(bindingComponent, root, 1
                , (ShapeableImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.avatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Source id 1 is fixed here; onClick does not branch on it.
        this.mCallback3 = new ClickHandler(this, 1);
        invalidateAll();
    }
}
