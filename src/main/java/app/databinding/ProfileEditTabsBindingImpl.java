/*
 * Locates a toolbar, two frame layouts and a tab layout, and stores two variables that no binding
 * step reads. executeBindings only clears dirtyFlags, so a rebind changes nothing on screen. The
 * binding exposes the views and accepts the variables through setVariable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;

import app.favorites.RomeoApi;
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditViewModel;

public class ProfileEditTabsBindingImpl extends ProfileEditTabsBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.b1, 1);
        viewsWithIds.put(R.id.L0, 2);
        viewsWithIds.put(R.id.S0, 3);
        // All four non-root views are found by id: slot 1 is the toolbar, 2 the right frame, 3 the
        // tab layout and 4 the left frame, matching the constructor's casts.
        viewsWithIds.put(R.id.o0, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    public ProfileEditTabsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // There are no view expressions to apply, so the pass only resets the flags, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting 0x4 makes hasPendingBindings report true until the first pass runs.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 39 and 40 cast to RomeoApi and ProfileEditViewModel, so passing another type under
        // those ids throws ClassCastException.
        if (39 == variableId) {
            setViewState((RomeoApi) variable);
        }
        else if (40 == variableId) {
            setProfileEdit((ProfileEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewState(@Nullable RomeoApi ViewState) {
        // Only stores the value: it raises no flag, sends no notification and requests no rebind.
        this.viewState = ViewState;
    }
    public void setProfileEdit(@Nullable ProfileEditViewModel ProfileEdit) {
        this.profileEdit = ProfileEdit;
    }
    private ProfileEditTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[2]
            , (TabLayout) bindings[3]
            , (MaterialToolbar) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
