/*
 * Binds the notification settings screen. It holds nine included switch rows, each a
 * ToggleRowBinding; all nine share one SettingsSwitchListener, and each gets one option item from
 * a NotificationSettingsViewModel. setHeader and setContent store the two variables and set dirty
 * bits 1 and 2. executeBindings then hands the listener or the items to the rows and runs each
 * row's own pending bindings. Nothing is observed here, so updates come only from the setters or
 * invalidateAll. invalidateAll, hasPendingBindings and setLifecycleOwner pass through to all nine
 * rows, keeping parent and children in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mirelix.lavendr.R;

import app.options.OptionItem;
import app.settings.NotificationSettingsViewModel;
import app.options.SettingsSwitchListener;

public class SettingsScreenBinding extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 19 view slots. Slot 1 includes two switch rows at binding ids 10 and 11, and slot 2
        // includes seven at ids 12 through 18, all from the same layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        String[] includeBindings0 = {"layout_settings_group_item_switch", "layout_settings_group_item_switch"};
        int[] includeIds0 = {10, 11};
        int[] includeLayouts0 = {R.layout.L1, R.layout.L1};
        sIncludes.setIncludes(1, includeBindings0, includeIds0, includeLayouts0);
        String[] includeBindings1 = {"layout_settings_group_item_switch", "layout_settings_group_item_switch", "layout_settings_group_item_switch", "layout_settings_group_item_switch", "layout_settings_group_item_switch", "layout_settings_group_item_switch", "layout_settings_group_item_switch"};
        int[] includeIds1 = {12, 13, 14, 15, 16, 17, 18};
        int[] includeLayouts1 = {R.layout.L1, R.layout.L1, R.layout.L1, R.layout.L1, R.layout.L1, R.layout.L1, R.layout.L1};
        sIncludes.setIncludes(2, includeBindings1, includeIds1, includeLayouts1);
        sViewsWithIds = null;
    }

    @NonNull
    private final ScrollView scrollRoot;
    @NonNull
    private final LinearLayout contentLayout;
    /**
     * Rows 1 and 2 come from slot 1's includes (ids 10 and 11). Rows 3, 6, 7, 8, 9, 4 and 5 come
     * from slot 2's includes (ids 12 to 18), in that order.
     */
    @NonNull
    private final ToggleRowBinding itemSwitch1;
    /**
     * The extra bindings are built from slots 3 to 9, and only when that slot holds a view;
     * otherwise they are null.
     */
    @Nullable
    private final RootViewBinding itemExtra1;
    @NonNull
    private final ToggleRowBinding itemSwitch2;
    @NonNull
    private final LinearLayout groupLayout;
    @NonNull
    private final ToggleRowBinding itemSwitch3;
    @Nullable
    private final RootViewBinding itemExtra2;
    @NonNull
    private final ToggleRowBinding itemSwitch4;
    @Nullable
    private final RootViewBinding itemExtra3;
    @NonNull
    private final ToggleRowBinding itemSwitch5;
    @Nullable
    private final RootViewBinding itemExtra4;
    @NonNull
    private final ToggleRowBinding itemSwitch6;
    @Nullable
    private final RootViewBinding itemExtra5;
    @NonNull
    private final ToggleRowBinding itemSwitch7;
    @Nullable
    private final RootViewBinding itemExtra6;
    @NonNull
    private final ToggleRowBinding itemSwitch8;
    @Nullable
    private final RootViewBinding itemExtra7;
    @NonNull
    private final ToggleRowBinding itemSwitch9;
    /**
     * Bit 1 listener, bit 2 settings state, bit 4 full rebind. All access is under
     * synchronized(this).
     */
    private long dirtyFlags = -1L;

    public SettingsScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots match the IncludedLayouts size; entries 10 to 18 hold the child bindings of the
        // included rows.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private SettingsScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding observes no LiveData or observables of its own.
        super(bindingComponent, root, 0);
        scrollRoot = (ScrollView) bindings[0];
        scrollRoot.setTag(null);
        contentLayout = (LinearLayout) bindings[1];
        contentLayout.setTag(null);
        // setContainedBinding registers each row as a child of this binding, so a rebind requested
        // by the row is routed through this binding.
        setContainedBinding(itemSwitch1 = (ToggleRowBinding) bindings[10]);
        itemExtra1 = bindings[3] != null ? RootViewBinding.bind((View) bindings[3]) : null;
        setContainedBinding(itemSwitch2 = (ToggleRowBinding) bindings[11]);
        groupLayout = (LinearLayout) bindings[2];
        groupLayout.setTag(null);
        setContainedBinding(itemSwitch3 = (ToggleRowBinding) bindings[12]);
        itemExtra2 = bindings[8] != null ? RootViewBinding.bind((View) bindings[8]) : null;
        setContainedBinding(itemSwitch4 = (ToggleRowBinding) bindings[17]);
        itemExtra3 = bindings[9] != null ? RootViewBinding.bind((View) bindings[9]) : null;
        setContainedBinding(itemSwitch5 = (ToggleRowBinding) bindings[18]);
        itemExtra4 = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        setContainedBinding(itemSwitch6 = (ToggleRowBinding) bindings[13]);
        itemExtra5 = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        setContainedBinding(itemSwitch7 = (ToggleRowBinding) bindings[14]);
        itemExtra6 = bindings[6] != null ? RootViewBinding.bind((View) bindings[6]) : null;
        setContainedBinding(itemSwitch8 = (ToggleRowBinding) bindings[15]);
        itemExtra7 = bindings[7] != null ? RootViewBinding.bind((View) bindings[7]) : null;
        setContainedBinding(itemSwitch9 = (ToggleRowBinding) bindings[16]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so bits set by a concurrent setter trigger
        // a new pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsSwitchListener viewModel = this.mViewModel;
        NotificationSettingsViewModel state = this.mState;
        OptionItem.NotificationFeelings settingsStateMatchNotifications = null;
        OptionItem.NotificationLocations messageNotifications = null;
        OptionItem.NotificationMessagesPreview likeNotifications = null;
        OptionItem.NotificationDefaultOption marketingNotifications = null;
        OptionItem.NotificationSurgeAnnouncements promoNotifications = null;
        OptionItem.NotificationNewPhoto followNotifications = null;
        OptionItem.NotificationRelationshipStatus emailNotifications = null;
        OptionItem.NotificationBirthday replyNotifications = null;
        OptionItem.NotificationNewInstagramPhoto viewNotifications = null;
        // Mask 6 is the state bit or a full rebind. A null state leaves all nine items null, and
        // each row then receives a null item.
        if ((dirtyFlags & 6) != 0) {

            if (state != null) {
                settingsStateMatchNotifications = state.getMatchNotifications();
                messageNotifications = state.getMessageNotifications();
                likeNotifications = state.getLikeNotifications();
                marketingNotifications = state.getMarketingNotifications();
                promoNotifications = state.getPromoNotifications();
                followNotifications = state.getFollowNotifications();
                emailNotifications = state.getEmailNotifications();
                replyNotifications = state.getReplyNotifications();
                viewNotifications = state.getViewNotifications();
            }
        }
        // Mask 5 is a new listener or a full rebind. Every row gets the same listener.
        if ((dirtyFlags & 5) != 0) {
            this.itemSwitch1.setListener(viewModel);
            this.itemSwitch2.setListener(viewModel);
            this.itemSwitch3.setListener(viewModel);
            this.itemSwitch4.setListener(viewModel);
            this.itemSwitch5.setListener(viewModel);
            this.itemSwitch6.setListener(viewModel);
            this.itemSwitch7.setListener(viewModel);
            this.itemSwitch8.setListener(viewModel);
            this.itemSwitch9.setListener(viewModel);
        }
        if ((dirtyFlags & 6) != 0) {
            // Each row gets one fixed option: row 1 like, 2 marketing, 3 email, 4 promo, 5 reply,
            // 6 follow, 7 view, 8 match and 9 message notifications.
            this.itemSwitch1.setItem(likeNotifications);
            this.itemSwitch2.setItem(marketingNotifications);
            this.itemSwitch3.setItem(emailNotifications);
            this.itemSwitch4.setItem(promoNotifications);
            this.itemSwitch5.setItem(replyNotifications);
            this.itemSwitch6.setItem(followNotifications);
            this.itemSwitch7.setItem(viewNotifications);
            this.itemSwitch8.setItem(settingsStateMatchNotifications);
            this.itemSwitch9.setItem(messageNotifications);
        }
        // Runs on every pass, so each row flushes whatever was just pushed into it within this
        // same pass. The call order follows binding ids 10 to 18.
        executeBindingsOn(this.itemSwitch1);
        executeBindingsOn(this.itemSwitch2);
        executeBindingsOn(this.itemSwitch3);
        executeBindingsOn(this.itemSwitch6);
        executeBindingsOn(this.itemSwitch7);
        executeBindingsOn(this.itemSwitch8);
        executeBindingsOn(this.itemSwitch9);
        executeBindingsOn(this.itemSwitch4);
        executeBindingsOn(this.itemSwitch5);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The screen is pending while this binding or any one of the rows still has work.
        if (itemSwitch1.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch2.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch3.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch6.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch7.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch8.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch9.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch4.hasPendingBindings()) {
            return true;
        }
        if (itemSwitch5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4, dropping other bits. Bit 4 is in both masks, so the listener and all
            // items are pushed again, and every row is invalidated as well.
            dirtyFlags = 4;
        }
        itemSwitch1.invalidateAll();
        itemSwitch2.invalidateAll();
        itemSwitch3.invalidateAll();
        itemSwitch6.invalidateAll();
        itemSwitch7.invalidateAll();
        itemSwitch8.invalidateAll();
        itemSwitch9.invalidateAll();
        itemSwitch4.invalidateAll();
        itemSwitch5.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed on to every row, so their own LiveData bindings follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        itemSwitch1.setLifecycleOwner(lifecycleOwner);
        itemSwitch2.setLifecycleOwner(lifecycleOwner);
        itemSwitch3.setLifecycleOwner(lifecycleOwner);
        itemSwitch6.setLifecycleOwner(lifecycleOwner);
        itemSwitch7.setLifecycleOwner(lifecycleOwner);
        itemSwitch8.setLifecycleOwner(lifecycleOwner);
        itemSwitch9.setLifecycleOwner(lifecycleOwner);
        itemSwitch4.setLifecycleOwner(lifecycleOwner);
        itemSwitch5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No fields are observed, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 39 carries the switch listener and id 40 the settings state. Any other id returns
        // false.
        if (variableId == 39) {
            setHeader((SettingsSwitchListener) variable);
        } else if (variableId == 40) {
            setContent((NotificationSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable SettingsSwitchListener header) {
        // The listener is kept in mViewModel; bit 1 later hands it to all nine rows.
        this.mViewModel = header;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setContent(@Nullable NotificationSettingsViewModel content) {
        // Bit 2 makes the next pass re-read all nine options from this state.
        this.mState = content;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
}
