/*
 * Binds a profile screen's views to a ProfileViewModel2 and a ProfilePresenter, filling the view
 * fields of ProfileTabsBinding from a 30-slot view map. The variable setters and the per-source
 * change handlers only OR bits into mDirtyFlags under the object lock and then ask for a rebind.
 * executeBindings later takes and clears those bits, reads only the LiveData whose bits are set,
 * re-registers each source under its local field id, derives visibility and text values, and
 * writes them into views and the two included bindings. Two inverse listeners write pager
 * positions back into view-model LiveData, and the click and action callbacks forward to the
 * presenter.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.SpotifySong;
import com.mirelix.lavendr.model.entity.SongDetail;
import com.mirelix.lavendr.model.entity.SwipeOrigin;
import com.mirelix.lavendr.model.entity.profile.ProfilePersonal;
import com.mirelix.lavendr.model.entity.profile.ProfileRelation;
import com.mirelix.lavendr.model.entity.profile.ProfileSocial;
import com.mirelix.lavendr.model.entity.profile.ProfileSpotify;
import com.mirelix.lavendr.model.entity.profile.ProfileVerifications;
import com.mirelix.lavendr.model.entity.profile.PublicProfile;
import com.mirelix.lavendr.ui.profile.ProfileViewModel2;
import com.mirelix.lavendr.view.StateWrapperView;
import com.mirelix.lavendr.view.ViewPagerIndicators;
import com.mirelix.lavendr.view.WrapContentHeightViewPager;

import kotlin.jvm.functions.Function0;
import adapters.ChipGroupBindings;
import app.choice.state.ViewPagerIndicatorBindingsKt;
import app.choice.state.StateWrapperBindings;
import app.binding.ViewBindingAdapters;
import app.binding.BindingPagerAdapter;
import app.binding.ViewBindingKt;
import app.binding.ViewPagerBindingKt;
import callback.ActionListener;
import callback.ClickHandler;
import app.profile.ProfilePresenter;
import app.profile.RelationBadges;
import app.callback2.TransitionConfig;

import java.util.List;

/**
 * Implementing both callback interfaces lets the ClickHandler and ActionListener built in the
 * constructor with this route back here: source id 1 arrives in onClick and source id 2 arrives in
 * onAction.
 */
public class ProfileFragmentBinding extends ProfileTabsBinding implements ClickHandler.ClickCallback, ActionListener.ActionCallback {

