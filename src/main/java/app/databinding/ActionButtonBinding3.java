/*
 * Binds a layout so that clicking rootLayout, a view held by PanelBinding, calls dismiss on the
 * ScreenViewModel held by the binding. The constructor maps five views through mapBindings, passes
 * them to PanelBinding, and creates one ClickHandler with this binding as its callback. Rebinding
 * is driven by the dirtyFlags bitmask: setters and invalidateAll set bits, and executeBindings
 * takes and clears them under the object lock before doing any work. Only bit 0x2, set by
 * invalidateAll, attaches the listener. The view model is read when the click happens, so
 * replacing it needs no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

import callback.ClickHandler;
import app.options.ScreenViewModel;

public class ActionButtonBinding3 extends PanelBinding implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // Maps the four views found by id to slots 1 to 4 of the bindings array; slot 0 holds the
        // root, which the constructor casts to ConstraintLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.S, 1);
        viewsWithIds.put(R.id.Z0, 2);
        viewsWithIds.put(R.id.P0, 3);
        viewsWithIds.put(R.id.t, 4);
    }

    // listeners
    @NonNull
    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll overwrites it with
     * 0x2 alone.
     */
    private long dirtyFlags = -1L;
    public ActionButtonBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock keeps any flag a setter raises on another thread
        // during the bind, so it is handled on the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            {
                this.rootLayout.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public final void onClick(int id, View view) {
        ScreenViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.dismiss();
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
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ScreenViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // executeBindings tests only 0x2, so a pass triggered from here leaves the views as
            // they are; onClick picks up the new model directly.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted; any other id leaves the binding unchanged and returns false.
        if (11 == variableId) {
            setViewModel((ScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ActionButtonBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

}
