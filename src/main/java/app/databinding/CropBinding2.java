/*
 * Binds the crop screen: the only view work is attaching one click listener to the floating action
 * button, and a click on it calls cropImage on the CropHandler held in action. setPickerModel sets
 * bit 0x1 and requests a rebind, invalidateAll sets 0x4, and only 0x4 makes executeBindings
 * install the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.steelkiwi.cropiwa.CropIwaView;

import callback.ClickHandler;

public class CropBinding2 extends CropBinding implements ClickHandler.ClickCallback { 

    private final View.OnClickListener clickListener;

    private long dirtyFlags;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = null;
        sparseIncludeIds = new SparseIntArray();
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.b1, 2);
        // Views with ids b1 and z land in slots 2 and 3 of the bindings array, which go to the
        // superclass as the toolbar and the CropIwaView.
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.z, 3);
    }

    public CropBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIncludeIds));
    }

    private CropBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 0 means no LiveData slots are observed, so onFieldChange has no field to handle and
        // always returns false.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (CropIwaView) bindings[3]
            , (ExtendedFloatingActionButton) bindings[1]
            , (MaterialToolbar) bindings[2]
        );
        this.dirtyFlags = -1;
        this.coordinatorLayout.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full invalidate installs the listener; a later setPickerModel sets 0x1, which
        // this check ignores, because onClick reads action at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(this.clickListener);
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
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setPickerModel((photo.ui.CropHandler) variable);
        }
        else if (40 == variableId) {
            setPickerCallback((photo.ui.PhotoCropViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        public void setPickerModel(@Nullable photo.ui.CropHandler PickerModel) {
        // The CropHandler is kept in action, and a confirm click calls it.
        this.action = PickerModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
        /**
         * Stores the view model in stateHandler without touching dirtyFlags or requesting a
         * rebind; no method in this class reads it back.
         */
        public void setPickerCallback(@Nullable photo.ui.PhotoCropViewModel PickerCallback) {
        this.stateHandler = PickerCallback;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        photo.ui.CropHandler stateHandler = this.action;

        // With no CropHandler set, the click has no effect.
        if (stateHandler != null) { stateHandler.cropImage(); }
    }

}
