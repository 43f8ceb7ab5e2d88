/*
 * Makes a whole LinearLayout clickable and forwards each click to a Kotlin Function0 set through
 * setListener or setVariable. The click listener is attached during the first binding pass. The
 * function is looked up only when a click arrives, so replacing it needs no view update.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

public class LinearClickableBinding extends ActionHandlerBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout container;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public LinearClickableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has a single bound view, so mapBindings returns a one-slot array whose index
        // 0 is the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LinearClickableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only bit executeBindings checks, and it drives attaching the click
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id leaves state unchanged and returns false.
        if (7 == variableId) {
            setListener((Function0) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable Function0 Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 0x1 is never tested in executeBindings; the new function is simply picked up by
            // the next onClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            this.container.setOnClickListener(clickListener);
        }
    }
    /**
     * The listener is read into a local once per click, and a null listener makes the click a
     * no-op.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener

        final Function0 listener = this.mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.invoke();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
