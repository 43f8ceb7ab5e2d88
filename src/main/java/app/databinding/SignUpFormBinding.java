/*
 * Binds the sign-up form in both directions. The email and password inputs are written from, and
 * write back to, MutableLiveData on the view model held in mStepModel, while error values, a
 * status message and a can-submit flag flow one way into the layouts and buttons. setViewModel and
 * setPresenter set dirty bits and request a rebind; executeBindings then re-reads whichever of six
 * LiveData slots the bits select, re-registers their observers and updates only the matching
 * views. LiveData changes return through onFieldChange, and text edits return through emailWatcher
 * and passwordWatcher. Focus, click and editor-action events are routed by source id to the view
 * model or to the presenter held in mViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import callback.ClickHandler;
import callback.FocusCallback;
import callback.TextChangeListener;
import app.ui.onboarding.OnboardingPresenter;

public class SignUpFormBinding extends OnboardingFormBinding implements ClickHandler.ClickCallback, TextChangeListener.TextChangeHandler, FocusCallback.FocusChangeHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIds;
    static {
        sIncludes = null;
        // The toolbar is found by its id and placed in slot 8, which the constructor hands to the
        // parent.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 8);
    }
    /**
     * Slot 1 is the StateWrapperView that shows the status message. Slot 6 is the button that
     * calls onForgotPasswordClick, and slot 7 is the button that calls onLoginClick and follows
     * can-submit.
     */
    private final LinearLayout mboundView0;
    private final StateWrapperView mboundView1;
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    private final com.google.android.material.button.MaterialButton mboundView6;
    private final com.google.android.material.button.MaterialButton mboundView7;
    /**
     * Stub listeners that forward to this object with a source id: 4 and 5 go to onClick, 3 and 1
     * go to onFocusChange, and 2 goes to onTextChanged.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnFocusChangeListener mCallback2;
    private final View.OnFocusChangeListener mCallback1;
    private final TextChangeListener mCallback3;
    // Inverse Binding Event Handlers

            private androidx.databinding.InverseBindingListener emailWatcher = new androidx.databinding.InverseBindingListener() {
                // Runs after each change to the email text. It reads the input's current text and
                // stores it in the view model's email LiveData; if the view model or that LiveData
                // is null, the edit is not stored.
                @Override
                public void onChange() {
                    // Inverse of viewModel.getEmail()
                    java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
                    // localize variables for thread safety
                    // viewModel.getEmail()
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
                    // viewModel
                    com.mirelix.lavendr.ui.onboarding.SignUpViewModel viewModel = mStepModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelEmail = viewModel.getEmail();

                        if (viewModelEmail != null) {
                            // This write fires onEmailTextChanged, which reruns
                            // TextViewBindingAdapter.setText on emailInput. That adapter skips
                            // text equal to what the view already shows, which keeps the round
                            // trip from looping.
                            viewModelEmail.setValue(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            };
            private androidx.databinding.InverseBindingListener passwordWatcher = new androidx.databinding.InverseBindingListener() {
                // Same as emailWatcher, but for the password input. Its write sets bit 0x20 and
                // leads to the same no-op setText.
                @Override
                public void onChange() {
                    // Inverse of viewModel.getPassword()
                    java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
                    // localize variables for thread safety
                    // viewModel.getPassword()
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
                    // viewModel
                    com.mirelix.lavendr.ui.onboarding.SignUpViewModel viewModel = mStepModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelPassword = viewModel.getPassword();

                        if (viewModelPassword != null) {
                            viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            };

    public SignUpFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 9 slots: 0 to 7 come from the layout's bound views, and slot 8 comes
        // from the id entry in sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIds));
    }
    private SignUpFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots are reserved, one for each local field id (0 to 5) handled in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            );
        this.passwordInput.setTag(null);
        this.emailInput.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (StateWrapperView) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 4 holds the password TextInputLayout, while slot 2 is the email inputLayout and goes to
        // the parent. executeBindings sends the password error to this view.
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.mboundView2.setTag(null);
        this.mboundView6 = (com.google.android.material.button.MaterialButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.button.MaterialButton) bindings[7];
        this.mboundView7.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickHandler(this, 4);
        mCallback3 = new TextChangeListener(this, 2);
        mCallback2 = new FocusCallback(this, 3);
        mCallback1 = new FocusCallback(this, 1);
        mCallback5 = new ClickHandler(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is in every mask in executeBindings, so the first pass reads all six
                // LiveData, registers their observers and attaches every listener.
                mDirtyFlags = 0x100L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 goes to setPresenter and 40 to setViewModel; any other id returns false.
        if (39 == variableId) {
            setPresenter((OnboardingPresenter) variable);
        }
        else if (40 == variableId) {
            setViewModel((com.mirelix.lavendr.ui.onboarding.SignUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable OnboardingPresenter Presenter) {
        // The presenter is stored in mViewModel. Its bit 0x40 appears in no mask in
        // executeBindings, because only the event stubs read it, at the moment an event fires.
        this.mViewModel = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.mirelix.lavendr.ui.onboarding.SignUpViewModel ViewModel) {
        // Bit 0x80 is in every read mask, so all six LiveData are fetched from the new object and
        // the observers move to them. A null view model drops all six registrations, and the views
        // receive null or false.
        this.mStepModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots used with updateLiveDataRegistration: 0 email error, 1
        // password error, 2 status message, 3 email, 4 can-submit, 5 password. Each handler sets
        // bit 1 << id; for example, id 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onEmailErrorChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onPasswordErrorChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onStateMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onEmailTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onSubmitEnabledChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onPasswordTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onEmailErrorChanged(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelEmailError, int fieldId) {
        // A LiveData change arrives with fieldId 0. Any other field id leaves the flags untouched
        // and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPasswordErrorChanged(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStateMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmailTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        // Typing in the email field also arrives here after emailWatcher writes the LiveData, so
        // each edit schedules a rebind of emailInput.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubmitEnabledChanged(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSubmitEnabled, int fieldId) {
        // Sets 0x10, which reaches only the login button's enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onPasswordTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps any bit set during this pass, by a setter
            // or a LiveData change, for the next pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelEmailError = null;
        com.mirelix.lavendr.ui.onboarding.SignUpViewModel viewModel = mStepModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPasswordError = null;
        java.lang.String viewModelEmailGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubmitEnabled = null;
        boolean viewModelSubmitEnabledGetValue = false;
        java.lang.Integer viewModelPasswordErrorGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        java.lang.Integer viewModelEmailErrorGetValue = null;
        java.lang.String viewModelStateMessageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStateMessage2 = null;

        // 0x1bf covers bits 0x1 to 0x20 plus 0x80 and 0x100, leaving out only the presenter bit
        // 0x40. For example, setPresenter alone gives dirtyFlags 0x40, which fails this test and
        // every later one, so no view is touched.
        if ((dirtyFlags & 0x1bfL) != 0) {


            // Each group's mask is its own bit plus 0x80 and 0x100. Here 0x181 means the email
            // error changed, the view model changed, or everything was invalidated.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getEmailError()
                        viewModelEmailError = viewModel.getEmailError();
                    }
                    // Registration runs even with a null value, which detaches slot 0 from the
                    // previous view model's LiveData.
                    updateLiveDataRegistration(0, viewModelEmailError);


                    if (viewModelEmailError != null) {
                        // read viewModel.getEmailError().getValue()
                        viewModelEmailErrorGetValue = viewModelEmailError.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPasswordError()
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
                    updateLiveDataRegistration(1, viewModelPasswordError);


                    if (viewModelPasswordError != null) {
                        // read viewModel.getPasswordError().getValue()
                        viewModelPasswordErrorGetValue = viewModelPasswordError.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStatusMessage()
                        viewModelStateMessage2 = viewModel.getStatusMessage();
                    }
                    updateLiveDataRegistration(2, viewModelStateMessage2);


                    if (viewModelStateMessage2 != null) {
                        // read viewModel.getStatusMessage().getValue()
                        viewModelStateMessageGetValue = viewModelStateMessage2.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                // The email LiveData is needed only inside this block; its value drives
                // emailInput's text further down.
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
                    if (viewModel != null) {
                        // read viewModel.getEmail()
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(3, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.getEmail().getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCanSubmit()
                        viewModelSubmitEnabled = viewModel.getCanSubmit();
                    }
                    updateLiveDataRegistration(4, viewModelSubmitEnabled);


                    // safeUnbox turns a missing value into false, so the login button stays
                    // disabled until can-submit holds true.
                    if (viewModelSubmitEnabled != null) {
                        // read viewModel.getCanSubmit().getValue()
                        viewModelSubmitEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmitEnabled.getValue());
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
                    if (viewModel != null) {
                        // read viewModel.getPassword()
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(5, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.getPassword().getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // This also runs after the user's own email edits, through bit 0x8. The adapter leaves
            // the view alone when the text is unchanged, so the edit is not written back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Attached once, on the invalidate-all pass. Only the last listener argument is
            // supplied, so after each text change the adapter calls passwordWatcher and nothing
            // else.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            this.passwordInput.setOnFocusChangeListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
            this.emailInput.setOnFocusChangeListener(mCallback1);
            // The TextChangeListener stub built with source id 2 is handed to
            // ViewBindingAdapters.setEditorActionListener for the password field.
            ViewBindingAdapters.setEditorActionListener(this.passwordInput, this.mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
            this.mboundView7.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The status message goes to the StateWrapperView with null as the last argument; a
            // missing view model, LiveData or value passes a null message.
            StateWrapperBindings.configureState(this.mboundView1, viewModelStateMessageGetValue, null);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // mboundView2 is the password layout from slot 4. It receives the Integer from
            // getPasswordError, or null when the view model, the LiveData or its value is missing.
            ViewBindingKt.setErrorRes(this.mboundView2, viewModelPasswordErrorGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.mboundView7.setEnabled(viewModelSubmitEnabledGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The email error goes to inputLayout, the layout from slot 2 that the parent holds.
            ViewBindingKt.setErrorRes(this.inputLayout, viewModelEmailErrorGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onFocusChange(int sourceId, android.view.View callbackArg_0, boolean callbackArg_1) {
        switch(sourceId) {
            // Source 1 is the email field and source 3 the password field. Each reports whether it
            // gained or lost focus along with its SignUpField, and is ignored while no view model
            // is set.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mirelix.lavendr.ui.onboarding.SignUpViewModel viewModel = mStepModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.setFocusedField(callbackArg_1, com.mirelix.lavendr.entity.SignUpField.Email);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mirelix.lavendr.ui.onboarding.SignUpViewModel viewModel = mStepModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.setFocusedField(callbackArg_1, com.mirelix.lavendr.entity.SignUpField.Password);
                }
                break;
            }
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source 4 is the slot 6 button and calls onForgotPasswordClick. Source 5 is the slot
            // 7 button, which is disabled while can-submit is false and so gets no clicks then.
            // Both are ignored while no presenter is set.
            case 4: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                OnboardingPresenter presenter = mViewModel;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onForgotPasswordClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                OnboardingPresenter presenter = mViewModel;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onLoginClick();
                }
                break;
            }
        }
    }
    /**
     * The source id is not checked: every confirmed password entry calls onLoginClick, whichever view raised
     * it.
     */
    @Override
    public final void onTextChanged(int sourceId, android.widget.EditText callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        OnboardingPresenter presenter = mViewModel;



        // Unlike the slot 7 button, this path does not depend on the can-submit state; it only
        // needs a presenter.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onLoginClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emailError
        flag 1 (0x2L): viewModel.passwordError
        flag 2 (0x4L): viewModel.stateMessage
        flag 3 (0x8L): viewModel.email
        flag 4 (0x10L): viewModel.submitEnabled
        flag 5 (0x20L): viewModel.password
        flag 6 (0x40L): presenter
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
