/*
 * Concrete binding for the shimmer row that turns four variables into view state. Each setter
 * stores its value, sets a dirty bit (enabled 0x1, title 0x2, expanded 0x4, click action 0x8, full
 * rebind 0x10) and requests a rebind. executeBindings takes and clears the bits and updates only
 * the views they affect. The expanded flag drives the icon, label, badge and status views, and
 * when true it replaces the bound title with a fixed string. Row clicks go through one handler
 * that calls the current click action.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mirelix.lavendr.R;

@SuppressWarnings("unchecked")
public class ShimmerCardBinding extends ShimmerRowBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    private final TextView labelText;
    // listeners
    private final View.OnClickListener clickListener;
    // Dirty flags tracking pending updates
    private long mDirtyFlags = -1L;

    public ShimmerCardBinding(final DataBindingComponent bindingComponent,
            final View root) {
        // Seven slots: 0 is the shimmer container and 1 the root ConstraintLayout. Slots 2 to 4
        // and 6 go to the parent's views, and slot 5 is the label kept here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShimmerCardBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ShimmerFrameLayout) bindings[0]
                , (TextView) bindings[4]
                );
        this.badgeView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[5];
        this.labelText.setTag(null);
        this.statusView.setTag(null);
        this.shimmerView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        clickListener = new ClickHandler(this, 1);
        // A full rebind is pending from the start, so the first executeBindings attaches the click
        // handler and applies every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 20, 3, 26 and 7 select enabled, title, expanded and click action. Any other id is
        // refused with false.
        if (20 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (3 == variableId) {
            setTitle((String) variable);
        }
        else if (26 == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (7 == variableId) {
            setClickAction((Function0) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClickAction(Function0 clickAction) {
        // The click action is read when the row is clicked, so its bit 0x8 triggers no view
        // update.
        this.clickAction = clickAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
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
        Boolean enabled = this.enabled;
        String title = this.title;
        Boolean expanded = this.expanded;
        boolean safeUnboxExpanded = false;
        // Enabled is unboxed only when it or a full rebind is dirty. safeUnbox turns a null
        // Boolean into false, so a null enabled passes false to setShimmerActive.
        boolean safeUnboxEnabled = (dirtyFlags & 0x11L) != 0 ? ViewDataBinding.safeUnbox(enabled) : false;
        Drawable expandedIconDrawable = null;
        String expandedLabel = null;
        boolean notExpanded = false;

        // Mask 0x16 covers title, expanded and full rebind. The expanded value is needed in all
        // three cases because it decides which title is shown.
        if ((dirtyFlags & 0x16L) != 0) {
            safeUnboxExpanded = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= safeUnboxExpanded ? 1088L : 544L;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                if (safeUnboxExpanded) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Only an expanded or full-rebind change reloads the label and icon, so a title-only
            // change skips these resource lookups.
            if ((dirtyFlags & 0x14L) != 0) {
                expandedLabel = this.labelText.getResources().getString(safeUnboxExpanded
                        ? R.string.shimmer_label_expanded : R.string.shimmer_label_collapsed);
                expandedIconDrawable = safeUnboxExpanded
                        ? AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_shimmer_expanded)
                        : AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_shimmer_collapsed);
                notExpanded = !safeUnboxExpanded;
            }
        }
        String expandedTitle = null;
        // The fixed title is loaded only when bit 0x100 was set above, which happens when expanded
        // is true.
        if ((dirtyFlags & 0x100L) != 0) {
            expandedTitle = getRoot().getContext().getString(R.string.shimmer_title_expanded);
        }
        // when expanded, the fixed title replaces the bound one
        long titleFlags = dirtyFlags & 0x16L;
        // Example: after setExpanded(true) the bits are 0x4, so titleFlags is 0x4 and the fixed
        // expanded string goes to labelView in place of the bound title. After setExpanded(false)
        // the bound title is shown again. When titleFlags is 0, no title is applied.
        if (titleFlags != 0) {
            if (safeUnboxExpanded) {
                title = expandedTitle;
            }
        } else {
            title = null;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            ViewBindingAdapters.setVisible(this.badgeView, notExpanded);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, expandedIconDrawable);
            TextViewBindingAdapter.setText(this.labelText, expandedLabel);
            // statusView gets the raw Boolean, while badgeView gets the unboxed negation. A null
            // expanded therefore passes true for the badge.
            ViewBindingAdapters.setVisible(this.statusView, expanded);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            ViewBindingKt.setShimmerActive(this.shimmerView, safeUnboxEnabled);
        }
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.labelView, title);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Copying the field into a local means the null check and the call use the same value.
        Function0 clickAction = this.clickAction;
        if (clickAction != null) {
            clickAction.invoke();
        }
    }
}
