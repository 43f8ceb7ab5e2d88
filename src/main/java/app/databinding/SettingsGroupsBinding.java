/*
 * Binds a settings form made of a status wrapper view, a clickable title, an alert box and two
 * included group-item bindings. The view model supplies a status message LiveData, shown through
 * StateWrapperBindings.configureState, plus a freeze option and a logout option handed to the two
 * group items. The actions object goes to both group items and runs performAction when the title
 * is tapped. Dirty bits are 1 for the status LiveData, 2 actions, 4 view model and 8 full refresh.
 * The three included bindings share this binding's lifecycle owner, invalidation and pending
 * state, and their own bindings run at the end of each pass here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.choice.state.StateWrapperBindings;
import app.settings.FormActions;
import app.settings.FreezeAccountViewModel2;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;
import app.options.OptionItem;
import callback.ClickHandler;

public class SettingsGroupsBinding extends FormBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout alertContainer;
    /**
     * Slot 7 holds the included alert box, whose title is set from a string resource on each full
     * refresh.
     */
    @Nullable
    private final AlertBoxBinding alertBox;
    @NonNull
    private final LinearLayout firstGroupContainer;
    @Nullable
    private final ProfileInfoBinding firstGroupItem;
    @NonNull
    private final LinearLayout secondGroupContainer;
    @Nullable
    private final ProfileInfoBinding secondGroupItem;
    @NonNull
    private final TextView titleText;
    private final View.OnClickListener clickListener;
    @NonNull
    private final StateWrapperView statusWrapper;
    private long dirtyFlags = -1L;

    public SettingsGroupsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds)
        );
    }

    private SettingsGroupsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings
    ) {
        // Local field count 1 is the status message LiveData slot registered in executeBindings.
        super(bindingComponent, root, 1);
        statusWrapper = (StateWrapperView) bindings[0];
        statusWrapper.setTag(null);
        this.alertContainer = (LinearLayout) bindings[1];
        this.alertContainer.setTag(null);
        this.alertBox = (AlertBoxBinding) bindings[7];
        setContainedBinding(this.alertBox);
        this.firstGroupContainer = (LinearLayout) bindings[2];
        this.firstGroupContainer.setTag(null);
        this.firstGroupItem = (ProfileInfoBinding) bindings[5];
        setContainedBinding(this.firstGroupItem);
        this.secondGroupContainer = (LinearLayout) bindings[3];
        this.secondGroupContainer.setTag(null);
        this.secondGroupItem = (ProfileInfoBinding) bindings[6];
        setContainedBinding(this.secondGroupItem);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Bit 1 falls in mask 13, so the status is read again. Mask 12 stays clean, so the group items
     * keep their options.
     */
    private boolean onChangeViewModelData(MutableLiveData<String> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        FormActions actions;
        String status;
        FreezeAccountViewModel2 state;
        OptionItem.LabelOption freezeOption;
        OptionItem.ListOption logoutOption;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        actions = this.mActions;
        state = this.mState;
        // Mask 10 is actions plus full refresh. Mask 13 adds the status LiveData bit to the view
        // model and full-refresh bits, so the status is re-read on any of the three.
        long actionsDirty = flags & 10;
        long stateDirty = flags & 13;
        if (stateDirty != 0L) {
            // For example, a lone status change gives flags 1. The two options are then left null,
            // but they are not applied, because mask 12 is clean.
            if ((flags & 12) != 0L && state != null) {
                freezeOption = state.getFreezeAction();
                logoutOption = state.getLogoutAction();
            } else {
                freezeOption = null;
                logoutOption = null;
            }

            // Re-registering slot 0 on each state-dirty pass moves observation to a replaced view
            // model's LiveData, or clears it when the model is null.
            LiveData<String> statusOption = state != null ? state.getStatusMessage() : null;
            this.updateLiveDataRegistration(0, statusOption);
            String statusMessage = statusOption != null ? statusOption.getValue() : null;
            status = statusMessage;
        } else {
            status = null;
            freezeOption = null;
            logoutOption = null;
        }

        if (stateDirty != 0L) {
            // A null status is passed on when the model or its LiveData is null or holds no value.
            StateWrapperBindings.configureState(this.statusWrapper, status, null);
        }

        if ((flags & 8) != 0L) {
            this.alertBox.setTitle(this.getRoot().getResources().getString(R.string.Cc));
            // Attached only on a full refresh, because onClick reads the actions object at tap
            // time.
            this.titleText.setOnClickListener(this.clickListener);
        }

        if (actionsDirty != 0L) {
            this.firstGroupItem.setActionHandler(actions);
            this.secondGroupItem.setActionHandler(actions);
        }

        if ((flags & 12) != 0L) {
            this.firstGroupItem.setStateHandler(freezeOption);
            this.secondGroupItem.setStateHandler(logoutOption);
        }

        // The children run on every pass, even one with no bits set here, so their own pending
        // changes are flushed together with the parent.
        ViewDataBinding.executeBindingsOn(this.firstGroupItem);
        ViewDataBinding.executeBindingsOn(this.secondGroupItem);
        ViewDataBinding.executeBindingsOn(this.alertBox);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        FormActions actions = this.mActions;
        if (actions != null) {
            actions.performAction();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock is released before the children are asked; each child checks its own dirty
            // bits.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return this.firstGroupItem.hasPendingBindings()
                || this.secondGroupItem.hasPendingBindings()
                || this.alertBox.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }

        // A full refresh cascades to all three included bindings before the parent rebind is
        // requested.
        this.firstGroupItem.invalidateAll();
        this.secondGroupItem.invalidateAll();
        this.alertBox.invalidateAll();
        requestRebind();
    }

    public void setViewState(@Nullable FormActions formActions) {
        this.mActions = formActions;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setViewModel(@Nullable FreezeAccountViewModel2 vm) {
        this.mState = vm;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children observe their LiveData under the same owner as this binding.
        this.firstGroupItem.setLifecycleOwner(lifecycleOwner);
        this.secondGroupItem.setLifecycleOwner(lifecycleOwner);
        this.alertBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (39 == variableId) {
            this.setViewState((FormActions) value);
        } else if (40 == variableId) {
            this.setViewModel((FreezeAccountViewModel2) value);
        } else {
            return false;
        }

        return true;
    }

    static {
        // Eight slots. Container slot 1 includes the alert box layout into slot 7. Slots 2 and 3
        // each include the same group item layout, into slots 5 and 6.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(
                8
        );
        includes.setIncludes(
                1,
                new String[]{"layout_settings_alert_box"},
                new int[]{7},
                new int[]{R.layout.G1}
        );
        includes.setIncludes(
                2,
                new String[]{"layout_settings_group_item"},
                new int[]{5},
                new int[]{R.layout.J1}
        );
        includes.setIncludes(
                3,
                new String[]{"layout_settings_group_item"},
                new int[]{6},
                new int[]{R.layout.J1}
        );
        sViewsWithIds = null;
        sIncludes = includes;
    }
}
