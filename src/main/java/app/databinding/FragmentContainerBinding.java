/*
 * Binds a layout made of a LinearLayout root, a toolbar and a fragment container, and accepts a
 * ChangeEmailViewModel as variable 40. Nothing in the layout reads that variable, so
 * executeBindings only clears dirtyFlags and no observable is ever registered.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;

import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel;

public class FragmentContainerBinding extends FragmentHostBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so a binding is pending until the first executeBindings runs;
     * hasPendingBindings reports any non-zero value.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // Views with ids b1 and x land in slots 1 and 2, which the private constructor casts to
        // the toolbar and the fragment container.
        sViewsWithIds.put(R.id.b1, 1);
        sViewsWithIds.put(R.id.x, 2);
    }

    public FragmentContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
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
            // Sets the only bit this binding uses and schedules executeBindings, which clears it
            // again.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stores the model in the inherited viewState field without touching dirtyFlags or requesting
     * a rebind, since no view depends on it.
     */
    public void setViewModel(ChangeEmailViewModel viewModel) {
        this.viewState = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ChangeEmailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private FragmentContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing is observed, which is also why onFieldChange always
        // returns false; slot 0 is the root LinearLayout.
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[2]
                , (MaterialToolbar) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
