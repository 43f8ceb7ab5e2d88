/*
 * Concrete binding that links an OnboardingHandler view model and an OnboardingNavigator to the
 * onboarding email views. Four LiveData values from the view model (email error, sent flag, status
 * message, email) are observed under local field ids 0 to 3. Each change sets its own dirty bit,
 * and executeBindings re-reads only the values behind the set bits. Typing writes back into the
 * email LiveData, while clicks and the keyboard action go to the navigator. An included info box
 * binding is invalidated and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import callback.TextChangeListener;
import app.choice.state.StateWrapperBindings;
import app.ui.onboarding.OnboardingNavigator;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.onboarding.OnboardingHandler;
import com.mirelix.lavendr.view.StateWrapperView;

@SuppressWarnings("unchecked")
public class OnboardingBinding2 extends OnboardingBinding implements ClickHandler.ClickCallback,
        TextChangeListener.TextChangeHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has fourteen slots. The info box layout is included inside slot 2, the
        // footer, and its binding lands in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(2, 
            new String[] {"layout_settings_info_box"},
            new int[] {9},
            new int[] {R.layout.layout_settings_info_box});
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 13 hold the toolbar, image, title and hint, which are found by id only and
        // get no bound values.
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.onboarding_image, 11);
        sViewsWithIds.put(R.id.onboarding_title, 12);
        sViewsWithIds.put(R.id.onboarding_hint, 13);
    }
    // views
    private final LinearLayout containerLayout;
    private final StateWrapperView stateView;
    private final LinearLayout footerLayout;
    private final IconLabelBinding settingsInfoBox;
    private final MaterialButton submitButton;
    private final ConstraintLayout contentLayout;
    // click and input callbacks
    private final View.OnClickListener mCallback3;
    private final TextChangeListener mCallback1;
    private final View.OnClickListener mCallback2;
    // Inverse binding: pushes the typed text into the view model
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the field's current text in the view model's email LiveData. Nothing is
            // written while the view model or its email is null.
            String textInput = TextViewBindingAdapter.getTextString(inputField);

            OnboardingHandler vm = mHandler;
            if (vm != null) {
                MutableLiveData<String> text = vm.getEmail();
                if (text != null) {
                    text.setValue(textInput);
                }
            }
        }
    };
    // Dirty flags tracking pending updates
    private long mDirtyFlags = -1L;

    public OnboardingBinding2(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private OnboardingBinding2(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // A local field count of 4 reserves ids 0 to 3 for updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 4
                , (MaterialButton) bindings[8]
                , (TextView) bindings[7]
                , (TextInputEditText) bindings[4]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (TextInputLayout) bindings[3]
                , (TextView) bindings[13]
                , (MaterialToolbar) bindings[10]
                );
        this.continueButton.setTag(null);
        this.titleText.setTag(null);
        this.inputField.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.stateView = (StateWrapperView) bindings[1];
        this.stateView.setTag(null);
        this.footerLayout = (LinearLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.settingsInfoBox = (IconLabelBinding) bindings[9];
        setContainedBinding(this.settingsInfoBox);
        this.submitButton = (MaterialButton) bindings[5];
        this.submitButton.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[6];
        this.contentLayout.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        // Callback ids matter: 1 is the keyboard action on the input, 2 the submit button and 3
        // the continue button, matching the cases in onTextChanged and onClick.
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new TextChangeListener(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 error, 0x2 sent flag, 0x4 status message, 0x8 email, 0x10
                // navigator, 0x20 view model, 0x40 full rebind. Setting only 0x40 is enough, since
                // every mask tested in executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        // The included info box is invalidated too, so its title is reapplied on the next pass.
        settingsInfoBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsInfoBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable 39 is the navigator and 40 the view model. Other ids return false.
        if (39 == variableId) {
            setNavigator((OnboardingNavigator) variable);
        }
        else if (40 == variableId) {
            setViewModel((OnboardingHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigator(OnboardingNavigator Navigator) {
        // The navigator is kept in mState. Its bit 0x10 is in no mask in executeBindings, because
        // the callbacks read mState only when a click or keyboard action happens.
        this.mState = Navigator;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewModel(OnboardingHandler ViewModel) {
        this.mHandler = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of all four LiveData masks (0x61, 0x62, 0x64, 0x68). A new view
            // model therefore makes executeBindings re-fetch every LiveData and move the observers
            // onto them.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // LiveData is only observed once a lifecycle owner is set, so the owner is passed on to
        // the included binding as well.
        super.setLifecycleOwner(lifecycleOwner);
        settingsInfoBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by local field id to the handler for that LiveData. An
        // unknown id yields false, meaning nothing needs rebinding.
        switch (localFieldId) {
            case 0 :
                return onErrorChanged((LiveData<Integer>) object, fieldId);
            case 1 :
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onStateChanged((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onErrorChanged(LiveData<Integer> liError, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks the bit. Returning true
        // makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(MutableLiveData<Boolean> liLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(MutableLiveData<String> liSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(MutableLiveData<String> liTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock. A change arriving during this pass sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String liTitleSubtitle = null;
        String liSubtitleGetValue = null;
        OnboardingHandler viewModel = mHandler;
        Integer liErrorValue = null;
        boolean safeUnboxLiLoading = false;
        boolean liEmptyError = false;
        String liTitleValue = null;
        Boolean liLoadingValue = null;

        // 0x6f is the union of the four LiveData masks. Each inner block runs when its own value's
        // bit, the view model bit or the full rebind bit is set.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Integer> liError = null;
                if (viewModel != null) {
                    liError = viewModel.getEmailError();
                }
                // Passing null when there is no view model drops any earlier observer for id 0.
                // The blocks for ids 1 to 3 below do the same.
                updateLiveDataRegistration(0, liError);
                if (liError != null) {
                    liErrorValue = liError.getValue();
                }
                // the submit button is only enabled while there is no error
                liEmptyError = liErrorValue == null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> liLoading = null;
                if (viewModel != null) {
                    liLoading = viewModel.getEmailSent();
                }
                updateLiveDataRegistration(1, liLoading);
                if (liLoading != null) {
                    liLoadingValue = liLoading.getValue();
                }
                // safeUnbox maps null to false, so the footer gets true until the sent flag is
                // actually true.
                safeUnboxLiLoading = !ViewDataBinding.safeUnbox(liLoadingValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<String> liSubtitle = null;
                if (viewModel != null) {
                    liSubtitle = viewModel.getStatusMessage();
                }
                updateLiveDataRegistration(2, liSubtitle);
                if (liSubtitle != null) {
                    liSubtitleGetValue = liSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<String> liTitle = null;
                if (viewModel != null) {
                    liTitle = viewModel.getEmail();
                }
                updateLiveDataRegistration(3, liTitle);
                if (liTitle != null) {
                    liTitleValue = liTitle.getValue();
                }
                // The title is a formatted string that embeds the current email, recomputed
                // whenever the email changes.
                liTitleSubtitle = this.titleText.getResources().getString(R.string.onboarding_input_subtitle, liTitleValue);
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners and the info box title are set only on a full rebind, because they depend
            // on no variable.
            this.continueButton.setOnClickListener(mCallback3);
            ViewBindingAdapters.setEditorActionListener(this.inputField, mCallback1);
            // The text watcher calls textListener after each edit, which is the inverse half of
            // the two-way email binding.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textListener);
            this.settingsInfoBox.setTitle(getRoot().getResources().getString(R.string.onboarding_info_box_title));
            this.submitButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, liTitleSubtitle);
            // This is the forward half of the two-way binding. TextViewBindingAdapter.setText
            // skips text equal to what is shown, so the value just typed is not written over.
            TextViewBindingAdapter.setText(this.inputField, liTitleValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            StateWrapperBindings.configureState(this.stateView, liSubtitleGetValue, null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ViewBindingAdapters.setVisible(this.footerLayout, safeUnboxLiLoading);
            // contentLayout gets the raw sent flag and footerLayout its negation, so the two swap
            // once the email is sent.
            ViewBindingAdapters.setVisible(this.contentLayout, liLoadingValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.submitButton.setEnabled(liEmptyError);
            // The same error value is handed to setErrorRes on the input layout.
            ViewBindingKt.setErrorRes(this.inputLayout, liErrorValue);
        }
        // Runs the included info box bindings last, after its title was set above.
        executeBindingsOn(settingsInfoBox);
    }

    @Override
    public final void onTextChanged(int sourceId, EditText view) {
        OnboardingNavigator navigator = this.mState;
        if (navigator != null) {
            navigator.onSubmitClick();
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Id 2 is the submit button. Id 3 is the continue button, which calls close on the
        // navigator; other ids are ignored.
        switch (sourceId) {
            case 2: {
                OnboardingNavigator navigator = this.mState;
                if (navigator != null) {
                    navigator.onSubmitClick();
                }
                break;
            }
            case 3: {
                OnboardingNavigator navigator = this.mState;
                if (navigator != null) {
                    navigator.close();
                }
                break;
            }
        }
    }
}
