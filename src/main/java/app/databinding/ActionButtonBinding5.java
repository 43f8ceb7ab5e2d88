/*
 * Binds a layout with a button and two text views to an ActionCallback and a FeelingsViewModel.
 * Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock and updates only the views whose inputs
 * changed. A button click goes through a ClickHandler back to onClick, which reads the callback at
 * click time, so replacing the callback needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import app.model2.FaceCheckResult;
import vf.ActionCallback;
import vf.FeelingsViewModel;
import callback.ClickHandler;

public class ActionButtonBinding5 extends DualTextButtonBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps the view with id i1 to slot 3 of the four-slot bindings array that the private
     * constructor reads.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.i1, 3);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks a new callback, 0x2 a new view model and 0x4 a full rebind from invalidateAll.
     */
    private long dirtyFlags;
    private final View.OnClickListener clickListener;

    public ActionButtonBinding5(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits in one locked step means a setter that runs during binding
        // sets its bit again, and the next pass picks it up instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final FeelingsViewModel feelingsVM = secondaryModel;
        int secondaryMFeelingsVMICheckResultLabelRes = 0;
        // Mask 0x6 covers a new view model or a full rebind. For example, after setViewModel alone
        // the flags are 0x2, so the label is refreshed but the listener is not reattached. The
        // label resource stays 0 when the view model or its result is null.
        FaceCheckResult secondaryMFeelingsVMI
                    = ((dirtyFlags & 0x6L) != 0) ?
                ((feelingsVM != null) ? feelingsVM.getCheckResult() : null)
                : null;
        if ((dirtyFlags & 0x6L) != 0) {

            if (secondaryMFeelingsVMI != null) {
                secondaryMFeelingsVMICheckResultLabelRes = secondaryMFeelingsVMI.getLabelResId();
            }
        }

        // The click listener holds no data, so it only has to be attached on the full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            firstButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.primaryText.setText(secondaryMFeelingsVMICheckResultLabelRes);
        }
    }

    @Override
    public final void onClick(int v, View view) {
        // Clicks that arrive before setCallback, or while the callback is null, do nothing.
        ActionCallback callback = this.primaryModel;
        if (callback != null) callback.requestVerification();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the bits rather than ORing them, so it also overwrites the -1 set by
            // the constructor.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public void setCallback(ActionCallback callback) {
        this.primaryModel = callback;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        // 39 is the same id that setVariable routes to setCallback.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setViewModel(FeelingsViewModel viewModel) {
        this.secondaryModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for any id other than 39 and 40; a value of the wrong type for a known id
     * fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setCallback((ActionCallback) variable);
        }
        else if (40 == variableId) {
            setViewModel((FeelingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ActionButtonBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
        );
        this.dirtyFlags = -1;
        this.firstButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        setRootTag(root);
        // Click id 1 is handed to onClick, which ignores it because only one view is clickable.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
