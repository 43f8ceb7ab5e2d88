/*
 * Binds a single-field edit form: a text input, its layout hint, a submit button, and a
 * surrounding state view that shows a status message with a retry action. The form's
 * SingleItemEditViewModel supplies two observed LiveData values, the input text in slot 0 and the
 * status message in slot 1, plus an item type that gives the hint's string resource. Text flows
 * both ways: executeBindings pushes the LiveData value into the input, and an
 * InverseBindingListener writes typed text back. Button taps go to submit on the view model and
 * retries to an InputValidator, each read at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.view.StateWrapperView;

import app.choice.InputValidator;
import app.choice.SingleItemEditViewModel;
import app.choice.state.StateWrapperBindings;
import callback.ClickHandler;

public class TextInputBinding2 extends TextInputBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final StateWrapperView mStateView;
    private final MaterialButton mButton;
    private final View.OnClickListener mClickListener1;
    private final View.OnClickListener mClickListener2;
    // Writes text typed into the input back to the view model.
    private InverseBindingListener inputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text and stores it only when both the model and its LiveData
            // exist; otherwise the edit stays only in the view.
            String inputValue = TextViewBindingAdapter.getTextString(TextInputBinding2.this.input);
            SingleItemEditViewModel inputModel = TextInputBinding2.this.mInputModel;
            if (inputModel != null) {
                MutableLiveData inputValueObj = inputModel.getInputValue();
                if (inputValueObj != null) {
                    // Setting the value notifies slot 0, which sets bit 1 and binds the same text
                    // back. TextViewBindingAdapter.setText leaves the view untouched when the text
                    // is equal, so the round trip does not loop.
                    inputValueObj.setValue(inputValue);
                }
            }
        }
    };
    // Bit set of changed variables and LiveData fields awaiting rebinding.
    private long mDirtyFlags = -1L;

    public TextInputBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Bits: 1 input LiveData, 2 status LiveData, 4 retry handler, 8 form view model, 16 full
        // invalidation. Mask 27 is the union of the masks 25, 24 and 26 used below.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SingleItemEditViewModel inputModel = this.mInputModel;
        String inputValue = null;
        String hint = null;
        String errorMessage = null;
        if ((dirtyFlags & 27L) != 0L) {
            LiveData errorMessageObj;
            long dirtyFlagsLocal;
            if ((dirtyFlags & 25L) != 0L) {
                errorMessageObj = null;
                if (inputModel != null) {
                    errorMessageObj = inputModel.getInputValue();
                }

                // Re-registering moves observation to the current model's LiveData when the model
                // is replaced.
                this.updateLiveDataRegistration(0, errorMessageObj);
                inputValue = errorMessageObj != null ? (String)errorMessageObj.getValue() : null;
            }

            // The item type is not observed, so the hint is refreshed only when the model is set
            // or everything is invalidated.
            if ((dirtyFlags & 24L) != 0L) {
                SingleItemEditViewModel.ItemType itemType = null;
                if (inputModel != null) {
                    itemType = inputModel.getItemType();
                }

                // A label resource of 0, or no item type at all, yields a null hint without a
                // resource lookup. A nonzero id is loaded as a string from the root view's
                // context.
                dirtyFlagsLocal = itemType != null ? (long)itemType.getLabelRes() : 0L;
                hint = dirtyFlagsLocal != 0L ? this.getRoot().getContext().getString((int)dirtyFlagsLocal) : null;
            }

            if ((dirtyFlags & 26L) != 0L) {
                errorMessageObj = null;
                if (inputModel != null) {
                    errorMessageObj = inputModel.getStatusMessage();
                }

                this.updateLiveDataRegistration(1, errorMessageObj);
                errorMessage = errorMessageObj != null ? (String)errorMessageObj.getValue() : null;
            }
        }

        if ((dirtyFlags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.input, inputValue);
        }

        // The text watcher and the button listener are installed once, on full invalidation.
        if ((dirtyFlags & 16L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, this.inputandroidTextAttrChanged);
            this.mButton.setOnClickListener(this.mClickListener2);
        }

        if ((dirtyFlags & 26L) != 0L) {
            // The retry listener is passed along with the message each time the status changes.
            StateWrapperBindings.configureState(this.mStateView, errorMessage, this.mClickListener1);
        }

        if ((dirtyFlags & 24L) != 0L) {
            this.inputLayout.setHint(hint);
        }
    }

    @Override
    public final void onClick(int dirtyFlagsLocal, View username) {
        // Id 1 comes from the state view's retry listener and id 2 from the button.
        switch(dirtyFlagsLocal) {
            case 1:
                InputValidator retryHandler = this.mInputValidator;
                if (retryHandler != null) {
                    retryHandler.retry();
                }
                break;
            case 2:
                SingleItemEditViewModel inputModel = this.mInputModel;
                if (inputModel != null) {
                    inputModel.submit();
                }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits, so the first pass after construction runs with bit 16 alone,
            // which every block below tests.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    private boolean onChangeTextData(MutableLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    private boolean onChangeErrorData(MutableLiveData localFieldId, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        // Slot 0 maps to bit 1 and slot 1 to bit 2, and only field id 0 counts. Returning true
        // makes the base class schedule a rebind.
        switch(localFieldId) {
            case 0:
                changed = this.onChangeTextData((MutableLiveData)object, fieldId);
                break;
            case 1:
                changed = this.onChangeErrorData((MutableLiveData)object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 39 is the retry handler and 40 the form view model. Bit 4, set for the retry handler,
        // is in no mask, because that handler is only read on click.
        if (39 == variableId) {
            this.setRetryHandler((InputValidator)variable);
            handled = true;
        } else {
            if (40 != variableId) {
                return false;
            }

            this.setFormViewModel((SingleItemEditViewModel)variable);
            handled = true;
        }

        return handled;
    }

    public void setRetryHandler(InputValidator RetryHandler) {
        this.mInputValidator = RetryHandler;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setFormViewModel(SingleItemEditViewModel formViewModel) {
        this.mInputModel = formViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    private TextInputBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 state view, 1 input layout, 2 input, 3 button. The 2 is the number of observed
        // LiveData slots.
        super(bindingComponent, root, 2, (TextInputEditText) bindings[2], (TextInputLayout) bindings[1]);
        this.input.setTag(null);
        this.mStateView = (StateWrapperView) bindings[0];
        this.mStateView.setTag(null);
        this.mButton = (MaterialButton) bindings[3];
        this.mButton.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        this.mClickListener1 = new ClickHandler(this, 1);
        this.mClickListener2 = new ClickHandler(this, 2);
        // Triggers the first pass, which installs the watcher and listeners and reads every value.
        invalidateAll();
    }
}
