/*
 * Concrete binding for the action card. It maps the layout's views into slots, attaches one fixed
 * click handler to the action button, and sends each click to whatever click listener variable is
 * set at that moment. Dirty bit 0x1 marks a new click listener and 0x2 marks a full rebind.
 * executeBindings reacts only to 0x2, because the listener is read when the click happens rather
 * than when binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

@SuppressWarnings("unchecked")
public class ActionCardBinding2 extends ActionButtonBinding4 implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_icon, 2);
        sViewsWithIds.put(R.id.action_subtitle, 3);
        sViewsWithIds.put(R.id.action_title, 4);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener clickListener7;
    // Dirty flags tracking pending updates
    private long mDirtyFlags = -1L;

    public ActionCardBinding2(final DataBindingComponent bindingComponent,
            final View root) {
        // mapBindings fills an array of 5 slots, and the private constructor casts each slot to
        // the view type the parent expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActionCardBinding2(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (MaterialButton) bindings[1]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        clickListener7 = new ClickHandler(this, 1);
        // Starts with a full rebind pending, so the first executeBindings attaches the click
        // handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 19 is the variable id for the click listener. Any other id returns false so the caller
        // knows the variable was not taken.
        if (19 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(clickListener7);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        View.OnClickListener clickListener = this.clickListener;
        // With no listener set, a click does nothing.
        if (clickListener != null) {
            clickListener.onClick(callbackArg_0);
        }
    }
}
