/*
 * Concrete binding for a ConstraintLayout holding a TabLayout and a ViewPager2, with a
 * TabsPagerAdapter as its one variable. setTabsModel only stores the adapter in the parent's
 * field: it sets no dirty bit and requests no rebind. executeBindings just clears the flags, so no
 * code here attaches the adapter to the pager.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.likes.TabsPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;

public class TabsPagerBinding2 extends TabsPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Tabs and pager are found by id at slots 1 and 2; slot 0, the root, is found by tag.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    public TabsPagerBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TabsPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TabLayout) bindings[1], (ViewPager2) bindings[2]);
        this.dirtyFlags = -1L;
        // this.root is the parent's ConstraintLayout field from slot 0, not the View parameter of
        // the same name.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 39 is the only one accepted; any other id is reported with false.
        if (39 == variableId) {
            setTabsModel((TabsPagerAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTabsModel(@Nullable TabsPagerAdapter TabsModel) {
        this.pagerAdapter = TabsModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
