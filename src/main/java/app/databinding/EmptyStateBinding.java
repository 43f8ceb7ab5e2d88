/*
 * Binds a five-view header layout onto ProfileHeaderBinding3 and accepts a fingerprint view model,
 * but its bind pass writes nothing to the views. The constructor finds the views through the id
 * table and passes them to the base class. It then marks the binding dirty and asks for a rebind.
 * executeBindings later only clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import com.mirelix.lavendr.R;

public class EmptyStateBinding extends ProfileHeaderBinding3 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the five-entry bindings array. Slot 0, the root frame,
        // needs no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e0, 1);
        sViewsWithIds.put(R.id.k1, 2);
        sViewsWithIds.put(R.id.e1, 3);
        sViewsWithIds.put(R.id.r, 4);
    }

    public EmptyStateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmptyStateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read back as: 4 is a text view, 1 the image, 0 the frame used as
        // headerContainer, and 3 and 2 the remaining text views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.headerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 replaces the all-ones field initializer, so hasPendingBindings reports
                // true until the first pass runs.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 40 is taken. Any other id returns false, so the caller can tell that the
        // variable was not stored.
        if (40 == variableId) {
            setViewModel((app.viewmodel.FingerprintViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model in headerState without setting a dirty bit or requesting a rebind.
     */
    public void setViewModel(app.viewmodel.FingerprintViewModel ViewModel) {
        this.headerState = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work done in a pass is resetting the flags, which turns hasPendingBindings
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
