/*
 * Concrete binding for the button layout that routes the button's clicks to whichever
 * View.OnClickListener was set last. It installs one ClickHandler, built with this binding as its
 * callback, and onClick passes the clicked view to the current listener. setClickListener sets a
 * dirty bit and requests a rebind. executeBindings consumes the dirty bits, but only the
 * full-rebind bit does any work there, because the listener is read at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public class ButtonScreenBinding extends ActionButtonBinding6 implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions are found by id. Each value is the slot that view
        // takes in the array mapBindings fills, so slots 2 to 4 feed the image and the two text
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.E0, 2);
        sViewsWithIds.put(R.id.W0, 3);
        sViewsWithIds.put(R.id.F0, 4);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback10;

    public ButtonScreenBinding(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonScreenBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Slot 0 is the root ScrollView and slot 1 the button. Slot 4 goes to primaryText and slot
        // 3 to secondaryText.
        super(bindingComponent, root, 0,
                (MaterialButton) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[3]
        );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means a full rebind and replaces the all-ones initial value. Bit 0x1 marks a
            // changed click listener.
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
        // Only variable id 19 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (19 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // This only records the change. executeBindings never tests 0x1, because onClick reads
            // mClickListener on each click, so a new listener works without touching the button.
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running during this
            // pass leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The callback object is fixed for the binding's life, so it is attached once, on the
            // full-rebind pass.
            this.button.setOnClickListener(mCallback10);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // clickListener
        View.OnClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // A click that arrives while no listener is set is dropped.
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
