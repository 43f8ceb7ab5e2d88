/*
 * Binds an about-text form inside a StateWrapperView to a MyProfileViewModel. The input shows
 * aboutInput and writes typed text back to it, aboutChanged enables the submit button, submit
 * calls saveAbout, and the wrapper shows statusMessage with a retry routed to a RetryHandler. The
 * three LiveData use observation slots 0 to 2, and each change sets a dirty bit and causes a
 * rebind. executeBindings clears the bits under the lock and touches only the views whose bits are
 * set. Bits: 0x1 aboutInput, 0x2 aboutChanged, 0x4 statusMessage, 0x8 handler set, 0x10 form state
 * set, 0x20 full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;
import app.favorites.MyProfileViewModel;
import app.favorites.RetryHandler;

public class RetryInputBinding extends FormInputBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // pushes text typed into the input back into formState.aboutInput
    private InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text as a String; with no form state or no aboutInput, the typed
            // text is simply not stored.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(input);
            MyProfileViewModel formState = RetryInputBinding.this.formState;
            if (formState != null) {
                MutableLiveData formStateAboutInput = formState.getAboutInput();
                if (formStateAboutInput != null) {
                    formStateAboutInput.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Starts at -1 so every bit is pending until the constructor's invalidateAll sets it to 0x20.
     */
    private long dirtyFlags = -1L;
    private final StateWrapperView mboundView0;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;

    public RetryInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 (aboutInput) sets 0x1. Like the other two slot handlers, only fieldId 0 counts, and
     * true asks for a rebind.
     */
    private boolean onTextChanged(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onEnabledChanged(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onRetryChanged(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MyProfileViewModel formState = RetryInputBinding.this.formState;
        boolean formStateAboutChangedValue = false;
        String formStateAboutInputValue;
        String formStateStatusLiveDataValue;
        // 0x37 is every bit except 0x8; a handler change needs no view work because onClick reads
        // formHandler at click time.
        if ((dirtyFlags & 0x37L) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                LiveData formStateAboutInput;
                if (formState != null) {
                    formStateAboutInput = formState.getAboutInput();
                } else {
                    formStateAboutInput = null;
                }
                // Points slot 0 at the current form state's aboutInput, or clears it when there is
                // none, so a new setFormState moves the observer.
                updateLiveDataRegistration(0, formStateAboutInput);
                if (formStateAboutInput != null) {
                    formStateAboutInputValue = (String) formStateAboutInput.getValue();
                } else {
                    formStateAboutInputValue = null;
                }
            } else {
                formStateAboutInputValue = null;
            }
            // For example, an aboutChanged emission sets only 0x2: masks 0x31 and 0x34 miss, so
            // only the button's enabled state is recomputed.
            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData formStateAboutChanged;
                if (formState != null) {
                    formStateAboutChanged = formState.getAboutChanged();
                } else {
                    formStateAboutChanged = null;
                }
                updateLiveDataRegistration(1, formStateAboutChanged);
                // safeUnbox turns a null Boolean into false, so the save button stays disabled
                // until aboutChanged holds a value.
                formStateAboutChangedValue = ViewDataBinding.safeUnbox(
                        formStateAboutChanged != null ? (Boolean) formStateAboutChanged.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                LiveData formStateStatusLiveData;
                if (formState != null) {
                    formStateStatusLiveData = formState.getStatusMessage();
                } else {
                    formStateStatusLiveData = null;
                }
                updateLiveDataRegistration(2, formStateStatusLiveData);
                if (formStateStatusLiveData != null) {
                    formStateStatusLiveDataValue = (String) formStateStatusLiveData.getValue();
                } else {
                    formStateStatusLiveDataValue = null;
                }
            } else {
                formStateStatusLiveDataValue = null;
            }
        } else {
            formStateStatusLiveDataValue = null;
            formStateAboutInputValue = null;
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            // Typing calls textChangedListener, which sets aboutInput; that change sets 0x1 and
            // writes the text back here. TextViewBindingAdapter.setText skips text equal to what
            // is already shown, which ends the loop.
            TextViewBindingAdapter.setText(this.input, formStateAboutInputValue);
        }
        // The watcher, character counter and submit listener depend on no variable, so they are
        // set only on the full invalidate.
        if ((dirtyFlags & 0x20L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, textChangedListener);
            ViewBindingKt.bindCharacterCounter(this.error, 500, R.id.a);
            this.submitButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            // mCallback6 is handed to the state wrapper and arrives in onClick as source 1
            // (retry).
            StateWrapperBindings.configureState(this.mboundView0, formStateStatusLiveDataValue, mCallback6);
        }
        // Stays false when there is no form state, because formStateAboutChangedValue keeps its
        // initial false.
        if ((dirtyFlags & 0x32L) != 0L) {
            this.submitButton.setEnabled(formStateAboutChangedValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                MyProfileViewModel formState = RetryInputBinding.this.formState;
                if (formState != null) {
                    formState.saveAbout();
                }
                break;
            }
            case 1: {
                RetryHandler formHandler = RetryInputBinding.this.formHandler;
                if (formHandler != null) {
                    formHandler.retry();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Marks only 0x8, which no view update reads, so the handler takes effect at the next click;
     * property id 39 matches setVariable.
     */
    public void setFormHandler(RetryHandler formHandler) {
        this.formHandler = formHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * Marks 0x10, which falls in masks 0x31, 0x32 and 0x34. The next pass therefore re-registers
     * all three LiveData from the new state and redraws from their values.
     */
    public void setFormState(MyProfileViewModel formState) {
        this.formState = formState;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTextChanged((MutableLiveData) object, fieldId);
            case 1:
                return onEnabledChanged((LiveData) object, fieldId);
            case 2:
                return onRetryChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setFormHandler((RetryHandler) variable);
        } else if (40 == variableId) {
            setFormState((MyProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private RetryInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 sizes observation slots 0 to 2 used above. Slot 0 is the wrapper
        // root, 1 the EditText input, 2 the error TextView, 3 the submit MaterialButton.
        super(bindingComponent, root, 3
                , (EditText) bindings[1]
                , (TextView) bindings[2]
                , (MaterialButton) bindings[3]
        );
        this.input.setTag(null);
        this.error.setTag(null);
        this.mboundView0 = (StateWrapperView) bindings[0];
        this.mboundView0.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // The ids given here must match the cases in onClick.
        this.mCallback5 = new ClickHandler(this, 2);
        this.mCallback6 = new ClickHandler(this, 1);
        invalidateAll();
    }
}
