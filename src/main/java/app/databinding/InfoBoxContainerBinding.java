/*
 * Binds a frame layout that wraps one included layout, whose binding is kept as an
 * IconLabelBinding child. The only value it binds is the child's title, read from a string
 * resource on a full rebind; it has no variables and observes no fields. Invalidation, the
 * pending-binding check and the lifecycle owner are all passed on to the child, so the two rebind
 * together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mirelix.lavendr.R;

public class InfoBoxContainerBinding extends PlaceholderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two binding slots: slot 0 is the root frame layout and slot 1 is the included layout, as
        // setIncludes declares on the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0
                , new String[] {"layout_settings_info_box"}
                , new int[] {1}
                , new int[] {R.layout.N1});
        sViewsWithIds = null;
    }

    // views
    private final FrameLayout container;
    private final IconLabelBinding infoBox;

    private long mDirtyFlags = -1L;

    public InfoBoxContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds)
        );
    }

    private InfoBoxContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.infoBox = (IconLabelBinding) bindings[1];
        setContainedBinding(this.infoBox);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag and marks the title as still to be set.
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child too makes the next pass rebind the included layout in full, not
        // just its title.
        infoBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, so a caller that flushes on
        // this check also reaches the child.
        if (infoBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Set the lifecycle owner for all local sub-binding variables
        infoBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.infoBox.setTitle(getRoot().getResources().getString(R.string.B2));
        }
        // Runs after setTitle so the child applies the new title in this same pass, not on a later
        // one.
        ViewDataBinding.executeBindingsOn(infoBox);
    }
}
