/*
 * Binding for a layout made of a single FrameLayout, with no variables and no observable fields.
 * It only tracks whether its one-time bind is still pending. invalidateAll sets the single dirty
 * bit, and executeBindings just clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameBinding extends SimpleLayoutBinding {


    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Null because the layout has no views found by id, so mapBindings returns the root alone.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    @NonNull
    private final FrameLayout root;
    private long dirtyFlags = -1L;

    public FrameBinding(@NonNull DataBindingComponent contract, @NonNull View root) {
        // Looks up a single view, the root.
        this(contract, root, ViewDataBinding.mapBindings(contract, root, 1, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate. Clearing the flag makes hasPendingBindings report
        // false after the first pass.
        synchronized (this) {
            this.dirtyFlags = 0;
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
            dirtyFlags = 0b1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    private FrameBinding(@Nullable DataBindingComponent contract, @NonNull View root, Object[] fields) {
        super(contract, root, 0
        );

        // initialize fields
        this.root = (FrameLayout) fields[0];
        // initialize views
        this.root.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

}
