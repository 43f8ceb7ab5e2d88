/*
 * Two-way binds two radio buttons in a group to two Boolean LiveData of a toggle view model. The
 * first button mirrors getEnabled and the second mirrors getDisabled, and an inverse listener
 * writes each button's checked state back to its LiveData. A change of the checked button in the
 * group also calls saveSetting on the choice view model. Dirty bits are 1 for the disabled
 * LiveData, 2 enabled LiveData, 4 choice model, 8 toggle model and 16 full refresh.
 * executeBindings re-registers and reads each LiveData only when its own bit, the toggle model bit
 * or a full refresh is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.settings.ChoiceViewModel;
import app.settings.ToggleSettingsViewModel;
import callback.CheckHandler;

public class RadioChoiceBinding2 extends RadioGroupBinding3 implements CheckHandler.CheckListener {
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final RadioGroup radioGroup;
    @Nullable
    private final RootViewBinding switchGroup;
    @NonNull
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener;
    /**
     * Both inverse listeners read handler at event time, so replacing the toggle model redirects
     * their writes without re-attaching them.
     */
    private InverseBindingListener checkedListener;
    private InverseBindingListener uncheckedListener;
    private long dirtyFlags = -1L;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public RadioChoiceBinding2(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private RadioChoiceBinding2(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        super(component, root, 2, (RadioButton) bindings[2], (RadioButton) bindings[3]);
        this.checkedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // If the toggle model or its LiveData is null, the checked state is dropped and
                // nothing is written.
                boolean checked = optionOne.isChecked();
                ToggleSettingsViewModel javaViewModelVariable = handler;
                if (javaViewModelVariable != null) {
                    MutableLiveData<Boolean> enabled = javaViewModelVariable.getEnabled();
                    if (enabled != null) {
                        enabled.setValue(checked);
                    }
                }
            }
        };
        this.uncheckedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = optionTwo.isChecked();
                ToggleSettingsViewModel viewModel = handler;
                if (viewModel != null) {
                    MutableLiveData<Boolean> disabled = viewModel.getDisabled();
                    if (disabled != null) {
                        disabled.setValue(checked);
                    }
                }
            }
        };

        this.optionOne.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.radioGroup = (RadioGroup) bindings[1];
        this.radioGroup.setTag((Object) null);
        // Slot 4 holds an included view. When it is present it is wrapped with
        // RootViewBinding.bind; otherwise switchGroup stays null.
        Object includedView = bindings[4];
        RootViewBinding textBinding;
        if (includedView != null) {
            textBinding = RootViewBinding.bind((View) includedView);
        } else {
            textBinding = null;
        }

        this.switchGroup = textBinding;
        this.optionTwo.setTag((Object) null);
        this.setRootTag(root);
        this.checkedChangeListener = new CheckHandler(this, 1);
        this.invalidateAll();
    }

    /**
     * Local slot 0 is registered with the disabled LiveData in executeBindings. Bit 1 therefore
     * leads to a pass that touches only the second button (mask 25).
     */
    private boolean onChangeFirstData(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * Local slot 1 holds the enabled LiveData, so bit 2 refreshes only the first button (mask 26).
     */
    private boolean onChangeSecondData(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, RadioGroup group, int checkedId) {
        // The choice model is read at callback time. Its bit 4 is in no mask of executeBindings,
        // so setChoiceViewModel causes no view update.
        ChoiceViewModel viewModel = this.state;
        if (viewModel != null) {
            viewModel.saveSetting();
        }

    }

    @Override
    protected void executeBindings() {
        long flags;
        ToggleSettingsViewModel viewModel;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        viewModel = this.handler;
        long liveDataDirty = flags & 27;
        boolean disabledChecked = false;
        boolean enabledChecked = false;
        if (liveDataDirty != 0L) {
            // For example, when only the enabled LiveData changes, flags are 2. Mask 25 then
            // misses and mask 26 hits, so only the first button is re-checked. disabledChecked
            // stays false but is not applied, because mask 25 is clean.
            if ((flags & 25) != 0L) {
                LiveData<Boolean> disabledOption = viewModel != null ? viewModel.getDisabled() : null;
                this.updateLiveDataRegistration(0, disabledOption);
                Boolean disabled = disabledOption != null ? disabledOption.getValue() : null;
                // A null model, LiveData or value all unbox to false, which leaves the second
                // button unchecked.
                disabledChecked = ViewDataBinding.safeUnbox(disabled);
            }

            if ((flags & 26) != 0L) {
                LiveData<Boolean> enabledOption = viewModel != null ? viewModel.getEnabled() : null;
                this.updateLiveDataRegistration(1, enabledOption);
                Boolean enabled = enabledOption != null ? enabledOption.getValue() : null;
                enabledChecked = ViewDataBinding.safeUnbox(enabled);
            }
        }

        if ((flags & 26) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.optionOne, enabledChecked);
        }

        if ((flags & 16) != 0L) {
            // Listeners are attached only on a full refresh, since each one reads the current
            // model when it fires.
            CompoundButtonBindingAdapter.setListeners(this.optionOne, null, this.checkedListener);
            RadioGroupBindingAdapter.setListeners(
                    this.radioGroup,
                    this.checkedChangeListener,
                    null
            );
            CompoundButtonBindingAdapter.setListeners(this.optionTwo, null, this.uncheckedListener);
        }

        if ((flags & 25) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.optionTwo, disabledChecked);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public void setChoiceViewModel(ChoiceViewModel vm) {
        this.state = vm;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setToggleViewModel(@Nullable ToggleSettingsViewModel vm) {
        this.handler = vm;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeFirstData((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeSecondData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true only for ids 39 and 40; any other id is left unhandled and gives false.
        if (39 == variableId) {
            this.setChoiceViewModel((ChoiceViewModel) value);
        } else if (40 == variableId) {
            this.setToggleViewModel((ToggleSettingsViewModel) value);
        } else {
            return false;
        }

        return true;
    }

}
