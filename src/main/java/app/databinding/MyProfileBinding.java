/*
 * Binds a profile screen layout to two view models: a ScreenViewModel kept in pageListener, which
 * receives every click and supplies the HTML detail text and the banner pager adapter, and a
 * PremiumViewModel kept in pageModel, whose LiveData values drive the images, texts and
 * visibility. Setters and LiveData listeners each OR one bit into mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, reads only the values whose masks are
 * hit, and registers each LiveData it reads so that later changes come back through onFieldChange.
 * Two included layouts, a PanelBinding and a HeaderBinding, get their variables during that pass
 * and are executed right after it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.profile.MyProfile;
import com.mirelix.lavendr.model.entity.profile.ProfilePersonal;
import com.mirelix.lavendr.model.entity.profile.ProfileVerifications;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

import app.binding.BindingPagerAdapter;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.binding.ViewPagerBindingKt;
import callback.ActionListener;
import callback.ClickHandler;
import callback.ClickHandler2;
import app.callback2.ViewClickExtensionsKt;
import app.callback2.ClickBinder;
import app.options.PremiumViewModel;
import app.options.ScreenViewModel;
import app.presence.CountItem;
import app.choice.state.StateWrapperBindings;

/**
 * Implements all three callback interfaces so the ClickHandler, ClickHandler2 and ActionListener
 * objects built in the constructor call back into this binding with their numeric id, and the
 * callbacks route each id to a pageListener method.
 */
public class MyProfileBinding extends HomeScreenBinding implements ClickHandler.ClickCallback, ClickHandler2.ClickCallback, ActionListener.ActionCallback {

    /**
     * Describes the included layouts: container view 1 holds a layout whose binding is stored at
     * slot 16, and container view 13 holds one stored at slot 17; mapBindings uses this to build
     * the nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, stored at slots 18 to 20 so they can be
     * handed to the superclass constructor; unlike bound views, they get no setTag(null) below.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Id 1, handed to the root StateWrapperView as its retry action in executeBindings.
     */
    private final View.OnClickListener mCallback1;
    /**
     * Id 8, given to the header binding; invoking it reaches onAction, which calls hideLoading.
     */
    private final kotlin.jvm.functions.Function0 mCallback7;
    /**
     * Ids 2 to 6 go to the background image, mboundView3, the avatar image, the detail text and
     * the action button, in that order, as wired in the full-invalidate block of executeBindings.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    /**
     * Id 7, attached to rootLayout through setOnSafeClick; it reaches onClick(int), which calls
     * onBack.
     */
    private final ClickBinder mCallback8;
    /**
     * Root view at slot 0; its state string comes from the status message LiveData and selects
     * what it shows.
     */
    private final StateWrapperView mboundView0;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;
    /**
     * Header binding from slot 17; its level, profile and action are set here and it is executed
     * after this binding's own pass.
     */
    private final HeaderBinding mboundView12;
    private final ImageView mboundView3;
    /**
     * One bit per source of change: bits 0x1 to 0x400 for the eleven observed fields, 0x800 and
     * 0x1000 for the two view model setters, 0x2000 for a full invalidate, and 0x4000 to 0x20000
     * as branch markers used only inside executeBindings. The value -1 sets every bit until the
     * constructor's invalidateAll replaces it with 0x2000.
     */
    private long mDirtyFlags = -1L;

    static {
        // 21 is the total number of view and binding slots, 0 to 20, that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1,
                new String[]{"layout_notification_permission_rounded_box"},
                new int[]{16},
                new int[]{R.layout.A1});
        sIncludes.setIncludes(13,
                new String[]{"layout_banner_special_offer_christmas"},
                new int[]{17},
                new int[]{R.layout.j1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.I, 18);
        sViewsWithIds.put(R.id.S, 19);
        sViewsWithIds.put(R.id.V0, 20);
    }

