/*
 * Binds a scrolling settings screen built from included layouts: one alert box and four group
 * items. Two group-data objects are fanned out to those children. The SettingsItemListener becomes
 * every item's action handler, and each of four reasons from the FreezeAccountViewModel becomes
 * one item's state handler. Invalidation, the pending-binding check and the lifecycle owner all
 * cascade to the children. Each executeBindings pass sets this binding's own values and then runs
 * the children's bindings.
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
import app.options.SettingsItemListener;
import app.settings.FreezeAccountViewModel;

public class SettingsScreenBinding2 extends ViewModelPairBinding  {

    private final LinearLayout footerLayout;

    private final RootViewBinding groupDivider0;

    private final RootViewBinding groupDivider1;

    private final RootViewBinding groupDivider2;

        /**
         * The bits are 0x1 group listener, 0x2 alert view model and 0x4 full rebind.
         */
        private long dirtyFlags = -1L;

    private final ScrollView scrollRoot;

    private final ProfileInfoBinding groupItem0;

    private final ProfileInfoBinding groupItem1;

    private final ProfileInfoBinding groupItem2;

    private final ProfileInfoBinding groupItem3;

    private final LinearLayout contentLayout;

    private final AlertBoxBinding alertBox;

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIntArray;

    static {
        // The alert-box layout is included inside slot 1 (content layout) and bound into slot 10.
        // Four group-item layouts are included inside slot 2 (footer) and bound into slots 6 to 9.
        includedLayouts = new IncludedLayouts(11);
        includedLayouts.setIncludes(1,
            new String[] {"layout_settings_alert_box"},
            new int[] {10},
            new int[] {R.layout.layout_settings_alert_box});
        includedLayouts.setIncludes(2,
            new String[] {"layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item"},
            new int[] {6, 7, 8, 9},
            new int[] {R.layout.layout_settings_group_item,
                R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sparseIntArray = null;
    }

    public SettingsScreenBinding2(final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Eleven slots cover the root, two containers, three dividers, four group items and the
        // alert box.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, sparseIntArray));
    }

    private SettingsScreenBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // No observed fields are reserved here. The children track their own data.
        super(bindingComponent, root, 0
                );
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.alertBox = (AlertBoxBinding) bindings[10];
        // Registering each child binding ties it to this parent's binding lifecycle.
        setContainedBinding(this.alertBox);
        this.footerLayout = (LinearLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.groupItem0 = (ProfileInfoBinding) bindings[6];
        setContainedBinding(this.groupItem0);
        // Divider slots 3 to 5 are wrapped with RootViewBinding.bind only when a view was mapped.
        // Otherwise the divider field stays null.
        this.groupDivider0 = bindings[3] != null ? RootViewBinding.bind((View) bindings[3]) : null;
        this.groupItem1 = (ProfileInfoBinding) bindings[7];
        setContainedBinding(this.groupItem1);
        this.groupDivider1 = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        this.groupItem2 = (ProfileInfoBinding) bindings[8];
        setContainedBinding(this.groupItem2);
        this.groupDivider2 = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        this.groupItem3 = (ProfileInfoBinding) bindings[9];
        setContainedBinding(this.groupItem3);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // The children are invalidated as well, so one full invalidation rebinds the whole screen.
        groupItem0.invalidateAll();
        groupItem1.invalidateAll();
        groupItem2.invalidateAll();
        groupItem3.invalidateAll();
        alertBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending if its own bits or any child still needs binding.
        if (groupItem0.hasPendingBindings()) {
            return true;
        }
        if (groupItem1.hasPendingBindings()) {
            return true;
        }
        if (groupItem2.hasPendingBindings()) {
            return true;
        }
        if (groupItem3.hasPendingBindings()) {
            return true;
        }
        if (alertBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 routes to the group listener and id 40 to the alert view model. Other ids return
        // false.
        if (39 == variableId) {
            setGroupData((SettingsItemListener) variable);
        }
        else if (40 == variableId) {
            setAlertData((FreezeAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroupData(@Nullable SettingsItemListener GroupData) {
        // The group listener goes into secondItem and the alert view model into firstItem, which
        // executeBindings reads back under the same names.
        this.secondItem = GroupData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setAlertData(@Nullable FreezeAccountViewModel AlertData) {
        this.firstItem = AlertData;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Every child gets the same lifecycle owner, so LiveData they observe follows this
        // screen's lifecycle.
        groupItem0.setLifecycleOwner(lifecycleOwner);
        groupItem1.setLifecycleOwner(lifecycleOwner);
        groupItem2.setLifecycleOwner(lifecycleOwner);
        groupItem3.setLifecycleOwner(lifecycleOwner);
        alertBox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsItemListener groupData = this.secondItem;
        FreezeAccountViewModel alertData = this.firstItem;
        OptionItem.SettingsOption groupDataSwipeRightItemModelBan = null;
        OptionItem.HelpOption groupDataSettingModelDissatisfactionReason = null;
        OptionItem.InfoOption groupDataPrivacyItemModelPartnerReason = null;
        OptionItem.ExtraOption groupDataSwipeLeftItemModelOtherReason = null;

        // The four reasons are read only when the alert data or full-rebind bit is set and the
        // alert data is non-null. Otherwise they stay null.
        if ((dirtyFlags & 0x6L) != 0 && alertData != null) {
            // read alertData.partnerReason
            groupDataPrivacyItemModelPartnerReason = alertData.getPartnerReason();
            // read alertData.billingReason
            groupDataSwipeRightItemModelBan = alertData.getBillingReason();
            // read alertData.otherReason
            groupDataSwipeLeftItemModelOtherReason = alertData.getOtherReason();
            // read alertData.dissatisfactionReason
            groupDataSettingModelDissatisfactionReason = alertData.getDissatisfactionReason();
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // The alert title comes from a string resource and is set only on a full rebind.
            this.alertBox.setTitle(getRoot().getResources().getString(R.string.settings_alert_message));
        }
        // The mask 0x5 covers the group-listener and full-rebind bits, and the same listener goes
        // to all four items.
        if ((dirtyFlags & 0x5L) != 0) {

                    this.groupItem0.setActionHandler(groupData);
                this.groupItem1.setActionHandler(groupData);
                this.groupItem2.setActionHandler(groupData);
                this.groupItem3.setActionHandler(groupData);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                    // Item 0 gets the partner reason, item 1 the billing reason, item 2 the
                    // dissatisfaction reason and item 3 the other reason. All are null when no
                    // alert data is set.
                    this.groupItem0.setStateHandler(groupDataPrivacyItemModelPartnerReason);
                this.groupItem1.setStateHandler(groupDataSwipeRightItemModelBan);
                this.groupItem2.setStateHandler(groupDataSettingModelDissatisfactionReason);
                this.groupItem3.setStateHandler(groupDataSwipeLeftItemModelOtherReason);
        }
        // The children are flushed on every pass, whatever the parent's bits, so their pending
        // changes are applied together with the parent's.
        executeBindingsOn(groupItem0);
        executeBindingsOn(groupItem1);
        executeBindingsOn(groupItem2);
        executeBindingsOn(groupItem3);
        executeBindingsOn(alertBox);
    }
}