    /**
     * Describes which included layouts sit in which parent slot of the view map; it is built once
     * in the static block and passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps views that have an id but no bound expressions to their slot in the view map, so
     * mapBindings can still place them.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final StateWrapperView stateView;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.view.View mboundView13;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.view.View mboundView15;
    @NonNull
    private final android.view.View mboundView16;
    @Nullable
    private final Function0 mCallback560;
    @Nullable
    private final View.OnClickListener mCallback559;
    /**
     * Attached to viewPager only on a full rebind (bit 0x100000). When the page changes it stores
     * the new position into the view model's getCount() LiveData; if the view model or that
     * LiveData is null, the change is dropped.
     */
    private InverseBindingListener selectedIndexListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.count on viewPager.currentPage
            int currentPage = ViewPagerBindingKt.getCurrentPage(viewPager);
            // Copying the field into a local keeps the null check and the use on the same object
            // even if setProfileViewModel replaces the field in between.
            ProfileViewModel2 viewModel = profileState;
            if (viewModel != null) {
                MutableLiveData tabIndex = viewModel.getCount();
                if (tabIndex != null) {
                    // setValue on LiveData must run on the main thread. The write fires
                    // onTabIndexChanged (bit 0x10000), so the next pass calls setCurrentItem on
                    // viewPager with the same index it already shows.
                    tabIndex.setValue(currentPage);
                }
            }
        }
    };
    /**
     * Attached to pager on a full rebind; it writes the pager's current page into getIndex(), the
     * same LiveData that drives photoIndex, the page indicators and the pager position.
     */
    private InverseBindingListener pagerIndexListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.index on pager.currentPage
            int currentPage = ViewPagerBindingKt.getCurrentPage(pager);
            ProfileViewModel2 viewModel = profileState;
            if (viewModel != null) {
                MutableLiveData photoIndex = viewModel.getIndex();
                if (photoIndex != null) {
                    // Setting the index marks bit 0x400, so the next pass rebinds the indicator
                    // dots (mask 0x180480) and calls setCurrentItem on pager (mask 0x180400) with
                    // the value just written.
                    photoIndex.setValue(currentPage);
                }
            }
        }
    };
    // values
    private long mDirtyFlags = -1L;

    /**
     * Maps the inflated hierarchy into a 30-entry array, using the include table and the id table,
     * and hands that array to the private constructor.
     */
    public ProfileFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots run 0 to 29: the two included layouts land in slots 27 and 28, and the id-only
        // divider lands in slot 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * The 18 passed to the superclass is the number of local field ids this binding observes,
     * matching the cases 0 to 17 handled in onFieldChange.
     */
    private ProfileFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the ProfileTabsBinding constructor exactly; a wrong slot
        // index hands the wrong view to a field or fails with a ClassCastException on the cast.
        super(bindingComponent, root, 18, (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[19],
                (com.google.android.material.chip.ChipGroup) bindings[21], (android.widget.TextView) bindings[12], (com.google.android.material.chip.ChipGroup) bindings[26],
                (android.widget.TextView) bindings[25], (SpotifySongBinding) bindings[28], (android.widget.ImageView) bindings[16],
                (com.mirelix.lavendr.view.ViewPagerIndicators) bindings[4], (android.widget.LinearLayout) bindings[22], (com.mirelix.lavendr.view.WrapContentHeightViewPager) bindings[24],
                (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[13],
                (PhotoGridBinding) bindings[27], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1], (com.google.android.material.tabs.TabLayout) bindings[23],
                (com.google.android.material.appbar.MaterialToolbar) bindings[5], (android.view.View) bindings[29], (android.widget.TextView) bindings[18],
                (androidx.viewpager.widget.ViewPager) bindings[3]);
        // initialize components
        this.nameText.setTag(null);
        // The layout tags were what mapBindings used to locate each bound view; now that each view
        // is held in a field, its tag is cleared.
        this.bioText.setTag(null);
        this.genderChips.setTag(null);
        this.ageText.setTag(null);
        this.interestChips.setTag(null);
        this.locationText.setTag(null);
        // headerBinding is the SpotifySongBinding from slot 28; registering it as a contained
        // binding ties it to this binding's rebind cycle.
        setContainedBinding(this.headerBinding);
        this.avatar.setTag(null);
        this.pageIndicators.setTag(null);
        this.contentContainer.setTag(null);
        this.viewPager.setTag(null);
        this.followersText.setTag(null);
        this.followingText.setTag(null);
        this.likesText.setTag(null);
        this.matchesText.setTag(null);
        // Slot 0 is the root of the mapped layout; it is held here because ProfileTabsBinding has
        // no field for it.
        this.stateView = (com.mirelix.lavendr.view.StateWrapperView) bindings[0];
        this.stateView.setTag(null);
        // The field is named 1 but is read from slot 2; the slots for the remaining unnamed views
        // are 6 to 9.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView13 = (android.view.View) bindings[6];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.view.View) bindings[7];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[8];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.view.View) bindings[9];
        this.mboundView16.setTag(null);
        this.statusText.setTag(null);
        this.distanceText.setTag(null);
        // emptyBinding is the PhotoGridBinding from slot 27, receiving the private photo list, the
        // presenter and the verified flag.
        setContainedBinding(this.emptyBinding);
        this.refreshLayout.setTag(null);
        this.tabs.setTag(null);
        this.toolbar.setTag(null);
        this.countText.setTag(null);
        this.pager.setTag(null);
        // Associates the root view with this binding so the binding can be found again from its
        // root view.
        setRootTag(root);
        // listeners
        this.mCallback559 = new ClickHandler(this, 1);
        this.mCallback560 = new ActionListener(this, 2);
        // Sets only bit 0x100000, which every view-writing mask in executeBindings contains, so
        // the first pass binds every view and installs the full-rebind-only listeners.
        invalidateAll();
    }

    static {
        // The count of 30 must equal the slot count passed to mapBindings in the public
        // constructor.
        sIncludes = new IncludedLayouts(30);
        // Both includes live inside slot 2: layout_private_photos fills slot 27 and
        // favorite_song_item fills slot 28, matching the casts to PhotoGridBinding and
        // SpotifySongBinding.
        sIncludes.setIncludes(2, new String[]{"layout_private_photos", "favorite_song_item"},
                new int[]{27, 28}, new int[]{R.layout.layout_private_photos, R.layout.favorite_song_item});
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no bindings; it gets slot 29 and reaches the superclass as a
        // plain View.
        sViewsWithIds.put(R.id.divider, 29);
    }

    /**
     * Reports pending work when this binding has any dirty bit or either included binding still
     * has its own pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // mDirtyFlags starts at -1, all bits set, until the constructor's invalidateAll
            // replaces it with 0x100000; any non-zero value counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child checks run outside the lock because they only touch the included bindings' own
        // state.
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags with bit 0x100000 rather than OR-ing it in; that single bit is enough,
     * since every mask tested before a view write includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000L;
        }
        // The included bindings are invalidated as well so their own views are also rebound;
        // requestRebind then schedules executeBindings.
        emptyBinding.invalidateAll();
        headerBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Variable id 39 routes to setPresenter and 40 to setProfileViewModel; any other id returns
     * false to signal that this layout has no such variable. A value of the wrong type fails the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setPresenter((ProfilePresenter) variable);
        } else if (40 == variableId) {
            setProfileViewModel((ProfileViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter in the inherited viewState field and marks bit 0x40000, which feeds the
     * masks for the adapters (0x1c1000, 0x1c0080) and for the page transition and grid model
     * (0x140000).
     */
    public void setPresenter(@Nullable ProfilePresenter Presenter) {
        this.viewState = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        // Notifies observers of this binding that variable 39 changed, then schedules the rebind
        // that applies it.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * Marks bit 0x80000, which is part of almost every mask (0x18xxxx), so swapping the view model
     * rereads every LiveData and moves every observation to the new instance's sources.
     */
    public void setProfileViewModel(@Nullable ProfileViewModel2 ProfileViewModel) {
        this.profileState = ProfileViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Called when a source registered under a local field id changes; id n corresponds to dirty
     * bit 1 << n, for example id 10 maps to 0x400. Returning true makes the base class schedule a
     * rebind, and ids 0 and 1 carry the included bindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPrivatePhotosChanged((PhotoGridBinding) object, fieldId);
            case 1:
                return onFavoriteSongChanged((SpotifySongBinding) object, fieldId);
            case 2:
                return onProfileChanged((MutableLiveData) object, fieldId);
            case 3:
                return onStatusMessageChanged((MutableLiveData) object, fieldId);
            case 4:
                return onSongDetailChanged((LiveData) object, fieldId);
            case 5:
                return onPrivateAccessChanged((LiveData) object, fieldId);
            case 6:
                return onSocialStateChanged((LiveData) object, fieldId);
            case 7:
                return onPhotosChanged((LiveData) object, fieldId);
            case 8:
                return onIsPlayingChanged((MutableLiveData) object, fieldId);
            case 9:
                return onPrivatePhotoListChanged((LiveData) object, fieldId);
            case 10:
                return onIndexChanged((MutableLiveData) object, fieldId);
            case 11:
                return onLocationTextChanged((MutableLiveData) object, fieldId);
            case 12:
                return onTabItemsChanged((MutableLiveData) object, fieldId);
            case 13:
                return onToolbarVisibleChanged((MutableLiveData) object, fieldId);
            case 14:
                return onInterestsChanged((LiveData) object, fieldId);
            case 15:
                return onRefreshingChanged((MutableLiveData) object, fieldId);
            case 16:
                return onTabIndexChanged((MutableLiveData) object, fieldId);
            case 17:
                return onDetailsChanged((MutableLiveData) object, fieldId);
        }
        // An unknown local id returns false, so no rebind is scheduled.
        return false;
    }

    /**
     * Only field id 0, meaning the whole object changed, marks a bit; any other field id returns
     * false and triggers no rebind. The handlers below follow the same rule.
     */
    private boolean onPrivatePhotosChanged(PhotoGridBinding binding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onFavoriteSongChanged(SpotifySongBinding binding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x4 triggers the profile block (mask 0x180004), which recomputes the name, bio, song,
     * avatar, location and matched values together.
     */
    private boolean onProfileChanged(MutableLiveData profile, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x8 reruns configureState on the state view with the new status message.
     */
    private boolean onStatusMessageChanged(MutableLiveData statusMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x10 shares mask 0x180110 with the isPlaying bit 0x100, because a new SongDetail brings
     * a different inner isPlaying LiveData that must be re-registered.
     */
    private boolean onSongDetailChanged(LiveData songDetail, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x20 updates only the highlighted flag on the private photo grid.
     */
    private boolean onPrivateAccessChanged(LiveData privateAccess, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x40 triggers the badge block (mask 0x180040), which rewrites every badge visibility and
     * text.
     */
    private boolean onSocialStateChanged(LiveData socialState, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x80 re-reads the merged photo list, which feeds the indicator count, the indicator
     * visibility and the photo pager adapter.
     */
    private boolean onPhotosChanged(LiveData photos, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x100 is the inner LiveData under SongDetail; it only updates the header's playing
     * state.
     */
    private boolean onIsPlayingChanged(MutableLiveData isPlaying, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x200 updates the private photo list and the visibility of the grid root.
     */
    private boolean onPrivatePhotoListChanged(LiveData privatePhotos, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x400 repositions pager and redraws the indicator dots, without recomputing whether the
     * indicators are visible.
     */
    private boolean onIndexChanged(MutableLiveData index, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x800 only rewrites the followingText text.
     */
    private boolean onLocationTextChanged(MutableLiveData locationText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 re-reads the tab item list, driving the container and tab visibility and the
     * viewPager adapter items.
     */
    private boolean onTabItemsChanged(MutableLiveData tabItems, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 updates the toolbar visibility from the view model's loading LiveData.
     */
    private boolean onToolbarVisibleChanged(MutableLiveData toolbarVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 rewrites the interest chips and toggles both interestChips and locationText.
     */
    private boolean onInterestsChanged(LiveData interests, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 forwards the refreshing flag to the SwipeRefreshLayout.
     */
    private boolean onRefreshingChanged(MutableLiveData refreshing, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000L;
                }
                return true;
        }
        return false;
    }

    /**
     * The owner is forwarded to both included bindings so their LiveData observations follow the
     * same lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyBinding.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x10000 moves viewPager to the stored index; it is also marked by
     * selectedIndexListener's own write.
     */
    private boolean onTabIndexChanged(MutableLiveData tabIndex, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x20000 rebuilds the gender chips from the details list.
     */
    private boolean onDetailsChanged(MutableLiveData details, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Copying and zeroing mDirtyFlags inside one lock means a change arriving during this pass
     * sets fresh bits for a later pass instead of being wiped. Bits above 0x100000 are set only on
     * the local copy, to record which branch a block took.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works against one presenter and one view
        // model even if a setter runs concurrently.
        ProfilePresenter viewState = this.viewState;
        ProfileViewModel2 profileState = this.profileState;
        BindingPagerAdapter photoAdapter;
        TransitionConfig transitionConfig;
        BindingPagerAdapter pagerAdapter;
        // 0x1c1080 is full rebind, view model, presenter, tab items (0x1000) and merged photos
        // (0x80); an adapter is only needed when its item list or its owner may have changed.
        if ((dirtyFlags & 0x1c1080L) != 0) {
            // read viewState.getPageNavigator()
            if ((dirtyFlags & 0x140000L) != 0 && viewState != null) {
                transitionConfig = viewState.getPageNavigator();
            } else {
                transitionConfig = null;
            }
            // read viewState.getProfileAdapter()
            if ((dirtyFlags & 0x1c1000L) != 0 && viewState != null) {
                pagerAdapter = viewState.getProfileAdapter();
            } else {
                pagerAdapter = null;
            }
            // read viewState.getPhotoAdapter()
            if ((dirtyFlags & 0x1c0080L) != 0 && viewState != null) {
                photoAdapter = viewState.getPhotoAdapter();
            } else {
                photoAdapter = null;
            }
        } else {
            transitionConfig = null;
            pagerAdapter = null;
            photoAdapter = null;
        }
        // Every path below assigns each of these locals, and the final else resets all of them, so
        // every later read sees a defined value.
        boolean notLorleZo;
        boolean showIndicators;
        boolean hasPrivatePhotos;
        boolean showTabs;
        boolean hasInterests;
        Integer originIconRes;
        Drawable originBackground;
        List photos;
        int photoIndex;
        List tabItems;
        String statusMessage;
        ProfilePersonal personal;
        boolean hasTabItems;
        SpotifySong song;
        int originTextColor;
        List privatePhotos;
        Boolean toolbarVisible;
        Boolean isPlaying;
        String nameWithAge;
        String lorleZoText;
        List interests;
        boolean refreshing;
        boolean notTraveler;
        boolean isMatched;
        List details;
        boolean showLikeBadge;
        SwipeOrigin origin;
        boolean hasOrigin;
        int photoCount;
        String locationValue;
        boolean showLorleZoBadge;
        boolean hasSong;
        boolean photoApproved;
        String about;
        boolean showDislikeBadge;
        boolean isLorleZo;
        String likeBadgeText;
        int originTextRes;
        boolean isTraveler;
        Boolean privateAccess;
        boolean hasAbout;
        int tabIndex;
        // 0x1ffffc covers local ids 2 to 17 plus the presenter, view model and full-rebind bits,
        // so any LiveData-related change enters this block.
        if ((dirtyFlags & 0x1ffffcL) != 0) {
            if ((dirtyFlags & 0x180004L) != 0) {
                // read vm.getProfile()
                LiveData profileData;
                if (profileState != null) {
                    profileData = profileState.getProfile();
                } else {
                    profileData = null;
                }
                // Registering under id 2 each time the block runs moves the observation to the
                // current LiveData; a null source clears the registration, so an old view model's
                // profile stops triggering rebinds.
                updateLiveDataRegistration(2, profileData);
                PublicProfile profile;
                if (profileData != null) {
                    profile = (PublicProfile) profileData.getValue();
                } else {
                    profile = null;
                }
                ProfileRelation relation;
                ProfileVerifications verifications;
                ProfileSocial social;
                // A missing profile or a missing sub-object falls back to null or false, so a
                // not-yet-loaded profile hides the avatar, bio, song and matched views rather than
                // failing.
                if (profile != null) {
                    relation = profile.getRelation();
                    verifications = profile.getVerifications();
                    personal = profile.getPersonal();
                    social = profile.getSocial();
                } else {
                    social = null;
                    relation = null;
                    verifications = null;
                    personal = null;
                }
                if (relation != null) {
                    isMatched = relation.isMatched();
                } else {
                    isMatched = false;
                }
                // The inner test always passes here because it repeats the outer mask; it records
                // matched (0x400000000) or not matched (0x200000000) in the local flags, and the
                // matched bit later gates noOrigin.
                if ((dirtyFlags & 0x180004L) != 0) {
                    if (isMatched) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // The avatar view is shown only when verifications exist and report an approved
                // photo.
                photoApproved = verifications != null ? verifications.isPhotoApproved() : false;
                if (personal != null) {
                    nameWithAge = personal.getNameWithAge();
                    about = personal.getAbout();
                    isTraveler = personal.getTraveler();
                } else {
                    nameWithAge = null;
                    about = null;
                    isTraveler = false;
                }
                ProfileSpotify spotify;
                if (social != null) {
                    spotify = social.getSpotify();
                } else {
                    spotify = null;
                }
                // TextUtils.isEmpty treats null and "" the same, so both leave hasAbout false and
                // hide nameText and bioText.
                boolean aboutEmpty = TextUtils.isEmpty(about);
                notTraveler = !isTraveler;
                // Bit 0x10000000 marks a non-travelling profile; hasLocation below is only
                // evaluated when this bit is set.
                if ((dirtyFlags & 0x180004L) != 0) {
                    if (notTraveler) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if (spotify != null) {
                    song = spotify.getSong();
                } else {
                    song = null;
                }
                hasAbout = !aboutEmpty;
                hasSong = song != null;
                // Bit 0x40000000 marks that a song exists; songHasUri reads the song's uri only
                // under this bit.
                if ((dirtyFlags & 0x180004L) != 0) {
                    if (hasSong) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            } else {
                // These defaults are only placeholders: every write of them below sits under mask
                // 0x180004, which was not hit on this path.
                song = null;
                isMatched = false;
                photoApproved = false;
                personal = null;
                nameWithAge = null;
                about = null;
                isTraveler = false;
                hasAbout = false;
                notTraveler = false;
                hasSong = false;
            }
            // The status message feeds configureState; a null LiveData or value passes null to the
            // state view.
            if ((dirtyFlags & 0x180008L) != 0) {
                // read vm.getStatusMessage()
                LiveData statusMessageData;
                if (profileState != null) {
                    statusMessageData = profileState.getStatusMessage();
                } else {
                    statusMessageData = null;
                }
                updateLiveDataRegistration(3, statusMessageData);
                if (statusMessageData != null) {
                    statusMessage = (String) statusMessageData.getValue();
                } else {
                    statusMessage = null;
                }
            } else {
                statusMessage = null;
            }
            // The isPlaying LiveData sits inside SongDetail, so both levels are registered (ids 4
            // and 8); a null SongDetail clears id 8 and leaves isPlaying null.
            if ((dirtyFlags & 0x180110L) != 0) {
                // read vm.getSongDetail().getIsPlaying()
                LiveData songDetailData;
                if (profileState != null) {
                    songDetailData = profileState.getSongDetail();
                } else {
                    songDetailData = null;
                }
                updateLiveDataRegistration(4, songDetailData);
                SongDetail songDetail;
                if (songDetailData != null) {
                    songDetail = (SongDetail) songDetailData.getValue();
                } else {
                    songDetail = null;
                }
                LiveData isPlayingData;
                if (songDetail != null) {
                    isPlayingData = songDetail.isPlaying();
                } else {
                    isPlayingData = null;
                }
                updateLiveDataRegistration(8, isPlayingData);
                if (isPlayingData != null) {
                    isPlaying = (Boolean) isPlayingData.getValue();
                } else {
                    isPlaying = null;
                }
            } else {
                isPlaying = null;
            }
            // getSwipeOrigin returns a plain value, not LiveData, so no local field id watches it;
            // it is only re-read on a full rebind or a view-model change (mask 0x180000).
            if ((dirtyFlags & 0x180000L) != 0) {
                // read vm.getSwipeOrigin()
                if (profileState != null) {
                    origin = profileState.getSwipeOrigin();
                } else {
                    origin = null;
                }
                SwipeOrigin lorleZo = SwipeOrigin.LorleZo;
                // For SwipeOrigin.None the results are isLorleZo false, hasOrigin false and
                // notLorleZo true, so matchesText and the separator stay hidden. For LorleZo,
                // matchesText shows and takes the power-message style.
                isLorleZo = origin == lorleZo;
                hasOrigin = origin != SwipeOrigin.None;
                notLorleZo = origin != lorleZo;
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (isLorleZo) {
                        dirtyFlags |= 0x4004000000L;
                    } else {
                        dirtyFlags |= 0x2002000000L;
                    }
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    dirtyFlags |= notLorleZo ? 0x1000000000L : 0x800000000L;
                }
                Integer originTextResValue;
                if (origin != null) {
                    originIconRes = origin.getEndDrawable();
                    originTextResValue = origin.getTextRes();
                } else {
                    originIconRes = null;
                    originTextResValue = null;
                }
                // The drawable and the text color both follow isLorleZo, so the two styles
                // always switch together.
                originBackground = AppCompatResources.getDrawable(matchesText.getContext(),
                        isLorleZo ? R.drawable.bg_power_message_origin : R.drawable.bg_swipe_origin);
                if (isLorleZo) {
                    // The color is resolved against matchesText's context, the same view whose
                    // text color is later set.
                    originTextColor = getColorFromResource(matchesText, R.color.power_message_origin_text);
                } else {
                    originTextColor = getColorFromResource(matchesText, R.color.swipe_origin_text);
                }
                // safeUnbox turns a null text resource into 0 before it is handed to setTextRes.
                originTextRes = ViewDataBinding.safeUnbox(originTextResValue);
            } else {
                originTextColor = 0;
                originTextRes = 0;
                notLorleZo = false;
                isLorleZo = false;
                hasOrigin = false;
                origin = null;
                originIconRes = null;
                originBackground = null;
            }
            // The verified flag goes to the private photo grid as its highlighted state; a null
            // LiveData or value passes null.
            if ((dirtyFlags & 0x180020L) != 0) {
                // read vm.getVerified()
                LiveData privateAccessData;
                if (profileState != null) {
                    privateAccessData = profileState.getVerified();
                } else {
                    privateAccessData = null;
                }
                updateLiveDataRegistration(5, privateAccessData);
                if (privateAccessData != null) {
                    privateAccess = (Boolean) privateAccessData.getValue();
                } else {
                    privateAccess = null;
                }
            } else {
                privateAccess = null;
            }
            // The badge flags come from RelationBadges: getProfile drives the dislike badge,
            // getAlready the direction, getMessages the power-message badge and getSuperlikes the
            // like badge; a null value hides all of them.
            if ((dirtyFlags & 0x180040L) != 0) {
                // read vm.getActions()
                LiveData socialStateData;
                if (profileState != null) {
                    socialStateData = profileState.getActions();
                } else {
                    socialStateData = null;
                }
                updateLiveDataRegistration(6, socialStateData);
                RelationBadges relationBadges;
                if (socialStateData != null) {
                    relationBadges = (RelationBadges) socialStateData.getValue();
                } else {
                    relationBadges = null;
                }
                boolean relationToMe;
                if (relationBadges != null) {
                    showDislikeBadge = relationBadges.getProfile();
                    relationToMe = relationBadges.getAlready();
                    showLorleZoBadge = relationBadges.getMessages();
                    showLikeBadge = relationBadges.getSuperlikes();
                } else {
                    showLikeBadge = false;
                    showDislikeBadge = false;
                    relationToMe = false;
                    showLorleZoBadge = false;
                }
                if ((dirtyFlags & 0x180040L) != 0) {
                    dirtyFlags |= relationToMe ? 0x101000000L : 0x80800000L;
                }
                if ((dirtyFlags & 0x180040L) != 0) {
                    // Bit 0x200000 records that no power-message badge is shown; the origin
                    // recheck after this block depends on it.
                    if (showLorleZoBadge) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // relationToMe selects the to-me or from-me string for both the like badge and the
                // power-message badge, read through the resources of the views that display them.
                if (relationToMe) {
                    likeBadgeText = this.followersText.getResources().getString(R.string.like_badge_to_me);
                } else {
                    likeBadgeText = this.followersText.getResources().getString(R.string.like_badge_from_me);
                }
                lorleZoText = distanceText.getResources().getString(
                        relationToMe ? R.string.power_message_badge_to_me : R.string.power_message_badge_from_me);
            } else {
                showLikeBadge = false;
                likeBadgeText = null;
                showDislikeBadge = false;
                lorleZoText = null;
                showLorleZoBadge = false;
            }
            // 0x1c0480 includes the presenter because the photo pager adapter needs the list, and
            // the index bit 0x400 because the indicator count is computed from it.
            if ((dirtyFlags & 0x1c0480L) != 0) {
                // read vm.getMergedPhotos()
                LiveData photosData;
                if (profileState != null) {
                    photosData = profileState.getMergedPhotos();
                } else {
                    photosData = null;
                }
                updateLiveDataRegistration(7, photosData);
                if (photosData != null) {
                    photos = (List) photosData.getValue();
                } else {
                    photos = null;
                }
                // When only the index changed, showIndicators comes out false, but it is not
                // written, since the visibility write tests 0x180080, which excludes 0x400. With
                // three photos and the list dirty, photoCount is 3 and showIndicators is true;
                // with one photo it is false.
                if ((dirtyFlags & 0x180480L) != 0) {
                    if (photos != null) {
                        photoCount = photos.size();
                    } else {
                        photoCount = 0;
                    }
                    if ((dirtyFlags & 0x180080L) != 0 && photoCount > 1) {
                        showIndicators = true;
                    } else {
                        showIndicators = false;
                    }
                } else {
                    showIndicators = false;
                    photoCount = 0;
                }
            } else {
                showIndicators = false;
                photoCount = 0;
                photos = null;
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                // read vm.getVisiblePhotos()
                LiveData privatePhotosData;
                if (profileState != null) {
                    privatePhotosData = profileState.getVisiblePhotos();
                } else {
                    privatePhotosData = null;
                }
                updateLiveDataRegistration(9, privatePhotosData);
                if (privatePhotosData != null) {
                    privatePhotos = (List) privatePhotosData.getValue();
                } else {
                    privatePhotos = null;
                }
                // An empty list is treated like null, so the grid root is hidden when there are no
                // visible photos.
                if (privatePhotos != null && privatePhotos.size() > 0) {
                    hasPrivatePhotos = true;
                } else {
                    hasPrivatePhotos = false;
                }
            } else {
                privatePhotos = null;
                hasPrivatePhotos = false;
            }
            if ((dirtyFlags & 0x180480L) != 0) {
                // read vm.getIndex()
                LiveData photoIndexData;
                if (profileState != null) {
                    photoIndexData = profileState.getIndex();
                } else {
                    photoIndexData = null;
                }
                updateLiveDataRegistration(10, photoIndexData);
                // safeUnbox maps a missing index to 0, so the pager and the indicators start at
                // the first page until the index is set.
                photoIndex = ViewDataBinding.safeUnbox(photoIndexData != null ? (Integer) photoIndexData.getValue() : null);
            } else {
                photoIndex = 0;
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                // read vm.getSelection()
                LiveData locationData;
                if (profileState != null) {
                    locationData = profileState.getSelection();
                } else {
                    locationData = null;
                }
                updateLiveDataRegistration(11, locationData);
                if (locationData != null) {
                    locationValue = (String) locationData.getValue();
                } else {
                    locationValue = null;
                }
            } else {
                locationValue = null;
            }
            // The view model's getPhotos list serves as the tab item list for viewPager,
            // registered under id 12.
            if ((dirtyFlags & 0x1c1000L) != 0) {
                // read vm.getPhotos()
                LiveData tabItemsData;
                if (profileState != null) {
                    tabItemsData = profileState.getPhotos();
                } else {
                    tabItemsData = null;
                }
                updateLiveDataRegistration(12, tabItemsData);
                if (tabItemsData != null) {
                    tabItems = (List) tabItemsData.getValue();
                } else {
                    tabItems = null;
                }
                // Worked cases: zero items hide both contentContainer and tabs, one item shows the
                // container without tabs, and two or more show both.
                if ((dirtyFlags & 0x181000L) != 0) {
                    int tabItemCount;
                    if (tabItems != null) {
                        tabItemCount = tabItems.size();
                    } else {
                        tabItemCount = 0;
                    }
                    if (tabItemCount > 0) {
                        hasTabItems = true;
                    } else {
                        hasTabItems = false;
                    }
                    if (tabItemCount > 1) {
                        showTabs = true;
                    } else {
                        showTabs = false;
                    }
                } else {
                    showTabs = false;
                    hasTabItems = false;
                }
            } else {
                showTabs = false;
                hasTabItems = false;
                tabItems = null;
            }
            // The loading value reaches setVisible on the toolbar as a Boolean and may be null.
            if ((dirtyFlags & 0x182000L) != 0) {
                // read vm.getLoading()
                LiveData toolbarVisibleData;
                if (profileState != null) {
                    toolbarVisibleData = profileState.getLoading();
                } else {
                    toolbarVisibleData = null;
                }
                updateLiveDataRegistration(13, toolbarVisibleData);
                if (toolbarVisibleData != null) {
                    toolbarVisible = (Boolean) toolbarVisibleData.getValue();
                } else {
                    toolbarVisible = null;
                }
            } else {
                toolbarVisible = null;
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                // read vm.getArtists()
                LiveData interestsData;
                if (profileState != null) {
                    interestsData = profileState.getArtists();
                } else {
                    interestsData = null;
                }
                updateLiveDataRegistration(14, interestsData);
                if (interestsData != null) {
                    interests = (List) interestsData.getValue();
                } else {
                    interests = null;
                }
                // An empty interest list counts the same as null, hiding both interestChips and
                // locationText.
                if (interests != null && interests.size() > 0) {
                    hasInterests = true;
                } else {
                    hasInterests = false;
                }
            } else {
                interests = null;
                hasInterests = false;
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                // read vm.getRefreshing()
                LiveData refreshingData;
                if (profileState != null) {
                    refreshingData = profileState.getRefreshing();
                } else {
                    refreshingData = null;
                }
                updateLiveDataRegistration(15, refreshingData);
                // A missing refreshing value unboxes to false, which stops the refresh spinner.
                refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? (Boolean) refreshingData.getValue() : null);
            } else {
                refreshing = false;
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                // read vm.getCount()
                LiveData tabIndexData;
                if (profileState != null) {
                    tabIndexData = profileState.getCount();
                } else {
                    tabIndexData = null;
                }
                updateLiveDataRegistration(16, tabIndexData);
                // A missing count unboxes to 0, so viewPager moves to its first tab.
                tabIndex = ViewDataBinding.safeUnbox(tabIndexData != null ? (Integer) tabIndexData.getValue() : null);
            } else {
                tabIndex = 0;
            }
            // Details depend only on full rebind, view model and their own LiveData (mask
            // 0x1a0000); a presenter change does not reread them.
            if ((dirtyFlags & 0x1a0000L) != 0) {
                // read vm.getDetails()
                LiveData detailsData;
                if (profileState != null) {
                    detailsData = profileState.getDetails();
                } else {
                    detailsData = null;
                }
                updateLiveDataRegistration(17, detailsData);
                if (detailsData != null) {
                    details = (List) detailsData.getValue();
                } else {
                    details = null;
                }
            } else {
                details = null;
            }
        } else {
            // Reached only when none of bits 0x4 through 0x100000 is set; then no view-writing
            // block below runs, and only the included bindings are flushed.
            nameWithAge = null;
            showLikeBadge = false;
            photoIndex = 0;
            isPlaying = null;
            interests = null;
            tabIndex = 0;
            likeBadgeText = null;
            details = null;
            about = null;
            song = null;
            lorleZoText = null;
            photoCount = 0;
            toolbarVisible = null;
            refreshing = false;
            showDislikeBadge = false;
            privateAccess = null;
            isLorleZo = false;
            isMatched = false;
            photoApproved = false;
            privatePhotos = null;
            hasOrigin = false;
            personal = null;
            statusMessage = null;
            isTraveler = false;
            hasAbout = false;
            notLorleZo = false;
            notTraveler = false;
            hasSong = false;
            origin = null;
            originTextRes = 0;
            originTextColor = 0;
            showIndicators = false;
            locationValue = null;
            hasPrivatePhotos = false;
            hasTabItems = false;
            showLorleZoBadge = false;
            showTabs = false;
            hasInterests = false;
            originIconRes = null;
            originBackground = null;
            photos = null;
            tabItems = null;
        }
        // batch finished
        boolean songHasUri = (dirtyFlags & 0x40000000L) != 0 && (song != null ? song.getUri() : null) != null;
        // hasLocation needs the non-travelling bit and a non-null distance; for example, a
        // non-travelling profile with a distance makes followingText visible.
        boolean hasLocation = (dirtyFlags & 0x10000000L) != 0 && (personal != null ? personal.getDistance() : null) != null;
        boolean noOrigin;
        // 0x400200000 combines the matched bit and the no-badge bit, the only two cases in which
        // the origin is checked again.
        if ((dirtyFlags & 0x400200000L) != 0) {
            // The origin is read from the view model when there is one, and otherwise from the
            // local, which is null unless the origin block ran.
            SwipeOrigin currentOrigin = profileState != null ? profileState.getSwipeOrigin() : origin;
            // 0x200000 means the social-state block ran and found no power-message badge. In that
            // case isLorleZo is recomputed from the origin, because the origin block only
            // runs when the view model or a full rebind is dirty. Without this, a pass where only
            // social state changed would leave isLorleZo at false and hide the power-message
            // background.
            if ((dirtyFlags & 0x200000L) != 0) {
                if (currentOrigin == SwipeOrigin.LorleZo) {
                    isLorleZo = true;
                } else {
                    isLorleZo = false;
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (isLorleZo) {
                        dirtyFlags |= 0x4004000000L;
                    } else {
                        dirtyFlags |= 0x2002000000L;
                    }
                }
            }
            // noOrigin is true only for a matched profile whose origin is SwipeOrigin.None; for
            // example, opening a match with origin None shows likesText, while any other origin
            // hides it.
            if ((dirtyFlags & 0x400000000L) != 0 && currentOrigin == SwipeOrigin.None) {
                noOrigin = true;
            } else {
                noOrigin = false;
            }
        } else {
            noOrigin = false;
        }
        boolean originChanged = (dirtyFlags & 0x180000L) != 0;
        // The separator needs all three: an origin change this pass, an origin other than LorleZo,
        // and an origin that is present.
        boolean showOriginSeparator = originChanged && notLorleZo ? hasOrigin : false;
        boolean socialStateChanged = (dirtyFlags & 0x180040L) != 0;
        // The power-message background shows when the badge is shown or when the origin is
        // LorleZo, but only in passes where the badge block was dirty.
        boolean showLorleZoBackground = socialStateChanged ? showLorleZoBadge ? true : isLorleZo : false;
        boolean profileChanged = (dirtyFlags & 0x180004L) != 0;
        boolean showMatched;
        boolean showSong;
        if (profileChanged) {
            // the location is only shown for profiles that are not travelling
            if (!notTraveler) {
                hasLocation = false;
            }
            showMatched = isMatched ? noOrigin : false;
            showSong = hasSong ? songHasUri : false;
        } else {
            showMatched = false;
            showSong = false;
            hasLocation = false;
        }
        if (profileChanged) {
            // nameText receives the about text and statusText the name-with-age string; both are
            // applied only when the profile mask is dirty.
            TextViewBindingAdapter.setText(this.nameText, about);
            ViewBindingAdapters.setVisible(this.nameText, hasAbout);
            ViewBindingAdapters.setVisible(this.bioText, hasAbout);
            // The header root is visible only when the song has a uri, yet the song itself is
            // still handed to the header when that is false.
            ViewBindingAdapters.setVisible(this.headerBinding.getRoot(), showSong);
            this.headerBinding.setSong(song);
            ViewBindingAdapters.setVisible(this.avatar, photoApproved);
            ViewBindingAdapters.setVisible(this.followingText, hasLocation);
            ViewBindingAdapters.setVisible(this.likesText, showMatched);
            TextViewBindingAdapter.setText(this.statusText, nameWithAge);
            ViewBindingAdapters.setVisible(this.countText, isTraveler);
        }
        if ((dirtyFlags & 0x1a0000L) != 0) {
            // The two trailing nulls are passed for the remaining setChips parameters; a null
            // details list is passed through to setChips as is.
            ChipGroupBindings.setChips(this.genderChips, details, null, null);
        }
        if (socialStateChanged) {
            ViewBindingAdapters.setVisible(this.ageText, showDislikeBadge);
            TextViewBindingAdapter.setText(this.followersText, likeBadgeText);
            ViewBindingAdapters.setVisible(this.followersText, showLikeBadge);
            ViewBindingAdapters.setVisible(this.mboundView13, showLikeBadge);
            ViewBindingAdapters.setVisible(this.mboundView14, showDislikeBadge);
            ViewBindingAdapters.setVisible(this.mboundView15, showLorleZoBackground);
            TextViewBindingAdapter.setText(this.distanceText, lorleZoText);
            ViewBindingAdapters.setVisible(this.distanceText, showLorleZoBadge);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            ViewBindingAdapters.setVisible(this.interestChips, hasInterests);
            ChipGroupBindings.setChips(this.interestChips, interests, null, null);
            ViewBindingAdapters.setVisible(this.locationText, hasInterests);
        }
        // These listeners and the tab-to-pager wiring depend on no variable, so they are installed
        // once per full rebind and stay attached between passes.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.headerBinding.setListener(mCallback560);
            ViewPagerBindingKt.setPageChangeListener(this.viewPager, selectedIndexListener);
            // The tabs are linked by the resource id R.id.tabs_pager rather than by a view
            // reference.
            ViewPagerBindingKt.setupTabsWithPager(this.tabs, R.id.tabs_pager);
            ViewPagerBindingKt.setPageChangeListener(this.pager, pagerIndexListener);
        }
        if ((dirtyFlags & 0x180110L) != 0) {
            // isPlaying may be null when the song detail or its inner LiveData is missing, and it
            // is passed to the header as is.
            this.headerBinding.setPlaying(isPlaying);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            ViewBindingAdapters.setVisible(this.pageIndicators, showIndicators);
        }
        if ((dirtyFlags & 0x180480L) != 0) {
            ViewPagerIndicators indicators = this.pageIndicators;
            // The dots are rebound with the current index and count whenever the index, the
            // photos, the view model or a full rebind is dirty, using the page_indicator drawable.
            ViewPagerIndicatorBindingsKt.bindIndicators(indicators, photoIndex, photoCount,
                    AppCompatResources.getDrawable(indicators.getContext(), R.drawable.page_indicator));
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            ViewBindingAdapters.setVisible(this.contentContainer, hasTabItems);
            ViewBindingAdapters.setVisible(this.tabs, showTabs);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            // Moves viewPager to the count stored in the view model, which selectedIndexListener
            // also writes.
            ViewBindingAdapters.setCurrentItem(this.viewPager, tabIndex);
        }
        if ((dirtyFlags & 0x1c1000L) != 0) {
            // The adapter and the tab item list are set together; either may be null when the
            // presenter or the view model is missing.
            ViewPagerBindingKt.setPagerAdapterItems(this.viewPager, pagerAdapter, tabItems);
        }
        if ((dirtyFlags & 0x180800L) != 0) {
            TextViewBindingAdapter.setText(this.followingText, locationValue);
        }
        if (originChanged) {
            // Color, background, text, visibility and start icon are all set in the same pass, so
            // the origin chip never mixes the LorleZo style with another origin's text.
            this.matchesText.setTextColor(originTextColor);
            ViewBindingAdapter.setBackground(this.matchesText, originBackground);
            ViewBindingKt.setTextRes(this.matchesText, originTextRes);
            ViewBindingAdapters.setVisible(this.matchesText, hasOrigin);
            ViewBindingKt.setStartDrawable(this.matchesText, originIconRes);
            ViewBindingAdapters.setVisible(this.mboundView16, showOriginSeparator);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            // The retry listener goes with the status message, and clicks on it arrive in
            // onClick with source id 1.
            StateWrapperBindings.configureState(this.stateView, statusMessage, mCallback559);
        }
        if ((dirtyFlags & 0x140000L) != 0) {
            // The presenter becomes the grid's item model, and the page transition for pager comes
            // from the presenter's navigator.
            this.emptyBinding.setItemModel(viewState);
            ViewBindingAdapters.setPageTransition(this.pager, transitionConfig);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            // The grid receives the visible photo list and is hidden when that list is null or
            // empty.
            this.emptyBinding.setItems(privatePhotos);
            ViewBindingAdapters.setVisible(this.emptyBinding.getRoot(), hasPrivatePhotos);
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            // The highlighted value passes through unchanged, including null.
            this.emptyBinding.setHighlighted(privateAccess);
        }
        if ((dirtyFlags & 0x188000L) != 0) {
            this.refreshLayout.setRefreshing(refreshing);
        }
        if ((dirtyFlags & 0x182000L) != 0) {
            // Applied from the loading LiveData value; a null Boolean is passed through to
            // setVisible.
            ViewBindingAdapters.setVisible(this.toolbar, toolbarVisible);
        }
        if ((dirtyFlags & 0x180400L) != 0) {
            // Moves pager to the index that pagerIndexListener keeps in sync.
            ViewBindingAdapters.setCurrentItem(this.pager, photoIndex);
        }
        if ((dirtyFlags & 0x1c0080L) != 0) {
            // Photo adapter and merged photos go together, matching the mask used when the adapter
            // was read.
            ViewPagerBindingKt.setPagerAdapterItems(this.pager, photoAdapter, photos);
        }
        // The included bindings are flushed after their variables were set above, so they reflect
        // this pass's values in the same frame.
        executeBindingsOn(emptyBinding);
        executeBindingsOn(headerBinding);
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // localize variables for thread safety
        ProfilePresenter viewState = this.viewState;
        // sourceId is not checked because ClickHandler id 1 is the only click callback; with no
        // presenter the click does nothing.
        if (viewState != null) {
            viewState.retry();
        }
    }

    /**
     * Reached through the ActionListener with id 2 given to the header; it toggles song playback
     * on the presenter and returns null as its Unit result.
     */
    @Override
    public final kotlin.Unit onAction(int sourceId) {
        // localize variables for thread safety
        ProfilePresenter viewState = this.viewState;
        if (viewState != null) {
            viewState.togglePlaySong();
        }
        return null;
    }
}
