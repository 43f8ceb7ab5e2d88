/*
 * Binds a list item whose only behaviour is a button click that runs a Kotlin Function0 set as
 * variable 7. The callback is stored but not pushed into any view. The click listener is attached
 * once, on a full rebind, and reads the current callback each time it fires, so a null callback
 * makes clicks do nothing.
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

import callback.ClickHandler;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public class ClickableButtonBinding extends ItemActionBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These three views have ids but no binding tags and are mapped by id into slots 2 to 4;
        // slots 0 and 1 are the tagged root and button.
        viewIdMap.put(R.id.Y, 2);
        viewIdMap.put(R.id.W0, 3);
        viewIdMap.put(R.id.D0, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Bit 0x1 marks a new callback and 0x2 a full rebind; -1 starts with both set.
     */
    private long dirtyFlags = -1L;

    public ClickableButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        this(bindingComponent, viewRoot, mapBindings(bindingComponent, viewRoot, 5, includedLayouts, viewIdMap));
    }

    private ClickableButtonBinding(DataBindingComponent bindingComponent,  View viewRoot,  Object[] args) {
        super(bindingComponent, viewRoot, 0
                , (ImageView) args[2]
                , (MaterialButton) args[1]
                , (TextView) args[4]
                , (TextView) args[3]
        );
        this.rootLayout = (ConstraintLayout) args[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(viewRoot);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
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
            // executeBindings checks only 0x2, so only this path attaches the button listener.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int index,  Object variable) {
        boolean matched = true;
        if (7 == index) setCallback((kotlin.jvm.functions.Function0) variable);
        else matched = false;
        return matched;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered (local field count 0), so there is
        // nothing to mark.
        return false;
    }

    /**
     * No view reads bit 0x1; a new callback takes effect on the next click because onClick reads
     * mActionState directly.
     */
    public void setCallback(@Nullable kotlin.jvm.functions.Function0 callback) {
        this.mActionState = callback;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
    }

    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // callback
        kotlin.jvm.functions.Function0 callback = this.mActionState;
        boolean callbackJavaLangObjectNull = false;

        // actionState != null

        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {
            // The callback is read at click time, so the latest one set through setCallback runs.
            callback.invoke();
        }
    }
}
