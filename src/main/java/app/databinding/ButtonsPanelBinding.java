/*
 * Binds a view model's stored value and reset state to a title, an action button and a caption
 * inside a toolbar layout, and routes action-button clicks to a ResetPasswordView handler. Setters
 * and the resetSent LiveData observer only set dirty bits and request a rebind. executeBindings
 * later takes those bits and updates just the views whose inputs changed. The button text and the
 * caption follow resetSent, while the title follows only the view model. Clicks read resetSent at
 * click time, not the value from the last bind.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

import callback.ClickHandler;
import app.settings.ProfileViewModel;
import app.settings.ResetPasswordView;

/**
 * Binds title, action button and caption text from viewModel, and forwards action clicks to
 * handler. Dirty bits: 0b1 resetSent value change, 0b10 handler, 0b100 viewModel, 0b1000 full
 * invalidation. Bits 0b10000 to 0b10000000 record which resetSent branch was taken.
 */
public class ButtonsPanelBinding extends ToolbarBinding2 implements ClickHandler.ClickCallback {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Maps the ids of views that have no binding expressions to their slots in the fields array,
     * here slots 4 to 7.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    @NonNull
    private final ConstraintLayout root;
    /**
     * A single ClickHandler with source id 1 that calls back into onClick.
     */
    @NonNull
    private final View.OnClickListener onClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with the
     * full-invalidation bit before any bind.
     */
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.c1, 4);
        viewsWithIds.put(R.id.b1, 5);
        viewsWithIds.put(R.id.S, 6);
        viewsWithIds.put(R.id.a0, 7);
    }

    public ButtonsPanelBinding(@NonNull DataBindingComponent contract, @NonNull View root) {
        // Finds the 8 views of the layout and hands them to the private constructor as an array,
        // with the root in slot 0.
        this(contract, root, ViewDataBinding.mapBindings(contract, root, 8, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the resetSent LiveData registered in executeBindings.
                return onLiveDataChange((MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onLiveDataChange(MutableLiveData<Boolean> liveData, int fieldId) {
        // Only field id 0, the id for a change of the whole value, marks the binding dirty. Any
        // other id reports no change.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0b1;
                }
                // Returning true tells the base class that a rebind is needed.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step. A setter or LiveData change that
        // arrives during this pass therefore sets fresh bits and triggers another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable MutableLiveData<Boolean> viewModelResetSent = null;
        @Nullable ProfileViewModel viewModel = this.mViewModel;
        @Nullable Boolean viewModelResetSent_value = null;
        boolean viewModelResetSentIsTrue = false;

        @Nullable String titleText = null;
        @Nullable String actionButtonText = null;
        @Nullable String captionText = null;
        @Nullable String viewModelStoredValue = null;


        // 0b1101 is resetSent, viewModel or full invalidation. A handler change alone rebinds
        // nothing, because handler is read only on click.
        if ((dirtyFlags & 0b1101) != 0) {
            if ((dirtyFlags & 0b1100) != 0) {
                {
                    if (viewModel != null) {
                        // viewModel.storedValue
                        viewModelStoredValue = viewModel.getStoredValue();
                    }
                }
            }
            {
                if (viewModel != null) {
                    // viewModel.resetSent
                    viewModelResetSent = viewModel.getResetSent();
                }
            }
            // Observes the current resetSent under local field 0. With a null view model this
            // passes null, which drops any earlier registration.
            this.updateLiveDataRegistration(0, (LiveData<?>) viewModelResetSent);

            if (viewModelResetSent != null) {
                // viewModel.resetSent.value
                viewModelResetSent_value = viewModelResetSent.getValue();
            }
            {
                // safeUnbox(viewModel.resetSent.value)
                viewModelResetSentIsTrue = ViewDataBinding.safeUnbox(viewModelResetSent_value);
            }
            if ((dirtyFlags & 0b1101) != 0) {
                if (viewModelResetSentIsTrue) {
                    dirtyFlags |= 0b100000 | 0b10000000;
                } else {
                    dirtyFlags |= 0b10000 | 0b1000000;
                }
            }

            if ((dirtyFlags & 0b1100) != 0) {
                // Formats the title from the stored value. When viewModel is null, the format
                // argument is null.
                titleText = this.titleView.getResources().getString(R.string.hc, viewModelStoredValue);
            }
            if ((dirtyFlags & 0b1101) != 0) {
                // A null view model or a null value unboxes to false. Until resetSent holds true,
                // the button and caption show the second pair of strings.
                if (viewModelResetSentIsTrue) {
                    actionButtonText = this.actionButton.getResources().getString(R.string.L6);
                    captionText = this.captionView.getResources().getString(R.string.d5);
                } else {
                    actionButtonText = this.actionButton.getResources().getString(R.string.L);
                    captionText = this.captionView.getResources().getString(R.string.Sd);
                }
            }

        }

        // The listener object never changes, so it is attached only on full invalidation, which
        // the constructor triggers once.
        if ((dirtyFlags & 0b1000) != 0) {
            this.actionButton.setOnClickListener(this.onClickListener);
        }
        if ((dirtyFlags & 0b1101) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
            TextViewBindingAdapter.setText(this.captionView, captionText);
        }
        // Example: setViewModel sets 0b100, which passes this mask. A resetSent change alone (0b1)
        // leaves the title untouched.
        if ((dirtyFlags & 0b1100) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }

    }

    @Override
    public final void onClick(int sourceId, View callback) {

        @Nullable MutableLiveData<Boolean> viewModelResetSent = null;
        @Nullable Boolean viewModelResetSent_value = null;
        // Both references are read from fields at click time, so the latest setHandler and
        // setViewModel take effect without a rebind.
        ResetPasswordView javaLangObjectNullHandler = this.mDataModel;
        @Nullable ProfileViewModel viewModel = this.mViewModel;
        boolean javaLangObjectNullViewModel = (javaLangObjectNullHandler) != null;
        boolean viewModelNotNull = (viewModel) != null;
        // Non-short-circuit AND of the two null checks. The click goes on only when both the
        // handler and the view model are set.
        boolean javaLangObjectNullHandlerViewModelNotNull = javaLangObjectNullViewModel & viewModelNotNull;

        // Requires both handler and viewModel. Without a resetSent LiveData the click is
        // dropped, but a null value inside it is still passed on.
        if (javaLangObjectNullHandlerViewModelNotNull) {
            {
                if (viewModel != null) {
                    // viewModel.resetSent
                    viewModelResetSent = viewModel.getResetSent();
                }
            }
            {
                if (viewModelResetSent != null) {
                    // viewModel.resetSent.value
                    viewModelResetSent_value = viewModelResetSent.getValue();

                    // Passes resetSent's current value, which may be null, rather than the value
                    // used at the last bind.
                    javaLangObjectNullHandler.onResetResult(viewModelResetSent_value);
                }
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, including after a handler-only change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. The full bit alone passes every mask in executeBindings, so
            // other pending bits add nothing.
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Ids 39 and 40 are the handler and viewModel variables. For any other id nothing is
        // stored, and false tells the caller the layout has no such variable.
        boolean variableSet = true;
        if (39 == variableId) {
            setHandler((ResetPasswordView) value);
        } else if (40 == variableId) {
            setViewModel((ProfileViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable ResetPasswordView handler) {

        // Stored in mDataModel, which onClick reads as the handler.
        this.mDataModel = handler;
        synchronized (this) {
            dirtyFlags |= 0b10;
        }
        // Notifies observers under variable id 39, then schedules executeBindings.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ProfileViewModel viewModel) {

        // Stored in mViewModel. Bit 0b100 makes the next pass reread storedValue, re-register
        // resetSent and rebind all three texts.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0b100;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Slot 0 is the root and slots 1 to 3 are the three views this class binds, whose tags are
     * cleared below. Slots 4 to 7 are the views found by id.
     */
    private ButtonsPanelBinding(@Nullable DataBindingComponent contract, @NonNull View root, Object[] fields) {
        // 1 is the count of observable local fields, here the resetSent LiveData.
        super(contract, root, 1
                , (MaterialButton) fields[3]
                , (TextView) fields[2]
                , (ImageView) fields[6]
                , (TextView) fields[7]
                , (TextView) fields[1]
                , (MaterialToolbar) fields[5]
                , (AppBarLayout) fields[4]
        );

        // initialize views
        this.actionButton.setTag(null);
        // Clears the binding tags that mapBindings used to locate these views.
        this.titleView.setTag(null);
        this.root = (ConstraintLayout) fields[0];
        this.root.setTag(null);
        this.captionView.setTag(null);
        // Tags the root with this binding so DataBindingUtil.getBinding can find it later.
        setRootTag(root);

        // initialize click listeners
        onClickListener = new ClickHandler(this, 1);

        // Marks everything dirty and requests the first bind, which also attaches the click
        // listener.
        invalidateAll();
    }

}
