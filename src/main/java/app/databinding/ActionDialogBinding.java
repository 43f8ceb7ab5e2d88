/*
 * Wires a dialog layout's root frame and two buttons to an ActionDialogListener. The constructor
 * maps six views into binding slots, and the first binding pass attaches one click handler to each
 * clickable view. Each click comes back through onClick with a source id that selects dismiss,
 * onPrimaryClick or onSecondaryClick. The listener is read only when a click arrives, so
 * setViewModel just sets a dirty bit and requests a rebind, and the click listeners are not
 * attached again. The dirty flags live in a long that every access guards by synchronizing on
 * this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog2.ActionDialogListener;
import callback.ClickHandler;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

public class ActionDialogBinding extends ActionDialogBase implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no expressions take fixed slots after the clickable views: icon
        // 3, title 4, description 5, in the six-slot array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.description, 5);
    }

    /**
     * Bit 0x1 marks a new viewModel and bit 0x2 a full invalidation. The constructor's
     * invalidateAll replaces the starting value of all ones.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootFrame;
    // click listeners, keyed by the source id passed to onClick
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    @Nullable
    private final View.OnClickListener dismissClickListener;
    @Nullable
    private final View.OnClickListener primaryClickListener;

    public ActionDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Six is the slot count: 0 is the root frame, 1 and 2 are the buttons, and 3 to 5 are the
        // views listed in sViewsWithIds.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ActionDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The argument 0 is the count of observed local fields, which is why onFieldChange can
        // always return false.
        super(component, root, 0
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (MaterialButton) bindings[1]
                , (MaterialButton) bindings[2]
                , (TextView) bindings[5]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);

        setRootTag(root);
        // Each handler's number is the sourceId that onClick receives: 1 for the root frame, 2 for
        // the primary button, 3 for the secondary button.
        secondaryClickListener = new ClickHandler(this, 3);
        dismissClickListener = new ClickHandler(this, 1);
        primaryClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned, not OR-ed, because executeBindings tests only 0x2. Any 0x1
            // bit would add nothing.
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
        if (39 == variableId) {
            setViewModel((ActionDialogListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ActionDialogListener ViewModel) {

        this.viewModel = ViewModel;

        synchronized (this) {
            // Bit 0x1 is never tested in executeBindings. It only keeps hasPendingBindings true
            // until the next pass clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on the full pass. They keep working after viewModel changes
        // because onClick reads the field at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.rootFrame.setOnClickListener(dismissClickListener);
            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_ ) {
        // Each case reads viewModel when the click happens and does nothing if it is null. For
        // example, a tap on the root frame before setViewModel is called is ignored.
        switch(sourceId) {
            case 2: {
                // viewModel
                ActionDialogListener viewModel = ActionDialogBinding.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPrimaryClick();
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ActionDialogListener viewModel = ActionDialogBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.dismiss();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ActionDialogListener viewModel = ActionDialogBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSecondaryClick();
                }
                break;
            }
        }
    }
}
