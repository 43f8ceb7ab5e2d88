/*
 * Binds a toolbar-and-container layout that holds two variables, a SettingsView and a
 * SettingsViewModel, but binds no expression to any view. The setters only store the references in
 * pageState and pageAction, without a dirty bit or a rebind. executeBindings just clears pending
 * flags, so the binding's work is locating the toolbar and the frame once, at construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

import app.settings.SettingsView;
import app.settings.SettingsViewModel;

public class ToolbarContainerBindingImpl extends ToolbarFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids b1 and x have no binding expressions and are found by id into slots 1 and 2; only
        // slot 0 comes from a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.b1, 1);
        sViewsWithIds.put(R.id.x, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // pending dirty flags; all set until the first rebind
    private long mDirtyFlags = -1L;

    public ToolbarContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolbarContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData slots are observed, matching onFieldChange returning false for every id.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // runs a final binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No block reads this bit. It only keeps hasPendingBindings true until the next
                // pass zeroes the flags.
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
        boolean variableSet = true;
        // Id 39 takes a SettingsView and 40 a SettingsViewModel; anything else returns false. A
        // value of the wrong type fails the cast.
        if (39 == variableId) {
            setToolbarViewModel((SettingsView) variable);
        }
        else if (40 == variableId) {
            setToolbarHandler((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolbarViewModel(@Nullable SettingsView ToolbarViewModel) {
        // No dirty bit, notifyPropertyChanged or rebind follows, so listeners on this binding are
        // not told that the value changed.
        this.pageState = ToolbarViewModel;
    }
    public void setToolbarHandler(@Nullable SettingsViewModel ToolbarHandler) {
        this.pageAction = ToolbarHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound here, so a pass only clears the dirty flags
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
