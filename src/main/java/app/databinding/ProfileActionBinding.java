/*
 * Binds a layout with an image, two texts and an action button, and forwards button clicks to a
 * View.OnClickListener supplied from outside. setClickListener only stores the listener in the
 * inherited field clickListener and marks bit 0x1. executeBindings acts only on bit 0x2 from
 * invalidateAll, attaching the ClickHandler to the button. Because onClick reads the stored
 * listener on every click, a listener set later takes effect without any view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import callback.ClickHandler;

public class ProfileActionBinding extends ButtonItemBinding2 implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // The views with ids Y, W0 and D0 fill slots 2, 3 and 4 of the five-slot bindings array;
        // slot 0 is the root layout.
        viewIdMap.put(R.id.Y, 2);
        viewIdMap.put(R.id.W0, 3);
        viewIdMap.put(R.id.D0, 4);
    }

    private final ConstraintLayout rootLayout;
    /**
     * This is the ClickHandler attached to the button. It is separate from the inherited
     * clickListener field, which holds the caller's listener.
     */
    private final View.OnClickListener clickListener9;
    private long dirtyFlags;

    public ProfileActionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only the full-rebind bit matters here, since setting a listener needs no view change.
        if ((dirtyFlags & 0x2L) != 0) {
            actionButton.setOnClickListener(clickListener9);
        }
    }

    @Override
    public final void onClick(int v, View view) {
        // Does nothing until setClickListener has received a non-null listener, and the clicked
        // view is passed through unchanged.
        View.OnClickListener callback9 = this.clickListener;
        if (callback9 != null) callback9.onClick(view);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 19 is accepted; any other id returns false.
        if (19 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    private ProfileActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (MaterialButton) bindings[1]
        );
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        this.clickListener9 = new ClickHandler(this, 1);
        invalidateAll();
    }
}
