/*
 * Drives a change-password form of three password inputs with two-way text binding, an error under
 * each field, focus reporting, and a submit button whose enabled state follows the view model.
 * Seven LiveData slots, each read from the ChangePasswordViewModel held in settingsState, map one
 * to one onto dirty bits. A change marks its bit, and executeBindings clears all bits under the
 * lock, re-reads only the marked LiveData and pushes them into the matching views. Edits go back
 * through three InverseBindingListeners into the model's MutableLiveData. Focus, click and
 * editor-action listeners carry small ids that the callback methods use to choose a model or
 * contract call at event time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import callback.FocusCallback;
import callback.TextChangeListener;
import app.settings.ChangePasswordContract;
import app.settings.ChangePasswordField;

public class PasswordSettingsBinding extends SettingsFieldBinding implements ClickHandler.ClickCallback, TextChangeListener.TextChangeHandler, FocusCallback.FocusChangeHandler {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Both are null: there are no included layouts, and every view is found through its binding
     * tag.
     */
    private static final SparseIntArray viewsWithIds = null;
    /**
     * These listeners are built once in the constructor and attached only when executeBindings
     * sees the full-rebind bit.
     */
    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener submitClickListener;
    private final TextChangeListener formCallback;
    private final View.OnFocusChangeListener confirmFocusListener;
    private final View.OnFocusChangeListener newPasswordFocusListener;
    private final View.OnFocusChangeListener oldPasswordFocusListener;
    /**
     * Runs when inputField's text changes and writes it into getOldPassword(); with no view model
     * or a null LiveData the edit is dropped. The write marks bit 0x40, which sends the same text
     * back through TextViewBindingAdapter.setText, and that call skips unchanged text, so the
     * round trip does not loop.
     */
    private InverseBindingListener oldPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getOldPassword()
            String oldPasswordText = TextViewBindingAdapter.getTextString(inputField);
            // viewModel
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;
            // viewModel.getOldPassword()
            MutableLiveData viewModelEntry = null;

            if ((viewModel != null)) {
                viewModelEntry = viewModel.getOldPassword();

                if (viewModelEntry != null) {
                    viewModelEntry.setValue(((String) (oldPasswordText)));
                }
            }
        }
    };
    /**
     * Same two-way path for newPasswordInput and getNewPassword(); the write comes back as bit
     * 0x10.
     */
    private InverseBindingListener newPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getNewPassword()
            String newPasswordText = TextViewBindingAdapter.getTextString(newPasswordInput);
            // viewModel
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;
            // viewModel.getNewPassword()
            MutableLiveData viewModelNewEntry = null;

            if ((viewModel != null)) {
                viewModelNewEntry = viewModel.getNewPassword();

                if (viewModelNewEntry != null) {
                    viewModelNewEntry.setValue(((String) (newPasswordText)));
                }
            }
        }
    };
    /**
     * Same two-way path for confirmPasswordInput and getConfirmPassword(); the write comes back as
     * bit 0x2.
     */
    private InverseBindingListener confirmPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getConfirmPassword()
            String confirmPasswordText = TextViewBindingAdapter.getTextString(confirmPasswordInput);
            // viewModel
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;
            // viewModel.getConfirmPassword()
            MutableLiveData viewModelConfirmedEntry = null;

            if ((viewModel != null)) {
                viewModelConfirmedEntry = viewModel.getConfirmPassword();

                if (viewModelConfirmedEntry != null) {
                    viewModelConfirmedEntry.setValue(((String) (confirmPasswordText)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 confirm error, 0x2 confirm text, 0x4 old error, 0x8 new error, 0x10 new text, 0x20
     * can-submit, 0x40 old text, 0x80 contract set, 0x100 view model set, 0x200 full rebind. Each
     * of the first seven equals 1 shifted by its LiveData slot number.
     */
    private long dirtyFlags = -1L;
    private final com.google.android.material.textfield.TextInputLayout oldPasswordLayout;
    private final com.google.android.material.textfield.TextInputLayout newPasswordLayout;
    private final com.google.android.material.textfield.TextInputEditText newPasswordInput;
    private final com.google.android.material.textfield.TextInputLayout confirmPasswordLayout;
    private final com.google.android.material.textfield.TextInputEditText confirmPasswordInput;
    private final com.google.android.material.button.MaterialButton cancelButton;
    private final com.google.android.material.button.MaterialButton submitButton;
    private final android.widget.ScrollView scrollView;

    public PasswordSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Fills an array of 9 tagged views; the casts below rely on that index order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                includes, viewsWithIds));
    }
    private PasswordSettingsBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // 7 is the number of LiveData slots (0 to 6) handled by onFieldChange. bindings[2] becomes
        // the base class's inputField, which holds the old password text.
        super(bindingComponent, root, 7
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        );
        this.inputField.setTag(null);
        this.scrollView = ((android.widget.ScrollView) bindings[0]);
        this.scrollView.setTag(null);
        this.oldPasswordLayout = ((com.google.android.material.textfield.TextInputLayout) bindings[1]);
        this.oldPasswordLayout.setTag(null);
        this.newPasswordLayout = ((com.google.android.material.textfield.TextInputLayout) bindings[3]);
        this.newPasswordLayout.setTag(null);
        this.newPasswordInput = ((com.google.android.material.textfield.TextInputEditText) bindings[4]);
        this.newPasswordInput.setTag(null);
        this.confirmPasswordLayout = ((com.google.android.material.textfield.TextInputLayout) bindings[5]);
        this.confirmPasswordLayout.setTag(null);
        this.confirmPasswordInput = ((com.google.android.material.textfield.TextInputEditText) bindings[6]);
        this.confirmPasswordInput.setTag(null);
        this.cancelButton = ((com.google.android.material.button.MaterialButton) bindings[7]);
        this.cancelButton.setTag(null);
        this.submitButton = ((com.google.android.material.button.MaterialButton) bindings[8]);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new ClickHandler(this, 5);
        formCallback = new TextChangeListener(this, 3);
        oldPasswordFocusListener = new FocusCallback(this, 1);
        submitClickListener = new ClickHandler(this, 6);
        confirmFocusListener = new FocusCallback(this, 4);
        newPasswordFocusListener = new FocusCallback(this, 2);
        // Replaces the initial -1 with 0x200, so the first pass reads every slot and attaches
        // every listener.
        invalidateAll();
    }

    /**
     * Slot 5. As in every handler below, only field id 0 marks a bit; other ids return false. Bit
     * 0x20 reaches only the submitButton enabled step.
     */
    private boolean onSubmitEnabledChanged(LiveData localSubmitEnabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b100000L;
        }
        return true;
    }

    /**
     * Slot 0; bit 0x1 reaches only the confirm-field error.
     */
    private boolean onConfirmPasswordErrorChanged(LiveData localConfirmPasswordError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b1L;
        }
        return true;
    }

    /**
     * Slot 3; bit 0x8 reaches only newPasswordLayout's error.
     */
    private boolean onNewPasswordErrorChanged(LiveData localNewPasswordError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b1000L;
        }
        return true;
    }

    /**
     * Slot 2; bit 0x4 reaches only oldPasswordLayout's error.
     */
    private boolean onOldPasswordErrorChanged(LiveData localOldPasswordError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b100L;
        }
        return true;
    }

    /**
     * Slot 4; bit 0x10 reaches only newPasswordInput's text.
     */
    private boolean onNewPasswordTextChanged(MutableLiveData localNewPasswordText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b10000L;
        }
        return true;
    }

    /**
     * Slot 1; bit 0x2 reaches only confirmPasswordInput's text.
     */
    private boolean onConfirmPasswordTextChanged(MutableLiveData localConfirmPasswordText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b10L;
        }
        return true;
    }

    /**
     * Slot 6; bit 0x40 reaches only inputField's text.
     */
    private boolean onOldPasswordTextChanged(MutableLiveData localOldPasswordText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b1000000L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock lets changes that arrive mid-pass set bits
        // for another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChangePasswordViewModel changePasswordViewModel = this.settingsState;
        java.lang.Integer newPasswordError = null;
        java.lang.Integer oldPasswordError = null;
        java.lang.Integer confirmPasswordError = null;
        java.lang.String oldPasswordText = null;
        boolean submitEnabled = false;
        java.lang.String confirmPasswordText = null;
        java.lang.String newPasswordText = null;

        // 0x37f covers every bit except 0x80, so a contract-only change skips all LiveData reads.
        if ((dirtyFlags & 0x37fL) != 0) {
            // Each block's mask is 0x300 plus its own bit. A new view model or full rebind
            // therefore re-reads and re-registers all seven slots, while one LiveData change
            // touches only its own. Example: a confirm-error change sets 0x1; 0x1 & 0x301 is
            // nonzero but 0x1 & 0x302 is zero, so only this block runs.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData localConfirmPasswordError = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getConfirmPasswordError()
                    localConfirmPasswordError = changePasswordViewModel.getConfirmPasswordError();
                }
                // Points slot 0 at the current model's LiveData and drops any earlier
                // registration; with no model it passes null and the slot is left unobserved.
                updateLiveDataRegistration(0, localConfirmPasswordError);
                if (localConfirmPasswordError != null) {
                    confirmPasswordError = (Integer) localConfirmPasswordError.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData localConfirmPasswordText = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getConfirmPassword()
                    localConfirmPasswordText = changePasswordViewModel.getConfirmPassword();
                }
                updateLiveDataRegistration(1, localConfirmPasswordText);
                if (localConfirmPasswordText != null) {
                    confirmPasswordText = (String) localConfirmPasswordText.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData localOldPasswordError = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getOldPasswordError()
                    localOldPasswordError = changePasswordViewModel.getOldPasswordError();
                }
                updateLiveDataRegistration(2, localOldPasswordError);
                if (localOldPasswordError != null) {
                    oldPasswordError = (Integer) localOldPasswordError.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData localNewPasswordError = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getNewPasswordError()
                    localNewPasswordError = changePasswordViewModel.getNewPasswordError();
                }
                updateLiveDataRegistration(3, localNewPasswordError);
                if (localNewPasswordError != null) {
                    newPasswordError = (Integer) localNewPasswordError.getValue();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData localNewPasswordText = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getNewPassword()
                    localNewPasswordText = changePasswordViewModel.getNewPassword();
                }
                updateLiveDataRegistration(4, localNewPasswordText);
                if (localNewPasswordText != null) {
                    newPasswordText = (String) localNewPasswordText.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData localSubmitEnabled = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getCanSubmit()
                    localSubmitEnabled = changePasswordViewModel.getCanSubmit();
                }
                updateLiveDataRegistration(5, localSubmitEnabled);
                // safeUnbox turns null into false, so with no model or no value the submit button
                // is disabled.
                submitEnabled = ViewDataBinding.safeUnbox(localSubmitEnabled != null ? (Boolean) localSubmitEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData localPasswordText = null;
                if (changePasswordViewModel != null) {
                    // read changePasswordViewModel.getOldPassword()
                    localPasswordText = changePasswordViewModel.getOldPassword();
                }
                updateLiveDataRegistration(6, localPasswordText);
                if (localPasswordText != null) {
                    oldPasswordText = (String) localPasswordText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // On the first pass this runs before the watcher below is attached, so the initial
            // old-password text is not written back into the model.
            TextViewBindingAdapter.setText(this.inputField, oldPasswordText);
        }
        // Listeners and watchers are attached only on a full rebind; their callbacks read
        // mViewModel and viewModel when they fire, so setViewModel needn't reattach them.
        if ((dirtyFlags & 0x200L) != 0) {
            android.view.View.OnFocusChangeListener callbackVar_handlerViewOnFocusChangeListener0 = (android.view.View.OnFocusChangeListener) this.oldPasswordFocusListener;
            this.inputField.setOnFocusChangeListener(callbackVar_handlerViewOnFocusChangeListener0);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,
                    (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, oldPasswordTextListener);
            android.view.View.OnFocusChangeListener callbackVar_handlerViewOnFocusChangeListener01 = (android.view.View.OnFocusChangeListener) this.newPasswordFocusListener;
            this.newPasswordInput.setOnFocusChangeListener(callbackVar_handlerViewOnFocusChangeListener01);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,
                    (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordTextListener);
            // An editor action on the confirm field goes to formCallback (id 3) and then
            // onTextChanged, which submits just as the submit button does.
            ViewBindingAdapters.setEditorActionListener(this.confirmPasswordInput, this.formCallback);
            android.view.View.OnFocusChangeListener callbackVar_callbackArgOnFocusChangeListener02 = (android.view.View.OnFocusChangeListener) this.confirmFocusListener;
            this.confirmPasswordInput.setOnFocusChangeListener(callbackVar_callbackArgOnFocusChangeListener02);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,
                    (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordTextListener);
            this.cancelButton.setOnClickListener(this.cancelClickListener);
            this.submitButton.setOnClickListener(this.submitClickListener);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // setErrorRes receives null when the model has no error value or there is no model.
            ViewBindingKt.setErrorRes(this.oldPasswordLayout, oldPasswordError);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            ViewBindingKt.setErrorRes(this.newPasswordLayout, newPasswordError);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.newPasswordInput, newPasswordText);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ViewBindingKt.setErrorRes(this.confirmPasswordLayout, confirmPasswordError);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.confirmPasswordInput, confirmPasswordText);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // Tracks canSubmit and is refreshed only when bit 0x20, a new model or a full rebind
            // is pending.
            this.submitButton.setEnabled(submitEnabled);
        }
    }
    @Override
    public final void onTextChanged(int viewId, EditText editText) {
        // localize variables for thread safety
        // viewModel
        ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;

        if (viewModel != null) {
            viewModel.submit();
        }
    }
    @Override
    public final void onClick(int viewId, View view) {
        // Id 5 uses the ChangePasswordContract stored in the field named viewModel and opens
        // reset-password. Id 6 submits through settingsState. A null target makes the tap do
        // nothing.
        if (viewId == 5) {
            // submitHandler
            ChangePasswordContract contract = PasswordSettingsBinding.this.viewModel;

            if (contract != null) {
                contract.openResetPassword();
            }
        } else if (viewId == 6) {
            // viewModel
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;

            if (viewModel != null) {
                viewModel.submit();
            }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True while any bit waits, including right after construction.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onFocusChange(int viewId, View view, boolean hasFocus) {
        if (viewId == 1) {
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;

            if (viewModel != null) {
                viewModel.onFocusChanged(hasFocus, ChangePasswordField.oldPassword);
            }
        } else if (viewId == 2) {
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;

            if (viewModel != null) {
                viewModel.onFocusChanged(hasFocus, ChangePasswordField.newPassword);
            }
        } else if (viewId == 4) {
            ChangePasswordViewModel viewModel = PasswordSettingsBinding.this.settingsState;

            if (viewModel != null) {
                viewModel.onFocusChanged(hasFocus, ChangePasswordField.newPasswordConfirm);
            }
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x200 drops other pending bits safely, because every mask in
            // executeBindings includes 0x200 or 0x300.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of updateLiveDataRegistration in executeBindings;
        // an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onConfirmPasswordErrorChanged((LiveData) object, fieldId);
            case 1 :
                return onConfirmPasswordTextChanged((MutableLiveData) object, fieldId);
            case 2 :
                return onOldPasswordErrorChanged((LiveData) object, fieldId);
            case 3 :
                return onNewPasswordErrorChanged((LiveData) object, fieldId);
            case 4 :
                return onNewPasswordTextChanged((MutableLiveData) object, fieldId);
            case 5 :
                return onSubmitEnabledChanged((LiveData) object, fieldId);
            case 6 :
                return onOldPasswordTextChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 39 and 40 are binding-variable ids; any other id changes nothing and returns false.
        if (39 == variableId) {
            setSubmitHandler((ChangePasswordContract) variable);
        }
        else if (40 == variableId) {
            setViewModel((ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 is in no executeBindings mask, so this pass updates no view; onClick reads the
     * stored contract at tap time.
     */
    public void setSubmitHandler(ChangePasswordContract submitHandler) {
        this.viewModel = submitHandler;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * Bit 0x100 is in every LiveData mask but not in 0x200. All seven slots are therefore re-read
     * and re-registered against the new model, while the listeners stay attached.
     */
    public void setViewModel(ChangePasswordViewModel viewModel) {
        this.settingsState = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

}
