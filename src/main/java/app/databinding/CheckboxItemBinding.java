/*
 * Two-way binds a checkbox to a CheckboxItemView. executeBindings pushes the item's label resource
 * and checked state into the checkbox, and mCheckedListener pushes user toggles back through
 * setChecked on the item. Dirty bit 0x1 marks a new item and 0x2 a full rebind. The inverse
 * listener is installed only on a full rebind, which the constructor's invalidateAll triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.binding.ViewBindingKt;
import app.choice.CheckboxItemView;

public class CheckboxItemBinding extends ViewModelBinding {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    /**
     * A null map means both bound views are found by binding tag: slot 0 the root, slot 1 the
     * checkbox.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Inverse Binding Event Handlers
    private InverseBindingListener mCheckedListener = new InverseBindingListener() {
        // Runs when the checkbox's checked state changes; it reads the new state first, then
        // stores it on whichever item is bound now.
        @Override
        public void onChange() {
            // writes the checkbox state back to the bound item
            boolean checked = mCheckBox.isChecked();
            // itemView
            CheckboxItemView itemView = mViewModel;
            // With no item bound, the toggle is read and dropped.
            if (itemView != null) {
                itemView.setChecked(checked);
            }
        }
    };
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    @NonNull
    private final MaterialCheckBox mCheckBox;

    public CheckboxItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludedLayouts, sViewsWithIds));
    }
    private CheckboxItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no field observers, so changes made inside the item are not picked up until
        // setState or invalidateAll runs again.
        super(bindingComponent, root, 0
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mCheckBox = (MaterialCheckBox) bindings[1];
        this.mCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CheckboxItemView callingItemView = this.mViewModel;
        // A null item yields label 0 and unchecked; both values are used only when mask 0x3 is
        // set.
        final int callingItemViewLabelResId = ((dirtyFlags & 0x3L) != 0) ? ((callingItemView != null) ? callingItemView.getLabelResId() : 0) : 0;
        final boolean callingItemViewChecked = ((dirtyFlags & 0x3L) != 0) ? ((callingItemView != null) ? callingItemView.isChecked() : false) : false;
        if ((dirtyFlags & 0x3L) != 0) {
            // Label and checked state are rewritten together on any item change or full rebind.
            ViewBindingKt.setTextRes(this.mCheckBox, callingItemViewLabelResId);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCheckBox, callingItemViewChecked);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Passes no plain change listener, only the inverse listener, and only on a full
            // rebind.
            CompoundButtonBindingAdapter.setListeners(this.mCheckBox, null, mCheckedListener);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 16 is the item; any other id returns false.
        if (16 == variableId) {
            setState((CheckboxItemView) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setState(@Nullable CheckboxItemView State) {
        this.mViewModel = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
}
