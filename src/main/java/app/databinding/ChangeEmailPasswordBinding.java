/*
 * Binds a change-email form (an email field, a password field, a save button and an included
 * verification-status box) to a ChangeEmailViewModel, and routes user events to a
 * ChangeEmailHandler. Setters and LiveData callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings later clears those bits, re-reads only the LiveData whose bits are set,
 * re-registers their observers and pushes the values into the views. Text edits flow back into the
 * view model through two inverse listeners, while focus, editor-action, click and status-box
 * events arrive through numbered callback objects whose ids the dispatch methods switch on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus;
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ActionListener;
import callback.ClickHandler;
import callback.FocusCallback;
import callback.TextChangeListener;
import app.settings.ChangeEmailField;
import app.settings.ChangeEmailHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ChangeEmailPasswordBinding extends SettingsFormBinding implements ClickHandler.ClickCallback, FocusCallback.FocusChangeHandler, TextChangeListener.TextChangeHandler, ActionListener.ActionCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private InverseBindingListener emailChangeListener;
    private InverseBindingListener passwordChangeListener;
    /**
     * Bit map of pending work: 0x1 email error, 0x2 password error, 0x4 email, 0x8 verification
     * status, 0x10 getPasswordRequired, 0x20 canSubmit, 0x40 password, 0x80 event handler, 0x100
     * view model, 0x200 full invalidate. Every access is synchronized on this, so setters and
     * LiveData callbacks can mark bits while executeBindings takes a snapshot.
     */
    private long mDirtyFlags;
    private final ScrollView scrollView;
    private final LinearLayout mainContainer;
    private final EmailVerificationBinding verificationStatusBox;
    private final TextInputLayout emailLayout;
    private final TextInputLayout passwordLayout;
    private final MaterialButton saveButton;
    private final View.OnClickListener saveClickListener;
    private final View.OnFocusChangeListener passwordFocusListener;
    private final TextChangeListener passwordValidator;
    private final View.OnFocusChangeListener emailFocusListener;
    private final Function0 verificationStatusListener;
    private ChangeEmailViewModel viewModel;
    private ChangeEmailHandler eventHandler;

    public ChangeEmailPasswordBinding(final DataBindingComponent component, final View root) {
        // The layout maps eight views by tag, so indices 0 to 7 of the array are the views cast in
        // the private constructor. The mapping depends on sIncludes but not on sViewsWithIds,
        // which is null.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }
    
    private ChangeEmailPasswordBinding(final DataBindingComponent component, final View root, final Object[] array) {
        // The 7 passed to super is the number of observed LiveData slots, ids 0 to 6, which match
        // the ids given to updateLiveDataRegistration and the cases in onFieldChange.
        super(component, root, 7, (TextInputEditText)array[3], (TextInputEditText)array[5]);
        this.emailChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the email field and writes it into the view model's email LiveData. If the
                // view model or the LiveData is null, the edit is dropped.
                final String text = TextViewBindingAdapter.getTextString(ChangeEmailPasswordBinding.this.nameInput);
                final ChangeEmailViewModel viewModel = ChangeEmailPasswordBinding.this.viewModel;
                if (viewModel != null) {
                    final MutableLiveData<String> email = viewModel.getEmail();
                    if (email != null) {
                        // Setting the value fires onEmailChanged, which marks bit 0x4, and the
                        // rebind writes the same text back into nameInput.
                        email.setValue(text);
                    }
                }
            }
        };
        this.passwordChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Mirrors emailChangeListener for the password field, feeding the password
                // LiveData.
                final String text = TextViewBindingAdapter.getTextString(ChangeEmailPasswordBinding.this.bioInput);
                final ChangeEmailViewModel viewModel = ChangeEmailPasswordBinding.this.viewModel;
                if (viewModel != null) {
                    final MutableLiveData<String> password = viewModel.getPassword();
                    if (password != null) {
                        password.setValue(text);
                    }
                }
            }
        };
        // All bits are set until invalidateAll runs at the end of the constructor and replaces
        // them with 0x200.
        this.mDirtyFlags = -1L;
        this.nameInput.setTag(null);
        this.bioInput.setTag(null);
        (this.scrollView = (ScrollView)array[0]).setTag(null);
        (this.mainContainer = (LinearLayout)array[1]).setTag(null);
        // Registers the included status-box binding as a child, so it is tied into this binding's
        // rebind cycle.
        setContainedBinding(this.verificationStatusBox = (EmailVerificationBinding)array[7]);
        (this.emailLayout = (TextInputLayout)array[2]).setTag(null);
        (this.passwordLayout = (TextInputLayout)array[4]).setTag(null);
        (this.saveButton = (MaterialButton)array[6]).setTag(null);
        this.setRootTag(root);
        // The ids 1 to 5 given to these callback objects are the values of n that the dispatch
        // methods receive. The ids onFocusChange tells apart are 1 (email focus) and 3 (password
        // focus).
        this.saveClickListener = new ClickHandler(this, 5);
        this.passwordFocusListener = new FocusCallback(this, 3);
        this.passwordValidator = new TextChangeListener(this, 2);
        this.emailFocusListener = new FocusCallback(this, 1);
        this.verificationStatusListener = new ActionListener(this, 4);
        this.invalidateAll();
    }
    
    /**
     * Each on...Changed helper marks its own dirty bit only when n is 0 and returns true to ask
     * for a rebind. Any other n returns false and leaves the flags untouched.
     */
    private boolean onEmailChanged(final MutableLiveData<String> mutableLiveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onEmailErrorChanged(final LiveData<Integer> liveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onLoadingChanged(final MutableLiveData<Boolean> mutableLiveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onPasswordChanged(final MutableLiveData<String> mutableLiveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onPasswordErrorChanged(final LiveData<Integer> liveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onSaveEnabledChanged(final LiveData<Boolean> liveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onVerificationStatusChanged(final MutableLiveData<EmailVerificationStatus> mutableLiveData, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final Unit onAction(final int n) {
        // The action id is ignored. Any status-box action opens email verification, and nothing
        // happens while no event handler is set.
        final ChangeEmailHandler handler = this.eventHandler;
        if (handler == null) {
            return null;
        }
        handler.showEmailVerification();
        return null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and zeroing under the lock means a change that arrives during this
            // pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ChangeEmailViewModel viewModel = this.viewModel;
        Integer emailError;
        Integer passwordError;
        String email;
        Boolean loading;
        String password;
        EmailVerificationStatus verificationStatus;
        boolean saveEnabled;
        // The mask 0x37f covers every bit except 0x80. Changing only the event handler reads no
        // LiveData, because the callbacks fetch eventHandler at the moment an event fires.
        if ((0x37fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x301L) != 0L) {
                LiveData<Integer> emailErrorData;
                if (viewModel != null) {
                    emailErrorData = viewModel.getEmailError();
                } else {
                    emailErrorData = null;
                }
                // Re-registering moves the observer in slot 0 to the current view model's
                // LiveData. With a null view model the slot is cleared and the error resolves to
                // null. For example, setViewModel sets 0x100, which matches 0x301, so this block
                // and each of the six like it run.
                updateLiveDataRegistration(0, emailErrorData);
                if (emailErrorData != null) {
                    emailError = emailErrorData.getValue();
                } else {
                    emailError = null;
                }
            } else {
                emailError = null;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                LiveData<Integer> passwordErrorData;
                if (viewModel != null) {
                    passwordErrorData = viewModel.getPasswordError();
                } else {
                    passwordErrorData = null;
                }
                updateLiveDataRegistration(1, passwordErrorData);
                if (passwordErrorData != null) {
                    passwordError = passwordErrorData.getValue();
                } else {
                    passwordError = null;
                }
            } else {
                passwordError = null;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                LiveData<String> emailData;
                if (viewModel != null) {
                    emailData = viewModel.getEmail();
                } else {
                    emailData = null;
                }
                updateLiveDataRegistration(2, emailData);
                if (emailData != null) {
                    email = emailData.getValue();
                } else {
                    email = null;
                }
            } else {
                email = null;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                LiveData<EmailVerificationStatus> statusData;
                if (viewModel != null) {
                    statusData = viewModel.getVerificationStatus();
                } else {
                    statusData = null;
                }
                updateLiveDataRegistration(3, statusData);
                if (statusData != null) {
                    verificationStatus = statusData.getValue();
                } else {
                    verificationStatus = null;
                }
            } else {
                verificationStatus = null;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                LiveData<Boolean> loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.getPasswordRequired();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(4, loadingData);
                if (loadingData != null) {
                    loading = loadingData.getValue();
                } else {
                    loading = null;
                }
            } else {
                loading = null;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                LiveData<Boolean> saveEnabledData;
                if (viewModel != null) {
                    saveEnabledData = viewModel.getCanSubmit();
                } else {
                    saveEnabledData = null;
                }
                updateLiveDataRegistration(5, saveEnabledData);
                // safeUnbox turns a null LiveData or a null value into false, so the save button
                // stays disabled until canSubmit holds true.
                saveEnabled = ViewDataBinding.safeUnbox(saveEnabledData != null ? saveEnabledData.getValue() : null);
            } else {
                saveEnabled = false;
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                LiveData<String> passwordData;
                if (viewModel != null) {
                    passwordData = viewModel.getPassword();
                } else {
                    passwordData = null;
                }
                updateLiveDataRegistration(6, passwordData);
                if (passwordData != null) {
                    password = passwordData.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
        } else {
            password = null;
            emailError = null;
            passwordError = null;
            email = null;
            saveEnabled = false;
            verificationStatus = null;
            loading = null;
        }
        // The same mask as the read above is used, so a view is only written in a pass where its
        // value was actually read. Skipped views keep their previous state rather than getting the
        // null placeholders.
        if ((dirtyFlags & 0x304L) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, email);
        }
        // Listeners are attached only on the first full binding pass
        if ((0x200L & dirtyFlags) != 0L) {
            // Attaching happens under bit 0x200, which only invalidateAll sets. The text watchers
            // here carry the inverse listeners that push edits back into the view model.
            this.nameInput.setOnFocusChangeListener(this.emailFocusListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.emailChangeListener);
            ViewBindingAdapters.setEditorActionListener(this.bioInput, this.passwordValidator);
            this.bioInput.setOnFocusChangeListener(this.passwordFocusListener);
            TextViewBindingAdapter.setTextWatcher(this.bioInput, null, null, null, this.passwordChangeListener);
            this.verificationStatusBox.setViewModel(this.verificationStatusListener);
            this.saveButton.setOnClickListener(this.saveClickListener);
        }
        if ((0x340L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.bioInput, password);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            // The getPasswordRequired value drives two things: the status box's verified variable
            // and the visibility of the password layout.
            this.verificationStatusBox.setVerified(loading);
            ViewBindingAdapters.setVisible(this.passwordLayout, loading);
        }
        if ((0x308L & dirtyFlags) != 0L) {
            this.verificationStatusBox.setStatus(verificationStatus);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            // The error value is an Integer passed to setErrorRes, and null is passed through
            // whenever the LiveData or its value is null.
            ViewBindingKt.setErrorRes(this.emailLayout, emailError);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            ViewBindingKt.setErrorRes(this.passwordLayout, passwordError);
        }
        if ((dirtyFlags & 0x320L) != 0L) {
            this.saveButton.setEnabled(saveEnabled);
        }
        // Runs the included box's own pending bindings in the same pass, after its variables were
        // set above.
        ViewDataBinding.executeBindingsOn(this.verificationStatusBox);
    }
    
    @Override
    public final void onTextChanged(final int n, final EditText editText) {
        final ChangeEmailHandler handler = this.eventHandler;
        if (handler == null) {
            return;
        }
        // This is reached through the editor-action listener on bioInput, so submitting from the
        // password field triggers the same handler call as the save button.
        handler.onSendEmailClicked();
    }
    
    @Override
    public final void onClick(final int n, final View view) {
        final ChangeEmailHandler handler = this.eventHandler;
        if (handler == null) {
            return;
        }
        handler.onSendEmailClicked();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work counts as present if either this binding or the included status box
            // still has dirty state.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.verificationStatusBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void onFocusChange(final int n, final View view, final boolean b) {
        // Ids 1 and 3 map to the email and password fields respectively, and any other id is
        // ignored. Nothing happens while the view model is null.
        if (n != 1) {
            if (n == 3) {
                final ChangeEmailViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onFocusChanged(b, ChangeEmailField.password);
                }
            }
        }
        else {
            final ChangeEmailViewModel viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                viewModel2.onFocusChanged(b, ChangeEmailField.email);
            }
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 rather than OR-ing is enough, because that bit alone passes every
            // read and write mask in executeBindings, as each of them includes 0x200.
            this.mDirtyFlags = 512L;
        }
        this.verificationStatusBox.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the LiveData slot id used in updateLiveDataRegistration, and n2 is the field id
        // inside that object. Slots 0 to 6 map to the bits 0x1, 0x2, 0x4, 0x8, 0x10, 0x20 and 0x40
        // in turn.
        switch (n) {
            default: {
                return false;
            }
            case 6: {
                return this.onPasswordChanged((MutableLiveData<String>)o, n2);
            }
            case 5: {
                return this.onSaveEnabledChanged((LiveData<Boolean>)o, n2);
            }
            case 4: {
                return this.onLoadingChanged((MutableLiveData<Boolean>)o, n2);
            }
            case 3: {
                return this.onVerificationStatusChanged((MutableLiveData<EmailVerificationStatus>)o, n2);
            }
            case 2: {
                return this.onEmailChanged((MutableLiveData<String>)o, n2);
            }
            case 1: {
                return this.onPasswordErrorChanged((LiveData<Integer>)o, n2);
            }
            case 0: {
                return this.onEmailErrorChanged((LiveData<Integer>)o, n2);
            }
        }
    }
    
    public void setEventHandler(final ChangeEmailHandler handler) {
        this.eventHandler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        // 39 is the variable id that setVariable uses for the event handler, so property listeners
        // and rebinding stay in step.
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }
    
    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included box observes its own LiveData, so without the same owner it would not react
        // to changes.
        this.verificationStatusBox.setLifecycleOwner(lifecycleOwner);
    }
    
    public void setViewModel(final ChangeEmailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x100 makes the next pass re-read and re-register every LiveData of the new view
            // model.
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // Variable ids 39 and 40 match the ids the two setters pass to notifyPropertyChanged.
        // Unknown ids return false so the caller knows the variable was not consumed.
        if (39 == n) {
            this.setEventHandler((ChangeEmailHandler)o);
            return true;
        }
        if (40 != n) {
            return false;
        }
        this.setViewModel((ChangeEmailViewModel)o);
        return true;
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the view at index 1, the main container, hosts the included status-box
        // layout, whose binding lands at array index 7.
        sIncludes.setIncludes(1, new String[]{"layout_email_verification_status_box"}, new int[]{7}, new int[]{R.layout.layout_email_verification_status_box});
        sViewsWithIds = null;
    }
}
