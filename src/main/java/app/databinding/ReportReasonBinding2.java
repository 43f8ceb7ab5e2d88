/*
 * Binds one report-reason row whose root TextView shows the reason's text. Tapping the row passes
 * that reason to a PhotoHandler callback. Setters mark dirty bits and request a rebind, and
 * executeBindings snapshots the bits to decide whether to attach the listener and refresh the
 * text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirelix.lavendr.entity.ReportReasonEntity;

import app.callback2.PhotoHandler;
import callback.ClickHandler;

public class ReportReasonBinding2 extends ReportReasonBinding implements ClickHandler.ClickCallback {

    private final TextView labelView;

        /**
         * The bits are 0x1 reason, 0x2 callback and 0x4 full rebind. The constructor's
         * invalidateAll sets 0x4.
         */
        private long dirtyFlags = -1L;

    private final android.view.View.OnClickListener clickListener;

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    public ReportReasonBinding2(final DataBindingComponent bindingComponent, @NonNull final View root) {
        // A single slot: the root view itself is the label TextView.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sparseIntArray));
    }

    private ReportReasonBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // No observed fields are reserved, so onFieldChange never sees a change.
        super(bindingComponent, root, 0
        );
        this.labelView = (TextView) bindings[0];
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 16 sets the reason and id 19 the callback. Other ids return false.
        if (16 == variableId) {
            setReason((ReportReasonEntity) variable);
        }
        else if (19 == variableId) {
            setCallback((PhotoHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReason(@Nullable ReportReasonEntity Reason) {
        this.reason = Reason;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setCallback(@Nullable PhotoHandler Callback) {
        // The callback is kept in the inherited viewModel field, which onClick reads.
        this.viewModel = Callback;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportReasonEntity reason = this.reason;
        // read reason.label
        String callbackValue = (dirtyFlags & 0x5L) != 0 && reason != null ? reason.getText() : null;
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached once, on the full rebind.
            this.labelView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, callbackValue);
        }
    }

    @Override
    public final void onClick(int sourceId , View view) {
        // The reason is read at click time, so a reason set after binding is the one delivered.
        ReportReasonEntity reason = this.reason;
        PhotoHandler callback = this.viewModel;
        if ((callback) != (null)) {
            callback.onSelected(reason);
        }
    }
}
