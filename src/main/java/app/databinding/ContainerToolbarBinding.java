/*
 * Binds a layout that holds a toolbar and a fragment container and has no bound variables or
 * observed fields. It only hands the two views to ToolbarFragmentBinding and keeps a dirty flag,
 * which executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;

public class ContainerToolbarBinding extends ToolbarFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views that have an id but no bound expressions, mapped to their binding index.
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Set to 1 by invalidateAll; when nonzero, hasPendingBindings returns true.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public ContainerToolbarBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three views are mapped: the root at 0, and the toolbar and fragment container at the
        // indexes listed in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the only work here; nothing is bound to these views.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Every id is reported as accepted, and no value is stored.
        return true;
    }

    private ContainerToolbarBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // Zero local fields, so onFieldChange is never given an observable to handle.
        super(dataBindingComponent, view, 0, (FragmentContainerView)array[2], (MaterialToolbar)array[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    static {
        (viewsWithIds = new SparseIntArray()).put(R.id.toolbar, 1);
        // The fragment container goes to index 2 and the toolbar to 1; the constructor casts these
        // same slots.
        ContainerToolbarBinding.viewsWithIds.put(R.id.fragmentContainer, 2);
    }
}
