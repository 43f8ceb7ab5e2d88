package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import java.util.List;

import app.likes.LikesFilter;
import callback.BindingCheckedListener;
import kotlin.jvm.functions.Function2;

/**
 * One filter of the likes filter sheet: the filter at selectedIndex in items, as a check box.
 * Checking it calls model(selectedIndex, checked).
 */
public class ItemFilterWhoLikesMeBinding extends OptionsBinding implements BindingCheckedListener.CheckedCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView1;
    // listeners
    @NonNull
    private final CompoundButton.OnCheckedChangeListener mCallback1;

    public ItemFilterWhoLikesMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemFilterWhoLikesMeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingCheckedListener(this, 1);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The parent sets the four values through the setters; no variable id reaches here.
        return false;
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void setItems(@Nullable List Items) {
        this.mItems = Items;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public void setSelectedIndex(@Nullable Integer SelectedIndex) {
        this.mSelectedIndex = SelectedIndex;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable Function2 Model) {
        this.mModel = Model;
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
        boolean enabled = ViewDataBinding.safeUnbox(mEnabled);
        List items = mItems;
        int index = ViewDataBinding.safeUnbox(mSelectedIndex);
        LikesFilter filter = null;

        if ((dirtyFlags & 0x16L) != 0) {
                // items[selectedIndex]; an index outside the list binds nothing
                if (items != null && index >= 0 && index < items.size()) {
                    filter = (LikesFilter) items.get(index);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView1.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x16L) != 0 && filter != null) {
            this.mboundView1.setText(filter.getTitleRes());
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, filter.isChecked());
        }
        if ((dirtyFlags & 0x10L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, mCallback1, null);
        }
    }
    // callback impls
    @SuppressWarnings("unchecked")
    public final void onCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        Function2 model = mModel;
        if (model != null) {
            model.invoke(ViewDataBinding.safeUnbox(mSelectedIndex), callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enabled
        flag 1 (0x2L): items
        flag 2 (0x4L): selectedIndex
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
