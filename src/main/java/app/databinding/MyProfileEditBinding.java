package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel;
import com.mirelix.lavendr.view.StateWrapperView;
import com.mirelix.lavendr.view.WrapContentHeightViewPager;

import app.binding.BindingPagerAdapter;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.binding.ViewPagerBindingKt;
import app.callback2.ClickBinder;
import app.callback2.ViewClickExtensionsKt;
import app.choice.state.StateWrapperBindings;
import app.favorites.ProfileEditFragment;
import app.favorites.VerificationStatusItem;
import app.options.OptionItem;
import app.options.SettingsSwitchListener;
import app.ui.adapter.ComposeListAdapter;

import java.util.List;

public class MyProfileEditBinding extends ProfileEditTabsBinding implements callback.ClickHandler2.ClickCallback, callback.ClickHandler.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirty-five binding slots, matching the count passed to mapBindings. Slots 0 to 33 come
        // from the layout and 34 is the scroll view added through sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // Included layouts nested under view 1 are stored in slots 19, 22, 28, 30 and 31, in this
        // order. Each later setIncludes call does the same for its parent slot, so the slot
        // numbers must match the casts in the constructor.
        sIncludes.setIncludes(1, 
            new String[] {"layout_settings_info_box", "layout_premium_badge_title", "layout_premium_badge_title", "layout_empty_instagram_info", "layout_placeholder_grid_loading"},
            new int[] {19, 22, 28, 30, 31},
            new int[] {R.layout.layout_settings_info_box, R.layout.layout_premium_badge_title, R.layout.layout_premium_badge_title, R.layout.layout_empty_instagram_info, R.layout.layout_placeholder_grid_loading});
        sIncludes.setIncludes(2, 
            new String[] {"layout_settings_verification_item"},
            new int[] {18},
            new int[] {R.layout.layout_settings_verification_item});
        sIncludes.setIncludes(5, 
            new String[] {"layout_settings_group_item", "layout_settings_group_item"},
            new int[] {20, 21},
            new int[] {R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sIncludes.setIncludes(6, 
            new String[] {"layout_settings_group_item_switch_premium", "layout_settings_group_item_switch_premium"},
            new int[] {23, 24},
            new int[] {R.layout.layout_settings_group_item_switch_premium, R.layout.layout_settings_group_item_switch_premium});
        sIncludes.setIncludes(7, 
            new String[] {"layout_settings_group_item", "layout_settings_group_item", "layout_settings_group_item"},
            new int[] {25, 26, 27},
            new int[] {R.layout.layout_settings_group_item, R.layout.layout_settings_group_item, R.layout.layout_settings_group_item});
        sIncludes.setIncludes(9, 
            new String[] {"layout_settings_group_item_connected"},
            new int[] {29},
            new int[] {R.layout.layout_settings_group_item_connected});
        sIncludes.setIncludes(12, 
            new String[] {"layout_settings_favorite_song_item"},
            new int[] {32},
            new int[] {R.layout.layout_settings_favorite_song_item});
        sIncludes.setIncludes(13, 
            new String[] {"layout_settings_favorite_artists_item"},
            new int[] {33},
            new int[] {R.layout.layout_settings_favorite_artists_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 34);
    }
    // views
    private final StateWrapperView stateWrapper;
    private final LinearLayout infoBoxContainer;
    private final IconLabelBinding infoBox;
    private final TextValueBinding premiumTitle;
    private final FrameLayout favoriteSongContainer;
    private final ProfileDetailsBinding favoriteSong;
    private final TextValueBinding instagramTitle;
    private final FrameLayout favoriteArtistsContainer;
    private final TitledImagePairBinding favoriteArtists;
    private final FrameContainerBinding emptyInstagramInfo;
    private final BaseShimmerBinding placeholderGridLoading;
    private final FrameLayout verificationContainer;
    private final SettingsItemsBinding verificationItem;
    private final TextView descriptionText;
    private final LinearLayout groupContainer;
    private final ProfileInfoBinding aboutItem;
    private final RootViewBinding divider1;
    private final ProfileInfoBinding nameItem;
    private final LinearLayout premiumGroupContainer;
    private final SwitchRowBinding birthdayItem;
    private final RootViewBinding divider2;
    private final SwitchRowBinding premiumSwitchItem;
    private final ProfileInfoBinding lookingForItem;
    private final ProfileInfoBinding heightItem;
    private final RootViewBinding divider3;
    private final RootViewBinding divider4;
    private final ProfileInfoBinding weightItem;
    private final FrameLayout instagramContainer;
    private final CardInfoBinding instagramItem;
    // listeners
    private final ClickBinder mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Inverse half of the two-way pager binding: the page the user settles on is written back into
     * selectedIndex. Nothing is written while the edit view model or its selectedIndex is null.
     */
    /**
     * The rows' clicks and switch changes, handed to the handler current at that moment.
     */
    private final SettingsSwitchListener rowListener = new SettingsSwitchListener() {
        @Override
        public void onSettingsItemClick(OptionItem item) {
            ProfileEditFragment handler = MyProfileEditBinding.this.handler;
            if (handler != null) {
                handler.onProfileItemClicked(item);
            }
        }

        @Override
        public void onSettingsItemSwitchChange(OptionItem item, boolean isChecked, CompoundButton buttonView) {
            ProfileEditFragment handler = MyProfileEditBinding.this.handler;
            if (handler != null) {
                handler.onProfileItemToggled(item, isChecked, buttonView);
            }
        }
    };
    private InverseBindingListener valueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the pager's current page back into the selected index
            int currentPage = ViewPagerBindingKt.getCurrentPage(viewPager);
            MyProfileEditViewModel editViewModel = MyProfileEditBinding.this.viewModel;
            if (editViewModel != null) {
                MutableLiveData selectedIndex = editViewModel.getSelectedCount();
                if (selectedIndex != null) {
                    selectedIndex.setValue(currentPage);
                }
            }
        }
    };
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to the full-rebind bit
     * 0x800.
     */
    private long mDirtyFlags = -1L;

    public MyProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private MyProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine is the number of observed LiveData fields, local ids 0 to 8, which must match the
        // cases in onFieldChange.
        super(bindingComponent, root, 9
            , (LinearLayout) bindings[7]
            , (WrapContentHeightViewPager) bindings[10]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[3]
            , (ScrollView) bindings[34]
            , (TabLayout) bindings[11]
            );
        // Clears the tags mapBindings used to find these views, once they have been mapped.
        this.container.setTag(null);
        this.viewPager.setTag(null);
        this.stateWrapper = (StateWrapperView) bindings[0];
        this.stateWrapper.setTag(null);
        this.infoBoxContainer = (LinearLayout) bindings[1];
        this.infoBoxContainer.setTag(null);
        this.infoBox = (IconLabelBinding) bindings[19];
        setContainedBinding(this.infoBox);
        this.premiumTitle = (TextValueBinding) bindings[22];
        setContainedBinding(this.premiumTitle);
        this.favoriteSongContainer = (FrameLayout) bindings[12];
        this.favoriteSongContainer.setTag(null);
        this.favoriteSong = (ProfileDetailsBinding) bindings[32];
        setContainedBinding(this.favoriteSong);
        this.instagramTitle = (TextValueBinding) bindings[28];
        setContainedBinding(this.instagramTitle);
        this.favoriteArtistsContainer = (FrameLayout) bindings[13];
        this.favoriteArtistsContainer.setTag(null);
        this.favoriteArtists = (TitledImagePairBinding) bindings[33];
        setContainedBinding(this.favoriteArtists);
        this.emptyInstagramInfo = (FrameContainerBinding) bindings[30];
        setContainedBinding(this.emptyInstagramInfo);
        this.placeholderGridLoading = (BaseShimmerBinding) bindings[31];
        setContainedBinding(this.placeholderGridLoading);
        this.verificationContainer = (FrameLayout) bindings[2];
        this.verificationContainer.setTag(null);
        this.verificationItem = (SettingsItemsBinding) bindings[18];
        setContainedBinding(this.verificationItem);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.groupContainer = (LinearLayout) bindings[5];
        this.groupContainer.setTag(null);
        this.aboutItem = (ProfileInfoBinding) bindings[20];
        setContainedBinding(this.aboutItem);
        Object divider1View = bindings[14];
        // The divider is bound only when the mapped layout has that view, so this field may be
        // null. It is not a contained binding and is skipped by invalidateAll and
        // setLifecycleOwner.
        this.divider1 = divider1View != null ? RootViewBinding.bind((View) divider1View) : null;
        this.nameItem = (ProfileInfoBinding) bindings[21];
        setContainedBinding(this.nameItem);
        this.premiumGroupContainer = (LinearLayout) bindings[6];
        this.premiumGroupContainer.setTag(null);
        this.birthdayItem = (SwitchRowBinding) bindings[23];
        setContainedBinding(this.birthdayItem);
        Object divider2View = bindings[15];
        this.divider2 = divider2View != null ? RootViewBinding.bind((View) divider2View) : null;
        this.premiumSwitchItem = (SwitchRowBinding) bindings[24];
        setContainedBinding(this.premiumSwitchItem);
        this.lookingForItem = (ProfileInfoBinding) bindings[25];
        setContainedBinding(this.lookingForItem);
        this.heightItem = (ProfileInfoBinding) bindings[26];
        setContainedBinding(this.heightItem);
        Object divider3View = bindings[16];
        this.divider3 = divider3View != null ? RootViewBinding.bind((View) divider3View) : null;
        Object divider4View = bindings[17];
        this.divider4 = divider4View != null ? RootViewBinding.bind((View) divider4View) : null;
        this.weightItem = (ProfileInfoBinding) bindings[27];
        setContainedBinding(this.weightItem);
        this.instagramContainer = (FrameLayout) bindings[9];
        this.instagramContainer.setTag(null);
        this.instagramItem = (CardInfoBinding) bindings[29];
        setContainedBinding(this.instagramItem);
        this.primaryList.setTag(null);
        this.secondaryList.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new callback.ClickHandler2(this, 2);
        mCallback1 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x800. Every mask in executeBindings includes that bit, so a full
                // rebind recomputes every value.
                mDirtyFlags = 0x800L;
        }
        // Included bindings are invalidated as well, because their values are set by this binding
        // but rebound on their own.
        verificationItem.invalidateAll();
        infoBox.invalidateAll();
        aboutItem.invalidateAll();
        nameItem.invalidateAll();
        premiumTitle.invalidateAll();
        birthdayItem.invalidateAll();
        premiumSwitchItem.invalidateAll();
        lookingForItem.invalidateAll();
        heightItem.invalidateAll();
        weightItem.invalidateAll();
        instagramTitle.invalidateAll();
        instagramItem.invalidateAll();
        emptyInstagramInfo.invalidateAll();
        placeholderGridLoading.invalidateAll();
        favoriteSong.invalidateAll();
        favoriteArtists.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending changes in any included binding also count, so a child with unapplied values
            // keeps this binding reported as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (verificationItem.hasPendingBindings()) {
            return true;
        }
        if (infoBox.hasPendingBindings()) {
            return true;
        }
        if (aboutItem.hasPendingBindings()) {
            return true;
        }
        if (nameItem.hasPendingBindings()) {
            return true;
        }
        if (premiumTitle.hasPendingBindings()) {
            return true;
        }
        if (birthdayItem.hasPendingBindings()) {
            return true;
        }
        if (premiumSwitchItem.hasPendingBindings()) {
            return true;
        }
        if (lookingForItem.hasPendingBindings()) {
            return true;
        }
        if (heightItem.hasPendingBindings()) {
            return true;
        }
        if (weightItem.hasPendingBindings()) {
            return true;
        }
        if (instagramTitle.hasPendingBindings()) {
            return true;
        }
        if (instagramItem.hasPendingBindings()) {
            return true;
        }
        if (emptyInstagramInfo.hasPendingBindings()) {
            return true;
        }
        if (placeholderGridLoading.hasPendingBindings()) {
            return true;
        }
        if (favoriteSong.hasPendingBindings()) {
            return true;
        }
        if (favoriteArtists.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding needs the same owner, or its own LiveData observers would not
        // follow the lifecycle.
        verificationItem.setLifecycleOwner(lifecycleOwner);
        infoBox.setLifecycleOwner(lifecycleOwner);
        aboutItem.setLifecycleOwner(lifecycleOwner);
        nameItem.setLifecycleOwner(lifecycleOwner);
        premiumTitle.setLifecycleOwner(lifecycleOwner);
        birthdayItem.setLifecycleOwner(lifecycleOwner);
        premiumSwitchItem.setLifecycleOwner(lifecycleOwner);
        lookingForItem.setLifecycleOwner(lifecycleOwner);
        heightItem.setLifecycleOwner(lifecycleOwner);
        weightItem.setLifecycleOwner(lifecycleOwner);
        instagramTitle.setLifecycleOwner(lifecycleOwner);
        instagramItem.setLifecycleOwner(lifecycleOwner);
        emptyInstagramInfo.setLifecycleOwner(lifecycleOwner);
        placeholderGridLoading.setLifecycleOwner(lifecycleOwner);
        favoriteSong.setLifecycleOwner(lifecycleOwner);
        favoriteArtists.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable does not belong to this
        // layout.
        if (39 == variableId) {
            setViewModel((ProfileEditFragment) variable);
        }
        else if (40 == variableId) {
            setEditViewModel((MyProfileEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ProfileEditFragment ViewModel) {
        this.handler = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setEditViewModel(MyProfileEditViewModel EditViewModel) {
        // The edit view model is held in mHandler, which is also what valueListener writes
        // through.
        this.viewModel = EditViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePrimaryItems((MediatorLiveData) object, fieldId);
            case 1 :
                return onChangePagerItems((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeVerificationStatus((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeInstagramLinked((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeDescription((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeLoading((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeState((MutableLiveData) object, fieldId);
            case 7 :
                return onChangePhotoItems((MediatorLiveData) object, fieldId);
            case 8 :
                return onChangeSelectedIndex((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrimaryItems(MediatorLiveData primaryItems, int fieldId) {
        // Only id 0, a change of the whole value, marks the flag. Any other field id is ignored
        // and reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangePagerItems(MutableLiveData pagerItems, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeVerificationStatus(MutableLiveData verificationStatus, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeInstagramLinked(MutableLiveData instagramLinked, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeDescription(MutableLiveData description, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeLoading(MutableLiveData loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeState(MutableLiveData state, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangePhotoItems(MediatorLiveData photoItems, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeSelectedIndex(MutableLiveData selectedIndex, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while binding
        // runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ProfileEditFragment viewModel = this.handler;
        MyProfileEditViewModel editViewModel = this.viewModel;
        BindingPagerAdapter pagerAdapter;
        ComposeListAdapter photosAdapter;
        ComposeListAdapter primaryAdapter;
        // 0xe83 is the union of the three adapter masks below. Adapters come from viewModel, so
        // replacing it (0x200) refreshes all three.
        if ((0xe83L & dirtyFlags) != 0L) {
            // The handler's privatePhotoAdapter takes the public grid's taps (it checks canDelete,
            // which only the single public photo lacks) and publicPhotoAdapter the private grid's.
            if ((dirtyFlags & 0xe80L) != 0L && viewModel != null) {
                photosAdapter = viewModel.getPublicPhotoAdapter();
            } else {
                photosAdapter = null;
            }
            if ((dirtyFlags & 0xe01L) != 0L && viewModel != null) {
                primaryAdapter = viewModel.getPrivatePhotoAdapter();
            } else {
                primaryAdapter = null;
            }
            if ((dirtyFlags & 0xe02L) != 0L && viewModel != null) {
                pagerAdapter = viewModel.getProfileAdapter();
            } else {
                pagerAdapter = null;
            }
        } else {
            photosAdapter = null;
            primaryAdapter = null;
            pagerAdapter = null;
        }
        boolean descriptionEmpty;
        boolean notLoading;
        LiveData loadingData;
        boolean instagramLinked;
        OptionItem.Weight weightOption;
        VerificationStatusItem verificationStatus;
        String state;
        OptionItem.Instagram instagramOption;
        OptionItem.MyRole lookingForOption;
        List photoItems;
        int selectedIndex;
        OptionItem.FavoriteArtists favoriteArtistsOption;
        OptionItem.FavoriteSong favoriteSongOption;
        List primaryItems;
        OptionItem.HideAge aboutOption;
        OptionItem.Height heightOption;
        String description;
        OptionItem.HideDistance premiumSwitchOption;
        OptionItem.Birthday birthdayOption;
        Boolean loading;
        LiveData pagerItemsData;
        List pagerItems;
        OptionItem.Name nameOption;
        // 0xfff covers all twelve input bits. Below it every local keeps its default of null,
        // false or 0.
        if ((dirtyFlags & 0xfffL) != 0L) {
            // Option items are read only when the edit view model is replaced or on a full rebind.
            // They are not observed, so a later change to an option does not reach these views on
            // its own.
            if ((dirtyFlags & 0xc00L) != 0L && editViewModel != null) {
                nameOption = editViewModel.getBirthdayField();
                birthdayOption = editViewModel.getDistanceField();
                lookingForOption = editViewModel.getEducationField();
                favoriteArtistsOption = editViewModel.getSpotifyArtistsField();
                favoriteSongOption = editViewModel.getSpotifySongField();
                heightOption = editViewModel.getWeightField();
                weightOption = editViewModel.getHeightField();
                premiumSwitchOption = editViewModel.getInterestsField();
                aboutOption = editViewModel.getAboutField();
            } else {
                nameOption = null;
                birthdayOption = null;
                lookingForOption = null;
                favoriteArtistsOption = null;
                favoriteSongOption = null;
                heightOption = null;
                weightOption = null;
                premiumSwitchOption = null;
                aboutOption = null;
            }
            if ((dirtyFlags & 0xe01L) != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getPhotos();
                } else {
                    liveData = null;
                }
                // Re-registering on every pass moves the observer to the new LiveData when the
                // edit view model changes. A null value unregisters local id 0.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    primaryItems = (List) liveData.getValue();
                } else {
                    primaryItems = null;
                }
            } else {
                primaryItems = null;
            }
            if ((dirtyFlags & 0xe02L) != 0L) {
                if (editViewModel != null) {
                    pagerItemsData = editViewModel.getInstagramPhotos();
                } else {
                    pagerItemsData = null;
                }
                updateLiveDataRegistration(1, pagerItemsData);
                if (pagerItemsData != null) {
                    pagerItems = (List) pagerItemsData.getValue();
                } else {
                    pagerItems = null;
                }
            } else {
                pagerItemsData = null;
                pagerItems = null;
            }
            if ((dirtyFlags & 0xc04L) != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getVerificationBadge();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(2, liveData);
                if (liveData != null) {
                    verificationStatus = (VerificationStatusItem) liveData.getValue();
                } else {
                    verificationStatus = null;
                }
            } else {
                verificationStatus = null;
            }
            long descriptionFlags = dirtyFlags & 0xc10L;
            if (descriptionFlags != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getBio();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(4, liveData);
                if (liveData != null) {
                    description = (String) liveData.getValue();
                } else {
                    description = null;
                }
                if (description != null) {
                    descriptionEmpty = description.isEmpty();
                } else {
                    // A null description counts as not empty, so it is shown as null text rather
                    // than as the placeholder.
                    descriptionEmpty = false;
                }
                if (descriptionFlags != 0L) {
                    if (descriptionEmpty) {
                        // 0x20000 requests the placeholder string lookup below, and 0x10000 marks
                        // the non-empty branch.
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                description = null;
                descriptionEmpty = false;
            }
            long loadingFlags = dirtyFlags & 0xc28L;
            if (loadingFlags != 0L) {
                if (editViewModel != null) {
                    loadingData = editViewModel.getLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(5, loadingData);
                if (loadingData != null) {
                    loading = (Boolean) loadingData.getValue();
                } else {
                    loading = null;
                }
                // safeUnbox turns a null loading value into false, so an unset loading flag counts
                // as not loading.
                notLoading = !ViewDataBinding.safeUnbox(loading);
                if (loadingFlags != 0L) {
                    if (notLoading) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                loadingData = null;
                loading = null;
                notLoading = false;
            }
            // Mask 0xc2a includes the pager-items bit, so a change of pager items also re-reads
            // the Instagram link state used for pager visibility.
            long instagramFlags = dirtyFlags & 0xc2aL;
            if (instagramFlags != 0L) {
                if (editViewModel != null) {
                    instagramOption = editViewModel.getLookingForField();
                } else {
                    instagramOption = null;
                }
                LiveData linkedData;
                if (instagramOption != null) {
                    linkedData = instagramOption.getData();
                } else {
                    linkedData = null;
                }
                updateLiveDataRegistration(3, linkedData);
                // The account counts as linked while the Instagram row holds a non-empty name.
                instagramLinked = linkedData != null && linkedData.getValue() != null && !((String) linkedData.getValue()).isEmpty();
                if (instagramFlags != 0L) {
                    if (instagramLinked) {
                        // 0x80000 makes the block below re-read loading, because pager visibility
                        // depends on it whenever the account is linked.
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                instagramLinked = false;
                instagramOption = null;
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getStatusMessage();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(6, liveData);
                if (liveData != null) {
                    state = (String) liveData.getValue();
                } else {
                    state = null;
                }
            } else {
                state = null;
            }
            if ((dirtyFlags & 0xe80L) != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getOtherPhotos();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(7, liveData);
                if (liveData != null) {
                    photoItems = (List) liveData.getValue();
                } else {
                    photoItems = null;
                }
            } else {
                photoItems = null;
            }
            if ((dirtyFlags & 0xd00L) != 0L) {
                LiveData liveData;
                if (editViewModel != null) {
                    liveData = editViewModel.getSelectedCount();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(8, liveData);
                // A null selected index unboxes to 0, the first page.
                selectedIndex = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
            } else {
                selectedIndex = 0;
            }
        } else {
            selectedIndex = 0;
            instagramOption = null;
            favoriteArtistsOption = null;
            favoriteSongOption = null;
            state = null;
            premiumSwitchOption = null;
            aboutOption = null;
            nameOption = null;
            birthdayOption = null;
            descriptionEmpty = false;
            pagerItemsData = null;
            description = null;
            photoItems = null;
            primaryItems = null;
            verificationStatus = null;
            weightOption = null;
            heightOption = null;
            pagerItems = null;
            notLoading = false;
            lookingForOption = null;
            loadingData = null;
            loading = null;
            instagramLinked = false;
        }
        // Runs only when the account is linked. It refreshes the loading registration and
        // notLoading so pager visibility uses the current loading value even if only the link
        // state changed.
        if ((dirtyFlags & 0x80000L) != 0L) {
            LiveData liveData = editViewModel != null ? editViewModel.getLoading() : loadingData;
            updateLiveDataRegistration(5, liveData);
            if (liveData != null) {
                loading = (Boolean) liveData.getValue();
            }
            notLoading = !ViewDataBinding.safeUnbox(loading);
            if ((dirtyFlags & 0xc28L) != 0L) {
                if (notLoading) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        String placeholderText;
        if ((dirtyFlags & 0x20000L) != 0L) {
            int placeholderRes = R.string.description_placeholder;
            placeholderText = getRoot().getContext().getString(placeholderRes);
        } else {
            placeholderText = null;
        }
        // Empty text shows the placeholder and null stays null. For example, "" becomes the
        // placeholder string, while "Hi" is shown as is.
        String descriptionValue = (dirtyFlags & 0xc10L) != 0L ? descriptionEmpty ? placeholderText : description : null;
        long pagerFlags = dirtyFlags & 0xc2aL;
        boolean pagerVisible;
        if (pagerFlags != 0L) {
            // The pager is shown only when linked and not loading. For example, linked with
            // loading true gives a hidden pager.
            if (instagramLinked) {
                pagerVisible = notLoading;
            } else {
                pagerVisible = false;
            }
            if (pagerFlags != 0L) {
                if (pagerVisible) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            pagerVisible = false;
        }
        boolean hasMultiplePages;
        // Pager items are re-read only when the pager is visible, and tabs need more than one
        // page. One item gives false, three give true.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (editViewModel != null) {
                pagerItemsData = editViewModel.getInstagramPhotos();
            }
            updateLiveDataRegistration(1, pagerItemsData);
            if (pagerItemsData != null) {
                pagerItems = (List) pagerItemsData.getValue();
            }
            hasMultiplePages = pagerItems != null && pagerItems.size() > 1;
        } else {
            hasMultiplePages = false;
        }
        // The empty-Instagram info is shown only when not linked and not loading. It is forced off
        // when loading is true or when the loading inputs did not change in this pass.
        boolean emptyInfoVisible = (dirtyFlags & 0x2000L) != 0L ? !instagramLinked : false;
        long loadingFlags = dirtyFlags & 0xc28L;
        if (loadingFlags == 0L || !notLoading) {
            emptyInfoVisible = false;
        }
        long tabsFlags = dirtyFlags & 0xc2aL;
        // Tabs are shown only when the pager is visible and has more than one page.
        boolean tabsVisible = tabsFlags != 0L && pagerVisible ? hasMultiplePages : false;
        if ((dirtyFlags & 0xd00L) != 0L) {
            // A write from valueListener marks 0x100 again, so this call then receives the page
            // the pager is already on.
            ViewBindingAdapters.setCurrentItem(viewPager, selectedIndex);
        }
        // One-time setup that runs only on a full rebind: the page listener, fixed strings, the
        // description click and the tab/pager link.
        if ((dirtyFlags & 0x800L) != 0L) {
            ViewPagerBindingKt.setPageChangeListener(viewPager, valueListener);
            infoBox.setTitle(getRoot().getResources().getString(R.string.settings_info_text));
            premiumTitle.setText(getRoot().getResources().getString(R.string.premium_title));
            instagramTitle.setText(getRoot().getResources().getString(R.string.instagram_title));
            ViewClickExtensionsKt.setOnSafeClick(descriptionText, mCallback2);
            ViewPagerBindingKt.setupTabsWithPager(tabLayout, R.id.label);
        }
        // Pager and empty-info visibility are applied together, under the mask for loading and
        // link changes.
        if (loadingFlags != 0L) {
            ViewBindingAdapters.setVisible(viewPager, pagerVisible);
            ViewBindingAdapters.setVisible(emptyInstagramInfo.getRoot(), emptyInfoVisible);
        }
        // Mask 0xe02 updates the pager when its items change or either view model is replaced,
        // keeping adapter and items in step.
        if ((0xe02L & dirtyFlags) != 0L) {
            ViewPagerBindingKt.setPagerAdapterItems(viewPager, pagerAdapter, pagerItems);
        }
        if ((dirtyFlags & 0xc40L) != 0L) {
            // mCallback1 reaches onClick(int, View), which calls retry on the view model.
            StateWrapperBindings.configureState(this.stateWrapper, state, mCallback1);
        }
        // 0xa00: view model changes and full rebinds pass the shared view model to each included
        // row.
        if ((0xa00L & dirtyFlags) != 0L) {
            SettingsSwitchListener rowListener = viewModel != null ? this.rowListener : null;
            favoriteSong.setSecondaryItem(rowListener);
            favoriteArtists.setHandler(rowListener);
            emptyInstagramInfo.setActionHandler(rowListener);
            verificationItem.setActions(viewModel);
            aboutItem.setActionHandler(rowListener);
            nameItem.setActionHandler(rowListener);
            birthdayItem.setSettingsModel(rowListener);
            premiumSwitchItem.setSettingsModel(rowListener);
            lookingForItem.setActionHandler(rowListener);
            heightItem.setActionHandler(rowListener);
            weightItem.setActionHandler(rowListener);
            instagramItem.setBodyModel(rowListener);
        }
        // Options change only with the edit view model (0x400) or on a full rebind (0x800).
        if ((dirtyFlags & 0xc00L) != 0L) {
            favoriteSong.setPrimaryItem(favoriteSongOption);
            favoriteArtists.setState(favoriteArtistsOption);
            emptyInstagramInfo.setStateHandler(instagramOption);
            aboutItem.setStateHandler(aboutOption);
            nameItem.setStateHandler(nameOption);
            birthdayItem.setItemModel(birthdayOption);
            premiumSwitchItem.setItemModel(premiumSwitchOption);
            lookingForItem.setStateHandler(lookingForOption);
            heightItem.setStateHandler(heightOption);
            weightItem.setStateHandler(weightOption);
            instagramItem.setTitleModel(instagramOption);
        }
        if ((0xc20L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setVisible(this.placeholderGridLoading.getRoot(), loading);
        }
        if ((dirtyFlags & 0xc04L) != 0L) {
            verificationItem.setRowState(verificationStatus);
        }
        if ((dirtyFlags & 0xc10L) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, descriptionValue);
        }
        if ((0xe01L & dirtyFlags) != 0L) {
            ViewBindingKt.setDataBoundItems(primaryList, primaryAdapter, primaryItems);
        }
        if ((dirtyFlags & 0xe80L) != 0L) {
            ViewBindingKt.setDataBoundItems(secondaryList, photosAdapter, photoItems);
        }
        if (tabsFlags != 0L) {
            ViewBindingAdapters.setVisible(tabLayout, tabsVisible);
        }
        // Included bindings run after this binding has pushed their values, so they show the new
        // items in the same pass.
        executeBindingsOn(verificationItem);
        executeBindingsOn(infoBox);
        executeBindingsOn(aboutItem);
        executeBindingsOn(nameItem);
        executeBindingsOn(premiumTitle);
        executeBindingsOn(birthdayItem);
        executeBindingsOn(premiumSwitchItem);
        executeBindingsOn(lookingForItem);
        executeBindingsOn(heightItem);
        executeBindingsOn(weightItem);
        executeBindingsOn(instagramTitle);
        executeBindingsOn(instagramItem);
        executeBindingsOn(emptyInstagramInfo);
        executeBindingsOn(placeholderGridLoading);
        executeBindingsOn(favoriteSong);
        executeBindingsOn(favoriteArtists);
    }

    @Override
    public final void onClick(int sourceId) {
        ProfileEditFragment viewModel = this.handler;
        if (viewModel != null) {
            viewModel.onEditProfileClicked();
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ProfileEditFragment viewModel = this.handler;
        if (viewModel != null) {
            viewModel.retry();
        }
    }
}
