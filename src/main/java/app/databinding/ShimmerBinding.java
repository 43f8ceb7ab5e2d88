/*
 * Binds a shimmer placeholder made of a root shimmer layout and six id-mapped placeholder views,
 * which are handed to BaseShimmerBinding. The binding takes no variables. Its bind pass, triggered
 * by invalidateAll in the constructor, calls setShimmerActive with true. Later passes change
 * nothing unless the binding is invalidated again.
 */
package app.databinding;

import android.view.View;

import com.mirelix.lavendr.R;

public class ShimmerBinding extends BaseShimmerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids map to slots 1 to 6. Slot 0 is the root shimmer layout, which needs no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.x0, 1);
        sViewsWithIds.put(R.id.y0, 2);
        sViewsWithIds.put(R.id.z0, 3);
        sViewsWithIds.put(R.id.A0, 4);
        sViewsWithIds.put(R.id.B0, 5);
        sViewsWithIds.put(R.id.C0, 6);
    }
    // views
    private final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    public ShimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            );
        this.shimmerLayout = (com.facebook.shimmer.ShimmerFrameLayout) bindings[0];
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, and it drives the single write in executeBindings.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing, since this class has no variable fields.
        boolean variableSet = true;
            return variableSet;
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
        // Only a pass carrying bit 0x1, set by invalidateAll, reaches setShimmerActive.
        if ((dirtyFlags & 0x1L) != 0) {

            app.binding.ViewBindingKt.setShimmerActive(this.shimmerLayout, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
