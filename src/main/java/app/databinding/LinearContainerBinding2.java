/*
 * Binds a layout whose only mapped view is the root LinearLayout, with no variables, no observed
 * LiveData and no listeners, so a binding pass only clears the pending flag. invalidateAll sets
 * 0x1 and requests a pass, and hasPendingBindings reports true until executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LinearContainerBinding2 extends LinearContainerBinding { 

    private long dirtyFlags;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = null;
        sparseIncludeIds = null;
    }

    public LinearContainerBinding2(final DataBindingComponent bindingComponent, final View root) {
        // The 1 is the size of the bindings array: only slot 0, the root container, is mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sparseIncludeIds));
    }

    private LinearContainerBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
        );
        this.dirtyFlags = -1;
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on the bits, so clearing them under the lock is the whole pass.
            this.dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true for every variableId and stores nothing, so a caller sees any variable as
        // accepted.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