    public MyProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns an array indexed by slot, which the
        // private constructor casts into typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MyProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of local observable field ids, matching cases 0 to 10 in onFieldChange
        // and the updateLiveDataRegistration indexes used in executeBindings.
        super(bindingComponent, root, 11
                , (com.google.android.material.button.MaterialButton) bindings[11]
                , (ImageView) bindings[2]
                , (android.view.View) bindings[18]
                , (ImageView) bindings[19]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
                , (PanelBinding) bindings[16]
                , (ImageView) bindings[5]
                , (com.google.android.material.card.MaterialCardView) bindings[13]
                , (TextView) bindings[7]
                , (android.widget.ProgressBar) bindings[6]
                , (TextView) bindings[20]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (com.google.android.material.tabs.TabLayout) bindings[15]
                , (ImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (com.mirelix.lavendr.view.AutoScrollViewPager) bindings[14]
        );
        // Clears the layout tags that mapBindings used to locate each bound view.
        this.actionButton.setTag(null);
        this.backgroundImage.setTag(null);
        this.avatarImage.setTag(null);
        this.mboundView0 = (StateWrapperView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView01.setTag(null);
        this.mboundView12 = (HeaderBinding) bindings[17];
        // Registers the header binding as a child so lifecycle and pending-binding checks reach
        // it.
        setContainedBinding(this.mboundView12);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        // Same registration for the included banner panel from slot 16.
        setContainedBinding(this.includedBanner);
        this.bannerIcon.setTag(null);
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.detailText.setTag(null);
        this.countText.setTag(null);
        this.tabLayout.setTag(null);
        this.closeIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.bannerPager.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback5 = new ClickHandler(this, 5);
        mCallback3 = new ClickHandler(this, 3);
        mCallback6 = new ClickHandler(this, 6);
        mCallback4 = new ClickHandler(this, 4);
        // ClickHandler2 and ActionListener each have a single user, so the ids 7 and 8 are passed
        // but never inspected by the callbacks they reach.
        mCallback8 = new ClickHandler2(this, 7);
        mCallback1 = new ClickHandler(this, 1);
        mCallback7 = new ActionListener(this, 8);
        // Sets only the 0x2000 bit; since every mask in executeBindings includes 0x2000, the first
        // pass computes every value and wires every listener.
        invalidateAll();
    }

    @Override
    public final void onClick(int netid, android.view.View view) {
        // Each case re-reads pageListener at click time; a click arriving before setViewModel, or
        // after it is set to null, does nothing.
        switch (netid) {
            case 1: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;


                pageListenerJavaLangObjectNull = (pageListener) != (null);
                if (pageListenerJavaLangObjectNull) {


                    pageListener.retry();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;


                pageListenerJavaLangObjectNull = (pageListener) != (null);
                if (pageListenerJavaLangObjectNull) {


                    pageListener.showUnderage();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;


                pageListenerJavaLangObjectNull = (pageListener) != (null);
                if (pageListenerJavaLangObjectNull) {


                    pageListener.showError();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;


                pageListenerJavaLangObjectNull = (pageListener) != (null);
                if (pageListenerJavaLangObjectNull) {


                    pageListener.showLoading();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // profileModel
                PremiumViewModel profileModel = pageModel;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;
                // profileModel != null
                boolean profileModelJavaLangObjectNull = false;
                // pageListener != null && profileModel != null
                boolean pageListenerJavaLangObjectNullProfileModelJavaLangObjectNull = false;
                // profileModel.position
                LiveData profileModelPositionGetValue = null;

                // Case 5 needs both models. The step passed to selectStep is read from the
                // remaining-count LiveData when the click happens, not from the last binding pass,
                // and nothing is passed if that LiveData itself is null.
                pageListenerJavaLangObjectNull = (pageListener) != (null);
                profileModelJavaLangObjectNull = (profileModel) != (null);
                pageListenerJavaLangObjectNullProfileModelJavaLangObjectNull = (pageListenerJavaLangObjectNull) && (profileModelJavaLangObjectNull);
                if (pageListenerJavaLangObjectNullProfileModelJavaLangObjectNull) {


                    // read profileModel.position
                    profileModelPositionGetValue = profileModel.getRemainingCountLiveData();


                    if (profileModelPositionGetValue != null) {
                        // read profileModel.position.getValue()
                        pageListener.selectStep((Integer) profileModelPositionGetValue.getValue());
                    }
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // pageListener
                ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
                // pageListener != null
                boolean pageListenerJavaLangObjectNull = false;


                pageListenerJavaLangObjectNull = (pageListener) != (null);
                if (pageListenerJavaLangObjectNull) {


                    pageListener.showWeb();
                }
                break;
            }
            // Ids outside 1 to 6 are ignored.
            default:
                break;
        }
    }

    /**
     * Only mCallback8 reaches this method, so sourceId is ignored and every call goes to onBack
     * when a view model is set.
     */
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // pageListener
        ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
        // pageListener != null
        boolean pageListenerJavaLangObjectNull = false;


        pageListenerJavaLangObjectNull = (pageListener) != (null);
        if (pageListenerJavaLangObjectNull) {


            pageListener.onBack();
        }
    }

    /**
     * Only mCallback7 reaches this method; it calls hideLoading when a view model is set and
     * returns null to the caller.
     */
    @Override
    public final kotlin.Unit onAction(int sourceId) {
        // localize variables for thread safety
        // pageListener
        ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
        // pageListener != null
        boolean pageListenerJavaLangObjectNull = false;


        pageListenerJavaLangObjectNull = (pageListener) != (null);
        if (pageListenerJavaLangObjectNull) {


            pageListener.hideLoading();
        }
        return null;
    }

    /**
     * Each block below is gated by a mask of dirty bits. For example 0x3041 is 0x2000 | 0x1000 |
     * 0x40 | 0x1: full invalidate, a new profile model, or a change in the saved-flag or photo-url
     * LiveData. Values whose mask is not hit keep defaults and their views are not touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        ScreenViewModel pageListener = MyProfileBinding.this.pageListener;
        // Local copies keep the models fixed for this pass even if a setter runs concurrently.
        PremiumViewModel profileModel = pageModel;
        String detailTextValue;
        BindingPagerAdapter bannerAdapter;
        // 0x380c covers everything derived from pageListener: full invalidate, either setter,
        // uiState (0x4) and the items list (0x8).
        if ((dirtyFlags & 0x380cL) != 0L) {
            if ((dirtyFlags & 0x2804L) != 0L) {
                LiveData detailTextData;
                if (pageListener != null) {
                    detailTextData = pageListener.getUiState();
                } else {
                    detailTextData = null;
                }
                // Registering index 2, even with null, swaps the observed LiveData so a new view
                // model's uiState is watched and the old one no longer triggers onLabelChanged.
                updateLiveDataRegistration(2, detailTextData);
                if (detailTextData != null) {
                    detailTextValue = (String) detailTextData.getValue();
                } else {
                    detailTextValue = null;
                }
            } else {
                detailTextValue = null;
            }
            // The adapter is recomputed when the items list or the profile model changes too,
            // because setPagerAdapterItems always receives adapter and list together.
            if ((dirtyFlags & 0x3808L) != 0L && pageListener != null) {
                bannerAdapter = pageListener.getNavigator();
            } else {
                bannerAdapter = null;
            }
        } else {
            detailTextValue = null;
            bannerAdapter = null;
        }
        int level;
        CountItem countItem;
        boolean specialOfferEnabled;
        boolean specialOfferDisabled;
        LiveData thumbnailData;
        boolean isProcessing;
        boolean isEnabled;
        boolean isVerified;
        String viewState;
        String avatarUrl;
        Boolean isVerifying;
        boolean isDisabled;
        String personalName;
        String thumbnailUrl;
        List banners;
        // 0x3dfb is the union of every pageModel-derived mask below; when none is hit, all those
        // values take the defaults in the else branch.
        if ((dirtyFlags & 0x3dfbL) != 0L) {
            if ((dirtyFlags & 0x3000L) != 0L) {
                if (profileModel != null) {
                    level = profileModel.getOfferCount();
                    countItem = profileModel.getOfferSettings();
                    specialOfferEnabled = profileModel.isSpecialOfferEnabled();
                } else {
                    // A null profile model yields level 0, no count item and the special offer
                    // hidden, so the header is hidden and the tabs and pager are shown.
                    level = 0;
                    countItem = null;
                    specialOfferEnabled = false;
                }
                specialOfferDisabled = !specialOfferEnabled;
            } else {
                level = 0;
                countItem = null;
                specialOfferEnabled = false;
                specialOfferDisabled = false;
            }
            if ((dirtyFlags & 0x3041L) != 0L) {
                LiveData avatarUrlData;
                if (profileModel != null) {
                    avatarUrlData = profileModel.getPhotoUrlLiveData();
                    thumbnailData = profileModel.getSavedFlagLiveData();
                } else {
                    avatarUrlData = null;
                    thumbnailData = null;
                }
                // Indexes 0 and 6 match the cases of onFieldChange, so a change in either LiveData
                // sets bit 0x1 or 0x40 and re-enters this block.
                updateLiveDataRegistration(0, avatarUrlData);
                updateLiveDataRegistration(6, thumbnailData);
                if (avatarUrlData != null) {
                    avatarUrl = (String) avatarUrlData.getValue();
                } else {
                    avatarUrl = null;
                }
                if (thumbnailData != null) {
                    thumbnailUrl = (String) thumbnailData.getValue();
                } else {
                    thumbnailUrl = null;
                }
            } else {
                avatarUrl = null;
                thumbnailData = null;
                thumbnailUrl = null;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                LiveData verifyingData;
                if (profileModel != null) {
                    verifyingData = profileModel.getVerificationStatusLiveData();
                } else {
                    verifyingData = null;
                }
                // The Boolean stays boxed and may be null; it is passed unchanged to setVisible
                // for the banner icon and title text.
                updateLiveDataRegistration(1, verifyingData);
                if (verifyingData != null) {
                    isVerifying = (Boolean) verifyingData.getValue();
                } else {
                    isVerifying = null;
                }
            } else {
                isVerifying = null;
            }
            if ((dirtyFlags & 0x3808L) != 0L) {
                LiveData bannersData;
                if (profileModel != null) {
                    bannersData = profileModel.getItemsLiveData();
                } else {
                    bannersData = null;
                }
                // Index 3 watches the items list; its value is cast to a raw List for the pager.
                updateLiveDataRegistration(3, bannersData);
                if (bannersData != null) {
                    banners = (List) bannersData.getValue();
                } else {
                    banners = null;
                }
            } else {
                banners = null;
            }
            // 0x3050 covers the verification-required LiveData (0x10) and the saved-flag LiveData
            // (0x40), because the progress bar depends on both.
            long processingDirtyFlags = dirtyFlags & 0x3050L;
            if (processingDirtyFlags != 0L) {
                LiveData processingData;
                if (profileModel != null) {
                    processingData = profileModel.getVerificationRequiredLiveData();
                } else {
                    processingData = null;
                }
                updateLiveDataRegistration(4, processingData);
                // safeUnbox turns a null value into false, so a missing or empty LiveData reads as
                // not processing.
                isProcessing = ViewDataBinding.safeUnbox(processingData != null ? (Boolean) processingData.getValue() : null);
                if (processingDirtyFlags != 0L) {
                    // remember which branch needs the thumbnail check
                    if (isProcessing) {
                        // Marks which branch was taken: 0x20000 asks the later block to read the
                        // saved-flag value, 0x10000 means it is not needed. Example: only 0x10
                        // dirty and the value true gives 0x10 | 0x20000, so the thumbnail is
                        // fetched below even though the 0x3041 block was skipped.
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                isProcessing = false;
            }
            // 0x3420 covers the dialog LiveData (0x20) and the photo-verification-failed LiveData
            // (0x400), because rootLayout depends on both.
            long enabledDirtyFlags = dirtyFlags & 0x3420L;
            if (enabledDirtyFlags != 0L) {
                LiveData enabledData;
                if (profileModel != null) {
                    enabledData = profileModel.getDialogLiveData();
                } else {
                    enabledData = null;
                }
                updateLiveDataRegistration(5, enabledData);
                isEnabled = ViewDataBinding.safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null);
                if (enabledDirtyFlags != 0L) {
                    // remember which branch needs the active state
                    if (isEnabled) {
                        // 0x8000 asks the later block to read the photo-verification-failed value;
                        // it is read only when the dialog value is true.
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // Only changes that can affect the included banner's visibility recompute
                // isDisabled; a change in 0x400 alone leaves it false and its view untouched.
                if ((dirtyFlags & 0x3020L) != 0L) {
                    isDisabled = !isEnabled;
                } else {
                    isDisabled = false;
                }
            } else {
                isEnabled = false;
                isDisabled = false;
            }
            if ((dirtyFlags & 0x3080L) != 0L) {
                LiveData profileData;
                if (profileModel != null) {
                    profileData = profileModel.getProfileModelLiveData();
                } else {
                    profileData = null;
                }
                updateLiveDataRegistration(7, profileData);
                MyProfile profile;
                if (profileData != null) {
                    profile = (MyProfile) profileData.getValue();
                } else {
                    profile = null;
                }
                ProfileVerifications verifications;
                ProfilePersonal personal;
                if (profile != null) {
                    verifications = profile.getVerifications();
                    personal = profile.getPersonal();
                } else {
                    personal = null;
                    verifications = null;
                }
                // With no profile, or no verifications object, the close icon is hidden.
                isVerified = verifications != null ? verifications.isPhotoApproved() : false;
                if (personal != null) {
                    personalName = personal.getName();
                } else {
                    personalName = null;
                }
            } else {
                personalName = null;
                isVerified = false;
            }
            // Index 8 watches the status message; its string is handed to the root
            // StateWrapperView.
            if ((dirtyFlags & 0x3100L) != 0L) {
                LiveData stateData;
                if (profileModel != null) {
                    stateData = profileModel.getStatusMessage();
                } else {
                    stateData = null;
                }
                updateLiveDataRegistration(8, stateData);
                if (stateData != null) {
                    viewState = (String) stateData.getValue();
                } else {
                    viewState = null;
                }
            } else {
                viewState = null;
            }
        } else {
            viewState = null;
            personalName = null;
            isDisabled = false;
            banners = null;
            isVerifying = null;
            thumbnailData = null;
            isVerified = false;
            level = 0;
            countItem = null;
            specialOfferEnabled = false;
            specialOfferDisabled = false;
            thumbnailUrl = null;
            isProcessing = false;
            isEnabled = false;
            avatarUrl = null;
        }
        boolean thumbnailMissing;
        // Reached only when processing is true. The saved-flag LiveData is fetched again because
        // the 0x3041 block may have been skipped and left thumbnailData null; registering index 6
        // again keeps it observed.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (profileModel != null) {
                thumbnailData = profileModel.getSavedFlagLiveData();
            }
            updateLiveDataRegistration(6, thumbnailData);
            if (thumbnailData != null) {
                thumbnailUrl = (String) thumbnailData.getValue();
            }
            thumbnailMissing = thumbnailUrl == null;
        } else {
            thumbnailMissing = false;
        }
        boolean isActive;
        // Read only when the dialog value was true, so the failed-verification LiveData is
        // registered only while it can matter.
        if ((dirtyFlags & 0x8000L) != 0L) {
            LiveData activeData;
            if (profileModel != null) {
                activeData = profileModel.getPhotoVerificationFailedLiveData();
            } else {
                activeData = null;
            }
            updateLiveDataRegistration(10, activeData);
            isActive = ViewDataBinding.safeUnbox(activeData != null ? (Boolean) activeData.getValue() : null);
        } else {
            isActive = false;
        }
        long enabledFlags = dirtyFlags & 0x3420L;
        // Forces false when the dialog value is false, or when the earlier enabled block did not
        // run, so rootLayout shows only when both the dialog and the failed-verification values
        // are true.
        if (enabledFlags == 0L || !isEnabled) {
            isActive = false;
        }
        // Example: processing true with a null saved-flag value gives true; processing true with a
        // non-null value, or processing false, gives false.
        long progressFlags = dirtyFlags & 0x3050L;
        // progress is shown only while processing and no thumbnail is available
        boolean showProgress = progressFlags != 0L && isProcessing ? thumbnailMissing : false;
        // Listeners, the header action and the tab-to-pager link do not depend on data, so they
        // are set only on a full invalidate.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.actionButton.setOnClickListener(mCallback6);
            this.backgroundImage.setOnClickListener(mCallback2);
            this.avatarImage.setOnClickListener(mCallback4);
            this.mboundView12.setHeader(mCallback7);
            this.mboundView3.setOnClickListener(mCallback3);
            this.detailText.setOnClickListener(mCallback5);
            ViewPagerBindingKt.setupTabsWithPager(this.tabLayout, R.id.p1);
            ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, mCallback8);
        }
        if ((dirtyFlags & 0x3041L) != 0L) {
            // The saved-flag string is passed along with the photo url, so both are applied in one
            // call whenever either changes.
            ViewBindingKt.setImageUrlWithOptions(this.avatarImage, avatarUrl, true, false, false, thumbnailUrl, null);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            // mCallback1 is the retry action offered by the state wrapper.
            StateWrapperBindings.configureState(this.mboundView0, viewState, mCallback1);
        }
        // The header and the tabs with pager are shown in opposite cases: the header when the
        // special offer is enabled, the tabs and pager when it is not.
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.mboundView12.setLevel(level);
            this.mboundView12.setProfile(countItem);
            ViewBindingAdapters.setVisible(this.mboundView12.getRoot(), specialOfferEnabled);
            ViewBindingAdapters.setVisible(this.tabLayout, specialOfferDisabled);
            ViewBindingAdapters.setVisible(this.bannerPager, specialOfferDisabled);
        }
        if ((dirtyFlags & 0x2800L) != 0L) {
            // The included panel uses the same ScreenViewModel as this binding; it is reassigned
            // only on full invalidate or setViewModel.
            this.includedBanner.setViewModel(pageListener);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            // The panel is visible only when the dialog value is false or missing.
            ViewBindingAdapters.setVisible(this.includedBanner.getRoot(), isDisabled);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            ViewBindingAdapters.setVisible(this.bannerIcon, isVerifying);
            ViewBindingAdapters.setVisible(this.titleText, isVerifying);
        }
        // Same mask as the processing block, so the progress bar is updated whenever processing or
        // the thumbnail changes.
        if (progressFlags != 0L) {
            ViewBindingAdapters.setVisible(this.progressBar, showProgress);
        }
        if ((dirtyFlags & 0x2804L) != 0L) {
            // detailText renders the uiState string through setHtmlText, and clicking it selects a
            // step through id 5.
            ViewBindingKt.setHtmlText(this.detailText, detailTextValue);
        }
        if ((dirtyFlags & 0x3080L) != 0L) {
            // countText shows the personal name; null is passed when there is no profile.
            TextViewBindingAdapter.setText(this.countText, personalName);
            ViewBindingAdapters.setVisible(this.closeIcon, isVerified);
        }
        if (enabledFlags != 0L) {
            ViewBindingAdapters.setVisible(this.rootLayout, isActive);
        }
        // Covers changes to the list, the adapter or either model, so the pager never gets a list
        // paired with a stale adapter.
        if ((dirtyFlags & 0x3808L) != 0L) {
            ViewPagerBindingKt.setPagerAdapterItems(this.bannerPager, bannerAdapter, banners);
        }
        // Child bindings run after their variables were set above, so they apply the new values in
        // this same pass.
        executeBindingsOn(this.includedBanner);
        executeBindingsOn(this.mboundView12);
    }

    /**
     * Reports pending work if this binding or either child has dirty state, so callers waiting for
     * bindings to settle also wait on the children.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedBanner.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Also invalidates both children, since their views are refreshed only through their own dirty
     * state.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2000L;
        }
        this.includedBanner.invalidateAll();
        this.mboundView12.invalidateAll();
        requestRebind();
    }

    /**
     * Variable id 39 sets the ScreenViewModel and 40 the PremiumViewModel; any other id returns
     * false so the caller knows it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setViewModel((ScreenViewModel) variable);
        }
        else if (40 == variableId) {
            setProfileModel((PremiumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Local field 5, the dialog LiveData, maps to bit 0x20. Like every listener below, only field
     * id 0 marks the bit and returns true so a rebind is scheduled; any other id returns false.
     */
    private boolean onVisibleChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 2, the uiState LiveData of pageListener, maps to bit 0x4.
     */
    private boolean onLabelChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x800 re-derives everything that reads pageListener: detail text, banner adapter and the
     * included panel's view model.
     */
    public void setViewModel(ScreenViewModel viewModel) {
        this.pageListener = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * Bit 0x1000 re-derives every value read from pageModel, re-registering each of its LiveData.
     */
    public void setProfileModel(PremiumViewModel ProfileModel) {
        this.pageModel = ProfileModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    /**
     * Forwarded to both children so their LiveData observation follows the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedBanner.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 4, the verification-required LiveData, maps to bit 0x10.
     */
    private boolean onOffsetChanged(androidx.lifecycle.LiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 8, the status message LiveData, maps to bit 0x100.
     */
    private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 7, the profile LiveData, maps to bit 0x80.
     */
    private boolean onProfileChanged(androidx.lifecycle.LiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 6, the saved-flag LiveData, maps to bit 0x40.
     */
    private boolean onVerifiedChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 10, the photo-verification-failed LiveData, maps to bit 0x400.
     */
    private boolean onEnabledChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 3, the items list LiveData, maps to bit 0x8.
     */
    private boolean onCountChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 9, a PanelBinding, maps to bit 0x200.
     */
    private boolean onBannerChanged(PanelBinding banner, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 1, the verification status LiveData, maps to bit 0x2.
     */
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0, the photo url LiveData, maps to bit 0x1.
     */
    private boolean onTitleChanged(androidx.lifecycle.LiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Dispatches by the index given to updateLiveDataRegistration; an unknown index returns false
     * and no bit is set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onStatusChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onLabelChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onCountChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onOffsetChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onVisibleChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onVerifiedChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7 :
                return onProfileChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 8 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 9 :
                return onBannerChanged((PanelBinding) object, fieldId);
            case 10 :
                return onEnabledChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
}
