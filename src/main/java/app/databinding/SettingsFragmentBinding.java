/*
 * Drives the settings screen from two variables: a SettingsSwitchListener given to every included
 * row as its handler, and a ProfileViewModel2 whose getters supply each row's state object and
 * whose five LiveData values set the visibility of chosen rows and sections. Setters and LiveData
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings snapshots and
 * clears the bits, re-reads only what they cover, registers the current LiveData, and then runs
 * every included binding. invalidateAll, hasPendingBindings and setLifecycleOwner each repeat the
 * same child list, so a new child must be added to all three.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.options.OptionItem;
import app.settings.ProfileViewModel2;
import app.options.SettingsSwitchListener;

import com.mirelix.lavendr.R;

/**
 * Binds the settings screen: twelve container views plus twenty included row layouts. It is fed by
 * a SettingsSwitchListener and a ProfileViewModel2 whose LiveData drives several visibility
 * toggles.
 */
public class SettingsFragmentBinding extends SettingsFragmentBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 32 slots: 0 is the ScrollView root, 1 to 11 are the section containers, and 12
        // to 31 are the included layouts. Each setIncludes call names a container slot and the
        // slots its includes fill. For example, container 4 holds five group items in slots 14 to
        // 18, which the constructor assigns to the camera, microphone, storage, contacts and
        // calendar rows.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        // Container 1's include takes slot 20, and container 6's include takes slot 21. The
        // constructor passes these two to the base class as header and footer instead of storing
        // them in fields here.
        sIncludes.setIncludes(1, new String[] {"layout_premium_badge_title"}, new int[] {20}, new int[] {R.layout.layout_premium_badge_title});
        sIncludes.setIncludes(2, new String[] {"layout_setting_big_feedback_banner"}, new int[] {12}, new int[] {R.layout.layout_setting_big_feedback_banner});
        sIncludes.setIncludes(3, new String[] {"layout_settings_group_item"}, new int[] {13}, new int[] {R.layout.layout_settings_group_item});
        sIncludes.setIncludes(4, new String[] {"layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item"}, new int[] {14, 15, 16, 17, 18}, new int[] {R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sIncludes.setIncludes(5, new String[] {"layout_settings_group_item"}, new int[] {19}, new int[] {R.layout.layout_settings_group_item});
        sIncludes.setIncludes(6, new String[] {"layout_settings_group_item_switch_premium"}, new int[] {21}, new int[] {R.layout.layout_settings_group_item_switch_premium});
        sIncludes.setIncludes(7, new String[] {"layout_settings_group_item_switch"}, new int[] {22}, new int[] {R.layout.layout_settings_group_item_switch});
        sIncludes.setIncludes(8, new String[] {"layout_settings_group_item"}, new int[] {23}, new int[] {R.layout.layout_settings_group_item});
        sIncludes.setIncludes(9, new String[] {"layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item"}, new int[] {24, 25, 26, 27}, new int[] {R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sIncludes.setIncludes(10, new String[] {"layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item"}, new int[] {28, 29, 30}, new int[] {R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sIncludes.setIncludes(11, new String[] {"layout_settings_group_item"}, new int[] {31}, new int[] {R.layout.layout_settings_group_item});
        // No view is bound through an id alone, so slots 1 to 11 are the containers that data
        // binding tagged in the layout.
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1 to 0x40 follow local field ids 0 to 6 (five LiveData values plus the included
     * header and footer). 0x80 is settingsData, 0x100 the view model, and 0x200 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final LinearLayout accountLayout;
    @NonNull
    private final FrameLayout scrollContent;
    @NonNull
    private final LinearLayout privacyLayout;
    @NonNull
    private final LinearLayout securityLayout;
    @NonNull
    private final LinearLayout supportLayout;
    @NonNull
    private final LinearLayout aboutLayout;
    @NonNull
    private final LinearLayout legalLayout;
    @NonNull
    private final LinearLayout helpLayout;
    @NonNull
    private final LinearLayout logoutLayout;
    @NonNull
    private final LinearLayout notificationsLayout;
    /**
     * These are the included row bindings. executeBindings gives each one the listener from
     * settingsData and, except for profileCard and privateModeRow, a state object from one view
     * model getter.
     */
    @Nullable
    private final ProfileInfoBinding marketingRow;
    @Nullable
    private final ProfileInfoBinding emailRow;
    @Nullable
    private final ProfileInfoBinding phoneRow;
    @Nullable
    private final ProfileInfoBinding passwordRow;
    @Nullable
    private final SummaryBinding profileCard;
    @Nullable
    private final ProfileInfoBinding calendarRow;
    @Nullable
    private final ProfileInfoBinding cameraRow;
    @Nullable
    private final ProfileInfoBinding contactsRow;
    @Nullable
    private final ProfileInfoBinding locationRow;
    @Nullable
    private final ProfileInfoBinding microphoneRow;
    @Nullable
    private final ProfileInfoBinding storageRow;
    @Nullable
    private final ProfileInfoBinding blockedUsersRow;
    @Nullable
    private final ToggleRowBinding privateModeRow;
    @Nullable
    private final ProfileInfoBinding deleteAccountRow;
    @Nullable
    private final ProfileInfoBinding languageRow;
    @Nullable
    private final ProfileInfoBinding premiumBadgeRow;
    @Nullable
    private final ProfileInfoBinding themeRow;
    @Nullable
    private final ProfileInfoBinding versionRow;

    public SettingsFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 32, sIncludes, sViewsWithIds));
    }

    private SettingsFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // 7 is the number of local field ids that onFieldChange handles. Slot 0 is the ScrollView
        // root, and slots 20 and 21 become the base class's header and footer.
        super(component, root, 7
                , (ScrollView) bindings[0]
                , (TextValueBinding) bindings[20]
                , (SwitchRowBinding) bindings[21]
        );
        // Clearing each container's tag removes the binding marker after mapBindings has consumed
        // it.
        this.scrollView.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.accountLayout = (LinearLayout) bindings[10];
        this.accountLayout.setTag(null);
        this.notificationsLayout = (LinearLayout) bindings[11];
        this.notificationsLayout.setTag(null);
        this.privacyLayout = (LinearLayout) bindings[3];
        this.privacyLayout.setTag(null);
        this.scrollContent = (FrameLayout) bindings[2];
        this.scrollContent.setTag(null);
        this.securityLayout = (LinearLayout) bindings[4];
        this.securityLayout.setTag(null);
        this.supportLayout = (LinearLayout) bindings[5];
        this.supportLayout.setTag(null);
        this.aboutLayout = (LinearLayout) bindings[6];
        this.aboutLayout.setTag(null);
        this.legalLayout = (LinearLayout) bindings[7];
        this.legalLayout.setTag(null);
        this.helpLayout = (LinearLayout) bindings[8];
        this.helpLayout.setTag(null);
        this.logoutLayout = (LinearLayout) bindings[9];
        this.logoutLayout.setTag(null);
        this.marketingRow = (ProfileInfoBinding) bindings[31];
        // setContainedBinding makes this binding the parent of the child, so a rebind the child
        // requests is forwarded here. The child's work then runs from this binding's
        // executeBindings through executeBindingsOn.
        setContainedBinding(this.marketingRow);
        this.emailRow = (ProfileInfoBinding) bindings[28];
        setContainedBinding(this.emailRow);
        this.phoneRow = (ProfileInfoBinding) bindings[29];
        setContainedBinding(this.phoneRow);
        this.passwordRow = (ProfileInfoBinding) bindings[30];
        setContainedBinding(this.passwordRow);
        this.profileCard = (SummaryBinding) bindings[12];
        setContainedBinding(this.profileCard);
        this.calendarRow = (ProfileInfoBinding) bindings[18];
        setContainedBinding(this.calendarRow);
        this.cameraRow = (ProfileInfoBinding) bindings[14];
        setContainedBinding(this.cameraRow);
        this.contactsRow = (ProfileInfoBinding) bindings[17];
        setContainedBinding(this.contactsRow);
        this.locationRow = (ProfileInfoBinding) bindings[13];
        setContainedBinding(this.locationRow);
        this.microphoneRow = (ProfileInfoBinding) bindings[15];
        setContainedBinding(this.microphoneRow);
        this.storageRow = (ProfileInfoBinding) bindings[16];
        setContainedBinding(this.storageRow);
        this.blockedUsersRow = (ProfileInfoBinding) bindings[19];
        setContainedBinding(this.blockedUsersRow);
        this.privateModeRow = (ToggleRowBinding) bindings[22];
        setContainedBinding(this.privateModeRow);
        this.deleteAccountRow = (ProfileInfoBinding) bindings[24];
        setContainedBinding(this.deleteAccountRow);
        this.languageRow = (ProfileInfoBinding) bindings[23];
        setContainedBinding(this.languageRow);
        this.premiumBadgeRow = (ProfileInfoBinding) bindings[25];
        setContainedBinding(this.premiumBadgeRow);
        this.themeRow = (ProfileInfoBinding) bindings[26];
        setContainedBinding(this.themeRow);
        this.versionRow = (ProfileInfoBinding) bindings[27];
        setContainedBinding(this.versionRow);
        // header and footer are linked the same way, although they are stored in base class
        // fields.
        setContainedBinding(this.header);
        setContainedBinding(this.footer);

        setRootTag(root);
        // The constructor starts a full pass. The 0x200 bit makes the first executeBindings read
        // every view model value, push the listener and set the header text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment drops earlier bits without loss, because 0x200 lies inside every mask
            // that executeBindings tests (0x280, 0x35b, 0x300, 0x301, 0x302, 0x308, 0x310, 0x340,
            // 0x200).
            mDirtyFlags = 0x200L;
        }
        // Every included binding is invalidated too, so a forced pass rebuilds them fully when
        // executeBindingsOn runs them.
        profileCard.invalidateAll();
        locationRow.invalidateAll();
        cameraRow.invalidateAll();
        microphoneRow.invalidateAll();
        storageRow.invalidateAll();
        contactsRow.invalidateAll();
        calendarRow.invalidateAll();
        blockedUsersRow.invalidateAll();
        header.invalidateAll();
        footer.invalidateAll();
        privateModeRow.invalidateAll();
        languageRow.invalidateAll();
        deleteAccountRow.invalidateAll();
        premiumBadgeRow.invalidateAll();
        themeRow.invalidateAll();
        versionRow.invalidateAll();
        emailRow.invalidateAll();
        phoneRow.invalidateAll();
        passwordRow.invalidateAll();
        marketingRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any of the twenty included bindings still has work.
        // Checking stops at the first one that does.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (profileCard.hasPendingBindings()) {
            return true;
        }
        if (locationRow.hasPendingBindings()) {
            return true;
        }
        if (cameraRow.hasPendingBindings()) {
            return true;
        }
        if (microphoneRow.hasPendingBindings()) {
            return true;
        }
        if (storageRow.hasPendingBindings()) {
            return true;
        }
        if (contactsRow.hasPendingBindings()) {
            return true;
        }
        if (calendarRow.hasPendingBindings()) {
            return true;
        }
        if (blockedUsersRow.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (privateModeRow.hasPendingBindings()) {
            return true;
        }
        if (languageRow.hasPendingBindings()) {
            return true;
        }
        if (deleteAccountRow.hasPendingBindings()) {
            return true;
        }
        if (premiumBadgeRow.hasPendingBindings()) {
            return true;
        }
        if (themeRow.hasPendingBindings()) {
            return true;
        }
        if (versionRow.hasPendingBindings()) {
            return true;
        }
        if (emailRow.hasPendingBindings()) {
            return true;
        }
        if (phoneRow.hasPendingBindings()) {
            return true;
        }
        if (passwordRow.hasPendingBindings()) {
            return true;
        }
        if (marketingRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 39 and 40 are the only variable ids this layout accepts. Any other id returns false and
        // changes nothing.
        if (39 == variableId) {
            setSettingsData((SettingsSwitchListener) variable);
        } else if (40 == variableId) {
            setSettingsViewModel((ProfileViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSettingsData(@Nullable SettingsSwitchListener SettingsData) {

        // The listener is stored in the base field primaryViewModel. With only bit 0x80 set, the
        // next pass skips all view model reads and only passes the listener to the rows and footer
        // again.
        this.primaryViewModel = SettingsData;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setSettingsViewModel(@Nullable ProfileViewModel2 SettingsViewModel) {

        // Bit 0x100 makes the next pass re-read every getter and re-register all five LiveData
        // values from the new view model. If the view model is null, null is passed everywhere and
        // the registrations are dropped.
        this.secondaryViewModel = SettingsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        // The owner is passed to every included binding, so any LiveData they observe follows the
        // same lifecycle as this binding's.
        super.setLifecycleOwner(owner);
        profileCard.setLifecycleOwner(owner);
        locationRow.setLifecycleOwner(owner);
        cameraRow.setLifecycleOwner(owner);
        microphoneRow.setLifecycleOwner(owner);
        storageRow.setLifecycleOwner(owner);
        contactsRow.setLifecycleOwner(owner);
        calendarRow.setLifecycleOwner(owner);
        blockedUsersRow.setLifecycleOwner(owner);
        header.setLifecycleOwner(owner);
        footer.setLifecycleOwner(owner);
        privateModeRow.setLifecycleOwner(owner);
        languageRow.setLifecycleOwner(owner);
        deleteAccountRow.setLifecycleOwner(owner);
        premiumBadgeRow.setLifecycleOwner(owner);
        themeRow.setLifecycleOwner(owner);
        versionRow.setLifecycleOwner(owner);
        emailRow.setLifecycleOwner(owner);
        phoneRow.setLifecycleOwner(owner);
        passwordRow.setLifecycleOwner(owner);
        marketingRow.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings (0, 1, 3,
        // 4, 6), or 2 and 5 for the included header and footer. The bit that gets set is 1 shifted
        // left by that id; for example, id 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onFirstLiveDataChanged((MutableLiveData) object, fieldId);
            case 1 :
                return onSecondLiveDataChanged((MutableLiveData) object, fieldId);
            case 2 :
                return onPremiumTitleChanged((TextValueBinding) object, fieldId);
            case 3 :
                return onFourthLiveDataChanged((MutableLiveData) object, fieldId);
            case 4 :
                return onFifthLiveDataChanged((MutableLiveData) object, fieldId);
            case 5 :
                return onFeedbackChanged((SwitchRowBinding) object, fieldId);
            case 6 :
                return onSeventhLiveDataChanged((MutableLiveData) object, fieldId);
        }
        // Ids outside 0 to 6 report no change, so no rebind follows.
        return false;
    }
    private boolean onFirstLiveDataChanged(MutableLiveData FirstLiveData, int fieldId) {
        // fieldId 0 is the whole-value change that a LiveData emission reports. Returning true
        // makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondLiveDataChanged(MutableLiveData SecondLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPremiumTitleChanged(TextValueBinding PremiumTitle, int fieldId) {
        // A change reported by the included header sets 0x4. That bit keeps hasPendingBindings
        // true until the next pass clears it.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFourthLiveDataChanged(MutableLiveData FourthLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFifthLiveDataChanged(MutableLiveData FifthLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onFeedbackChanged(SwitchRowBinding Feedback, int fieldId) {
        // The footer's change reports set 0x20 in the same way as the header's 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSeventhLiveDataChanged(MutableLiveData SeventhLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so bits that a LiveData emission
            // sets during this pass stay for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass works on one pair even if a
        // setter runs meanwhile.
        SettingsSwitchListener settingsData = primaryViewModel;
        ProfileViewModel2 secondaryViewModel = this.secondaryViewModel;
        // The mask 0x280 selects a new settingsData or a full invalidation. For example, flags
        // 0x80 give 0x80 here, while flag 0x1 from a LiveData emission gives 0.
        long settingsDataDirtyFlags = dirtyFlags & 0x280L;
        Boolean secondaryViewModelLoadingLiveGetValue = null;
        OptionItem.RateFeedbackBanner secondaryViewModelSettingsEntry;
        Boolean secondaryViewModelSendingLiveGetValue;
        Boolean secondaryViewModelHasMinProfilesLiveGetValue;
        Boolean secondaryViewModelNameLiveGetValue;
        Boolean secondaryViewModelSettingsEntryVisibleLiveGetValue;
        OptionItem.BlockOption secondaryViewModelNotificationSetting;
        OptionItem.LinkOption secondaryViewModelVisibilitySetting;
        OptionItem.Fingerprint secondaryViewModelInterestsSetting;
        OptionItem.GridOption secondaryViewModelLanguageFilter;
        OptionItem.ToggleOption secondaryViewModelAgeFilter;
        OptionItem.ReportOption secondaryViewModelPrivacySetting;
        OptionItem.SortOption secondaryViewModelDisplayTheme;
        OptionItem.Email secondaryViewModelHeightFilter;
        OptionItem.PrivateMode secondaryViewModelPhotoSetting;
        OptionItem.TagOption secondaryViewModelAgeSetting;
        OptionItem.ProfileOption secondaryViewModelStatusSetting;
        OptionItem.ShareOption secondaryViewModelShareSetting;
        OptionItem.MenuOption secondaryViewModelLocationSetting;
        OptionItem.ExportOption secondaryViewModelDistanceFilter;
        OptionItem.MuteOption secondaryViewModelSortOrder;
        OptionItem.Id secondaryViewModelGenderHolder;
        OptionItem.SearchOption secondaryViewModelThemeSetting;
        OptionItem.DefaultOption secondaryViewModelAccountSetting;
        // 0x35b covers the view model, full invalidation and the five LiveData bits; 0x80, 0x4 and
        // 0x20 lie outside it. With flags 0x80 alone, 0x80 & 0x35b is 0, so the else branch nulls
        // every local. Those nulls are never pushed, because every later block that uses them is
        // skipped too.
        if ((dirtyFlags & 0x35bL) != 0) {
            // Getters are re-read only when the view model changed or everything is invalidated. A
            // null view model gives null state objects, which the 0x300 block then passes to every
            // row. A LiveData bit alone also reaches the else branch, but its nulls are only
            // pushed under 0x300, which is not set then.
            if ((dirtyFlags & 0x300L) != 0 && secondaryViewModel != null) {
                secondaryViewModelSortOrder = secondaryViewModel.getSortOrder();
                secondaryViewModelGenderHolder = secondaryViewModel.getGenderHolder();
                secondaryViewModelNotificationSetting = secondaryViewModel.getNotificationSetting();
                secondaryViewModelVisibilitySetting = secondaryViewModel.getVisibilitySetting();
                secondaryViewModelInterestsSetting = secondaryViewModel.getInterestsSetting();
                secondaryViewModelThemeSetting = secondaryViewModel.getThemeSetting();
                secondaryViewModelLanguageFilter = secondaryViewModel.getLanguageFilter();
                secondaryViewModelAgeFilter = secondaryViewModel.getAgeFilter();
                secondaryViewModelAccountSetting = secondaryViewModel.getAccountSetting();
                secondaryViewModelPrivacySetting = secondaryViewModel.getPrivacySetting();
                secondaryViewModelDisplayTheme = secondaryViewModel.getDisplayTheme();
                secondaryViewModelHeightFilter = secondaryViewModel.getHeightFilter();
                secondaryViewModelPhotoSetting = secondaryViewModel.getPhotoSetting();
                secondaryViewModelAgeSetting = secondaryViewModel.getAgeSetting();
                secondaryViewModelStatusSetting = secondaryViewModel.getStatusSetting();
                secondaryViewModelShareSetting = secondaryViewModel.getDistanceFilter2();
                secondaryViewModelLocationSetting = secondaryViewModel.getLocationSetting();
                secondaryViewModelDistanceFilter = secondaryViewModel.getSectionSetting();
            } else {
                secondaryViewModelSortOrder = null;
                secondaryViewModelGenderHolder = null;
                secondaryViewModelNotificationSetting = null;
                secondaryViewModelVisibilitySetting = null;
                secondaryViewModelInterestsSetting = null;
                secondaryViewModelThemeSetting = null;
                secondaryViewModelLanguageFilter = null;
                secondaryViewModelAgeFilter = null;
                secondaryViewModelAccountSetting = null;
                secondaryViewModelPrivacySetting = null;
                secondaryViewModelDisplayTheme = null;
                secondaryViewModelHeightFilter = null;
                secondaryViewModelPhotoSetting = null;
                secondaryViewModelAgeSetting = null;
                secondaryViewModelStatusSetting = null;
                secondaryViewModelShareSetting = null;
                secondaryViewModelLocationSetting = null;
                secondaryViewModelDistanceFilter = null;
            }
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData secondaryViewModelSendingLive;
                if (secondaryViewModel != null) {
                    secondaryViewModelSendingLive = secondaryViewModel.getSendingLive();
                } else {
                    secondaryViewModelSendingLive = null;
                }
                // Registration id 0 ties this LiveData to bit 0x1. Its emissions return as
                // onFieldChange(0, ...) and rerun only the blocks under mask 0x301. Passing null,
                // which happens when the view model is null, drops any earlier registration for
                // that id.
                updateLiveDataRegistration(0, secondaryViewModelSendingLive);
                if (secondaryViewModelSendingLive != null) {
                    // Before the first emission, getValue returns null, and that null goes to
                    // setVisible unchanged.
                    secondaryViewModelSendingLiveGetValue = (Boolean) secondaryViewModelSendingLive.getValue();
                } else {
                    secondaryViewModelSendingLiveGetValue = null;
                }
            } else {
                secondaryViewModelSendingLiveGetValue = null;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData secondaryViewModelHasMinProfilesLive;
                if (secondaryViewModel != null) {
                    secondaryViewModelHasMinProfilesLive = secondaryViewModel.getHasMinProfilesLive();
                } else {
                    secondaryViewModelHasMinProfilesLive = null;
                }
                // Id 1 matches bit 0x2, and the value drives the premium badge row's root
                // visibility.
                updateLiveDataRegistration(1, secondaryViewModelHasMinProfilesLive);
                if (secondaryViewModelHasMinProfilesLive != null) {
                    secondaryViewModelHasMinProfilesLiveGetValue = (Boolean) secondaryViewModelHasMinProfilesLive.getValue();
                } else {
                    secondaryViewModelHasMinProfilesLiveGetValue = null;
                }
            } else {
                secondaryViewModelHasMinProfilesLiveGetValue = null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData secondaryViewModelNameLive;
                if (secondaryViewModel != null) {
                    secondaryViewModelNameLive = secondaryViewModel.getNameLive();
                } else {
                    secondaryViewModelNameLive = null;
                }
                // Id 4 matches bit 0x10, and the value drives supportLayout's visibility.
                updateLiveDataRegistration(4, secondaryViewModelNameLive);
                if (secondaryViewModelNameLive != null) {
                    secondaryViewModelNameLiveGetValue = (Boolean) secondaryViewModelNameLive.getValue();
                } else {
                    secondaryViewModelNameLiveGetValue = null;
                }
            } else {
                secondaryViewModelNameLiveGetValue = null;
            }
            // The settings entry is read here because its visibility LiveData comes from it. The
            // same value also feeds profileCard.setModel.
            if ((dirtyFlags & 0x308L) != 0) {
                // Mask 0x308 contains 0x300, so this branch always runs when the 0x300 block below
                // does. profileCard.setModel therefore gets the entry read here, not the null from
                // the else branch.
                if (secondaryViewModel != null) {
                    secondaryViewModelSettingsEntry = secondaryViewModel.getSettingsEntry();
                } else {
                    secondaryViewModelSettingsEntry = null;
                }
                LiveData secondaryViewModelSettingsEntryVisibleLive;
                if (secondaryViewModelSettingsEntry != null) {
                    secondaryViewModelSettingsEntryVisibleLive = secondaryViewModelSettingsEntry.getData();
                } else {
                    secondaryViewModelSettingsEntryVisibleLive = null;
                }
                // Id 3 matches bit 0x8. A new visibility value re-reads the entry and registers
                // again, but it does not pass the model to profileCard again, because 0x8 lies
                // outside 0x300.
                updateLiveDataRegistration(3, secondaryViewModelSettingsEntryVisibleLive);
                secondaryViewModelSettingsEntryVisibleLiveGetValue = secondaryViewModelSettingsEntryVisibleLive != null ? (Boolean) secondaryViewModelSettingsEntryVisibleLive.getValue() : null;
            } else {
                secondaryViewModelSettingsEntry = null;
                secondaryViewModelSettingsEntryVisibleLiveGetValue = null;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData secondaryViewModelLoadingLive;
                if (secondaryViewModel != null) {
                    secondaryViewModelLoadingLive = secondaryViewModel.getLoadingLive();
                } else {
                    secondaryViewModelLoadingLive = null;
                }
                // Id 6 matches bit 0x40. This block has no else branch, so the local keeps its
                // null start value when the block is skipped or the LiveData is null.
                updateLiveDataRegistration(6, secondaryViewModelLoadingLive);
                if (secondaryViewModelLoadingLive != null) {
                    secondaryViewModelLoadingLiveGetValue = (Boolean) secondaryViewModelLoadingLive.getValue();
                }
            }
        } else {
            // This branch runs only when 0x4, 0x20 or 0x80 alone are set. Every local is set to
            // null to satisfy definite assignment, and none is used, because every later view
            // model block is skipped.
            secondaryViewModelPrivacySetting = null;
            secondaryViewModelThemeSetting = null;
            secondaryViewModelAccountSetting = null;
            secondaryViewModelStatusSetting = null;
            secondaryViewModelSortOrder = null;
            secondaryViewModelHeightFilter = null;
            secondaryViewModelSettingsEntry = null;
            secondaryViewModelGenderHolder = null;
            secondaryViewModelDistanceFilter = null;
            secondaryViewModelAgeFilter = null;
            secondaryViewModelShareSetting = null;
            secondaryViewModelLanguageFilter = null;
            secondaryViewModelPhotoSetting = null;
            secondaryViewModelDisplayTheme = null;
            secondaryViewModelLocationSetting = null;
            secondaryViewModelNotificationSetting = null;
            secondaryViewModelAgeSetting = null;
            secondaryViewModelVisibilitySetting = null;
            secondaryViewModelInterestsSetting = null;
            secondaryViewModelSendingLiveGetValue = null;
            secondaryViewModelSettingsEntryVisibleLiveGetValue = null;
            secondaryViewModelNameLiveGetValue = null;
            secondaryViewModelLoadingLiveGetValue = null;
            secondaryViewModelHasMinProfilesLiveGetValue = null;
        }
        // Listeners are pushed to the rows only when settingsData changes or on a full rebind.
        // footer receives one too; header does not.
        if (settingsDataDirtyFlags != 0) {
            // A null settingsData is passed on as null to every row and to the footer.
            this.emailRow.setActionHandler(settingsData);
            this.phoneRow.setActionHandler(settingsData);
            this.passwordRow.setActionHandler(settingsData);
            this.marketingRow.setActionHandler(settingsData);
            this.profileCard.setListener(settingsData);
            this.locationRow.setActionHandler(settingsData);
            this.cameraRow.setActionHandler(settingsData);
            this.microphoneRow.setActionHandler(settingsData);
            this.storageRow.setActionHandler(settingsData);
            this.contactsRow.setActionHandler(settingsData);
            this.calendarRow.setActionHandler(settingsData);
            this.blockedUsersRow.setActionHandler(settingsData);
            this.privateModeRow.setListener(settingsData);
            this.languageRow.setActionHandler(settingsData);
            this.deleteAccountRow.setActionHandler(settingsData);
            this.premiumBadgeRow.setActionHandler(settingsData);
            this.themeRow.setActionHandler(settingsData);
            this.versionRow.setActionHandler(settingsData);
            this.footer.setSettingsModel(settingsData);
        }
        // Each row gets the view model getter paired with it in this block. With a null view
        // model, all of them get null.
        if ((dirtyFlags & 0x300L) != 0) {
            this.emailRow.setStateHandler(secondaryViewModelPrivacySetting);
            this.phoneRow.setStateHandler(secondaryViewModelThemeSetting);
            this.passwordRow.setStateHandler(secondaryViewModelAccountSetting);
            this.marketingRow.setStateHandler(secondaryViewModelStatusSetting);
            this.profileCard.setModel(secondaryViewModelSettingsEntry);
            this.locationRow.setStateHandler(secondaryViewModelSortOrder);
            this.cameraRow.setStateHandler(secondaryViewModelHeightFilter);
            this.microphoneRow.setStateHandler(secondaryViewModelGenderHolder);
            this.storageRow.setStateHandler(secondaryViewModelDistanceFilter);
            this.contactsRow.setStateHandler(secondaryViewModelAgeFilter);
            this.calendarRow.setStateHandler(secondaryViewModelShareSetting);
            this.blockedUsersRow.setStateHandler(secondaryViewModelLanguageFilter);
            this.privateModeRow.setItem(secondaryViewModelInterestsSetting);
            this.languageRow.setStateHandler(secondaryViewModelDisplayTheme);
            this.deleteAccountRow.setStateHandler(secondaryViewModelLocationSetting);
            this.premiumBadgeRow.setStateHandler(secondaryViewModelNotificationSetting);
            this.themeRow.setStateHandler(secondaryViewModelAgeSetting);
            this.versionRow.setStateHandler(secondaryViewModelVisibilitySetting);
            this.footer.setItemModel(secondaryViewModelPhotoSetting);
        }
        // Each visibility call reruns only when its own LiveData bit, the view model bit or full
        // invalidation is set. For example, flags 0x10 reach only the supportLayout call.
        // passwordRow sits in slot 30 inside container 10.
        if ((dirtyFlags & 0x301L) != 0) {
            ViewBindingAdapters.setVisible(this.passwordRow.getRoot(), secondaryViewModelSendingLiveGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // scrollContent is container 2, which holds the feedback banner in slot 12
            // (profileCard). Its visibility follows that entry's own LiveData.
            ViewBindingAdapters.setVisible(this.scrollContent, secondaryViewModelSettingsEntryVisibleLiveGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            ViewBindingAdapters.setVisible(this.supportLayout, secondaryViewModelNameLiveGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // legalLayout is container 7, which holds the private mode row in slot 22.
            ViewBindingAdapters.setVisible(this.legalLayout, secondaryViewModelLoadingLiveGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // The premium badge row is slot 25 inside container 9.
            ViewBindingAdapters.setVisible(this.premiumBadgeRow.getRoot(), secondaryViewModelHasMinProfilesLiveGetValue);
        }
        // The header text is a fixed string resource, so it is set only on a full pass, looked up
        // through the root view's resources.
        if ((dirtyFlags & 0x200L) != 0) {
            this.header.setText(getRoot().getResources().getString(R.string.settings_premium_title));
        }
        // Runs each included binding's pending work inside this pass, after all the setters above,
        // so the rows draw with the values just passed to them.
        executeBindingsOn(this.profileCard);
        executeBindingsOn(this.locationRow);
        executeBindingsOn(this.cameraRow);
        executeBindingsOn(this.microphoneRow);
        executeBindingsOn(this.storageRow);
        executeBindingsOn(this.contactsRow);
        executeBindingsOn(this.calendarRow);
        executeBindingsOn(this.blockedUsersRow);
        executeBindingsOn(this.header);
        executeBindingsOn(this.footer);
        executeBindingsOn(this.privateModeRow);
        executeBindingsOn(this.languageRow);
        executeBindingsOn(this.deleteAccountRow);
        executeBindingsOn(this.premiumBadgeRow);
        executeBindingsOn(this.themeRow);
        executeBindingsOn(this.versionRow);
        executeBindingsOn(this.emailRow);
        executeBindingsOn(this.phoneRow);
        executeBindingsOn(this.passwordRow);
        executeBindingsOn(this.marketingRow);
    }
}
