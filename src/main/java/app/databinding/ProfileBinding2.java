/*
 * Binds a profile screen's image buttons and a single-action row to a ProfileViewModel and a
 * ProfileActions handler. Four LiveData from the view model are observed in local field slots 0–3.
 * When one of them changes, the matching on…Changed method sets a dirty bit and the base class
 * requests a rebind. executeBindings turns the dirty bits into derived bits, so each visibility is
 * computed only from the inputs it depends on. Taps go through ClickHandler instances with source
 * ids 1–5 to onClick, which reads the handler or view model as it stands at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.ui.profile.ProfileViewModel;
import app.profile.ProfileActions;
import app.profile.SingleActionView;

public class ProfileBinding2 extends ProfileHeaderBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views that have an id but no bound expressions, mapped to their binding index.
    private static final SparseIntArray viewsWithIds;
    private final ImageView iconView;
    private final View.OnClickListener invokeListener;
    private final TextView titleView;
    /**
     * Input bits: 0x1 singleAction, 0x2 swipeActionsVisible, 0x4 powerLikeVisible, 0x8
     * likeActionsVisible, 0x10 handler, 0x20 view model, 0x40 full rebind. executeBindings adds
     * derived bits to its local copy: 0x80/0x100 (like actions hidden/shown), 0x200/0x400 (swipe
     * result false/true) and 0x800–0x4000.
     */
    private long dirtyFlags;
    private final LinearLayout containerLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Source ids: invoke 5, primary 3, secondary 4, tertiary 2, quaternary 1; onClick switches on
     * these numbers.
     */
    private final View.OnClickListener primaryListener;
    private final View.OnClickListener quaternaryListener;
    private final View.OnClickListener secondaryListener;
    private final View.OnClickListener tertiaryListener;


    public ProfileBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Nine views are mapped; only the fragment container is listed in viewsWithIds, and the
        // rest are found by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    /**
     * Called for slot 2 (powerLikeVisible). Field id 0 is a value change; returning true makes the
     * base class schedule a rebind.
     */
    private boolean onTertiaryChanged(final MutableLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 (swipeActionsVisible) marks bit 0x2.
     */
    private boolean onPrimaryChanged(final MutableLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 (likeActionsVisible) marks bit 0x8.
     */
    private boolean onSecondaryChanged(final MutableLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 (singleAction) marks bit 0x1.
     */
    private boolean onStateChanged(final MutableLiveData<SingleActionView> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final ProfileViewModel profileModel = super.mProfileModel;
        int iconRes;
        int backgroundRes;
        boolean actionVisible;
        Boolean secondaryVisible;
        boolean secondaryShown;
        String text;
        Integer textColor;
        // 0x6F covers every LiveData bit plus the view model and full-rebind bits; when none are
        // set, every computed value keeps its default.
        if ((dirtyFlags & 0x6FL) != 0x0L) {
            // 0x61: the single action, the view model or a full rebind.
            if ((dirtyFlags & 0x61L) != 0x0L) {
                LiveData<SingleActionView> invokeAction;
                if (profileModel != null) {
                    invokeAction = profileModel.getSingleAction();
                }
                else {
                    invokeAction = null;
                }
                // Registering slot 0 makes later value changes reach onStateChanged; with no view
                // model, null is passed and nothing is observed in that slot.
                this.updateLiveDataRegistration(0, invokeAction);
                SingleActionView value;
                if (invokeAction != null) {
                    value = invokeAction.getValue();
                }
                else {
                    value = null;
                }
                if (value != null) {
                    iconRes = value.getIconRes();
                    text = value.getText();
                    backgroundRes = value.getBackgroundRes();
                    textColor = value.getTextColor();
                }
                else {
                    iconRes = 0;
                    text = null;
                    backgroundRes = 0;
                    textColor = null;
                }
                // The action row is visible only while the LiveData holds a value; with no value,
                // the resource ids are 0 and the text and colour are null.
                actionVisible = value != null;
            }
            else {
                actionVisible = false;
                iconRes = 0;
                text = null;
                backgroundRes = 0;
                textColor = null;
            }
            // 0x6E: like, power-like or swipe changes, the view model or a full rebind.
            final long secondaryFlags = dirtyFlags & 0x6EL;
            if (secondaryFlags != 0x0L) {
                LiveData<Boolean> secondaryData;
                if (profileModel != null) {
                    secondaryData = profileModel.getLikeActionsVisible();
                }
                else {
                    secondaryData = null;
                }
                this.updateLiveDataRegistration(3, secondaryData);
                if (secondaryData != null) {
                    secondaryVisible = secondaryData.getValue();
                }
                else {
                    secondaryVisible = null;
                }
                // safeUnbox turns a missing value into false.
                secondaryShown = ViewDataBinding.safeUnbox(secondaryVisible);
                // Records the like-actions result as 0x100 (shown) or 0x80 (hidden), so later
                // steps can test it as a bit.
                if (secondaryFlags != 0x0L) {
                    if (secondaryShown) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 0x6C leaves out the swipe bit. When like actions are shown, 0x5000
                // (0x1000|0x4000) starts the power-like read and the menu calculation; otherwise
                // 0x2800 is set.
                if ((dirtyFlags & 0x6CL) != 0x0L) {
                    if (secondaryShown) {
                        dirtyFlags |= 0x5000L;
                    }
                    else {
                        dirtyFlags |= 0x2800L;
                    }
                }
            }
            else {
                secondaryVisible = null;
                secondaryShown = false;
            }
        }
        else {
            actionVisible = false;
            iconRes = 0;
            secondaryVisible = null;
            secondaryShown = false;
            text = null;
            backgroundRes = 0;
            textColor = null;
        }
        boolean primaryShown;
        // The swipe LiveData is looked up and registered in slot 1 only on passes where like
        // actions are shown.
        if ((dirtyFlags & 0x100L) != 0x0L) {
            LiveData<Boolean> primaryData;
            if (profileModel != null) {
                primaryData = profileModel.getSwipeActionsVisible();
            }
            else {
                primaryData = null;
            }
            this.updateLiveDataRegistration(1, primaryData);
            primaryShown = ViewDataBinding.safeUnbox(primaryData != null ? primaryData.getValue() : null);
        }
        else {
            primaryShown = false;
        }
        LiveData<Boolean> tertiaryData;
        Boolean tertiaryVisible;
        boolean tertiaryShown;
        boolean menuVisible;
        // Reached only when 0x6C was dirty and like actions were shown, so a change to the swipe
        // bit alone does not come through here.
        if ((dirtyFlags & 0x5000L) != 0x0L) {
            if (profileModel != null) {
                tertiaryData = profileModel.getPowerLikeVisible();
            }
            else {
                tertiaryData = null;
            }
            this.updateLiveDataRegistration(2, tertiaryData);
            if (tertiaryData != null) {
                tertiaryVisible = tertiaryData.getValue();
            }
            else {
                tertiaryVisible = null;
            }
            tertiaryShown = ViewDataBinding.safeUnbox(tertiaryVisible);
            // The menu is shown exactly when power-like is not visible; 0x4000 is set only
            // together with 0x1000.
            if ((dirtyFlags & 0x4000L) != 0x0L) {
                menuVisible = !tertiaryShown;
            }
            else {
                menuVisible = false;
            }
        }
        else {
            tertiaryData = null;
            tertiaryVisible = null;
            tertiaryShown = false;
            menuVisible = false;
        }
        final long visibilityFlags = dirtyFlags & 0x6EL;
        if (visibilityFlags != 0x0L) {
            // The swipe result counts only when like actions are shown; it is then recorded as
            // 0x400 or 0x200 for the badge step.
            if (!secondaryShown) {
                primaryShown = false;
            }
            if (visibilityFlags != 0x0L) {
                if (primaryShown) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        else {
            primaryShown = false;
        }
        final long avatarFlags = dirtyFlags & 0x6CL;
        boolean avatarVisible;
        if (avatarFlags != 0x0L) {
            // Avatar is shown when like actions and power-like are both visible; the menu is
            // hidden whenever like actions are hidden.
            avatarVisible = secondaryShown ? tertiaryShown : false;
            if (!secondaryShown) {
                menuVisible = false;
            }
        }
        else {
            avatarVisible = false;
            menuVisible = false;
        }
        // The power-like value is read again here because a change to the swipe bit alone skips
        // the 0x5000 block. For example, with only 0x2 dirty, like visible and swipe now true,
        // tertiaryShown would still be false without this read.
        if ((dirtyFlags & 0x400L) != 0x0L) {
            if (profileModel != null) {
                tertiaryData = profileModel.getPowerLikeVisible();
            }
            this.updateLiveDataRegistration(2, tertiaryData);
            tertiaryShown = ViewDataBinding.safeUnbox(tertiaryData != null ? tertiaryData.getValue() : tertiaryVisible);
        }
        final long badgeFlags = dirtyFlags & 0x6EL;
        // The badge needs all three: like, swipe and power-like. For example, like=true,
        // swipe=false, power-like=true leaves the badge hidden while the avatar is shown.
        if (badgeFlags == 0x0L || !primaryShown) {
            tertiaryShown = false;
        }
        // Runs only on a full rebind: listeners are attached once, and the four image views get
        // their oval clipping.
        if ((dirtyFlags & 0x40L) != 0x0L) {
            this.avatarView.setOnClickListener(this.tertiaryListener);
            ViewBindingKt.setOvalClip(this.avatarView, true);
            this.coverView.setOnClickListener(this.secondaryListener);
            ViewBindingKt.setOvalClip(this.coverView, true);
            this.containerLayout.setOnClickListener(this.invokeListener);
            this.badgeView.setOnClickListener(this.primaryListener);
            ViewBindingKt.setOvalClip(this.badgeView, true);
            this.menuIcon.setOnClickListener(this.quaternaryListener);
            ViewBindingKt.setOvalClip(this.menuIcon, true);
        }
        if (avatarFlags != 0x0L) {
            ViewBindingAdapters.setVisible(this.avatarView, avatarVisible);
            ViewBindingAdapters.setVisible(this.menuIcon, menuVisible);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            // The cover view follows the like-actions LiveData value directly, passed as the boxed
            // Boolean.
            ViewBindingAdapters.setVisible(this.coverView, secondaryVisible);
        }
        // The action row's visibility, background, text colour, text and icon all come from the
        // same SingleActionView read.
        if ((dirtyFlags & 0x61L) != 0x0L) {
            ViewBindingAdapters.setVisible(this.containerLayout, actionVisible);
            ViewBindingKt.setBackgroundRes(this.containerLayout, backgroundRes);
            ViewBindingKt.setTextColorRes(this.titleView, textColor);
            TextViewBindingAdapter.setText(this.titleView, text);
            ViewBindingKt.setImageRes(this.iconView, iconRes);
        }
        if (badgeFlags != 0x0L) {
            ViewBindingAdapters.setVisible(this.badgeView, tertiaryShown);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // Sources 1 (menuIcon) and 3 (badgeView) both call powerLike; 2 (avatarView) likes and 4
        // (coverView) dislikes. A null handler makes the tap do nothing.
        switch (sourceId) {
            case 1: {
                final ProfileActions profileTabModel = super.mProfileTabModel;
                if (profileTabModel != null) {
                    profileTabModel.powerLike();
                }
                break;
            }
            case 2: {
                final ProfileActions profileTabModel = super.mProfileTabModel;
                if (profileTabModel != null) {
                    profileTabModel.like();
                }
                break;
            }
            case 3: {
                final ProfileActions profileTabModel = super.mProfileTabModel;
                if (profileTabModel != null) {
                    profileTabModel.powerLike();
                }
                break;
            }
            case 4: {
                final ProfileActions profileTabModel = super.mProfileTabModel;
                if (profileTabModel != null) {
                    profileTabModel.dislike();
                }
                break;
            }
            // The single action's onClick is read from the LiveData at tap time, so it matches
            // whatever the row is showing now; any null along the way makes the tap do nothing.
            case 5: {
                final ProfileViewModel profileModel = super.mProfileModel;
                if (profileModel != null) {
                    final LiveData<SingleActionView> invokeAction = profileModel.getSingleAction();
                    if (invokeAction != null) {
                        final SingleActionView singleActionView = invokeAction.getValue();
                        if (singleActionView != null) {
                            final kotlin.jvm.functions.Function0 clickAction = singleActionView.getOnClick();
                            if (clickAction != null) {
                                clickAction.invoke();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40, the full-rebind bit, which every mask in executeBindings includes.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * Bit 0x10 is in none of the masks in executeBindings, so no view changes; the handler is only
     * read in onClick.
     */
    public void setHandler(final ProfileActions profileTabModel) {
        super.mProfileTabModel = profileTabModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Maps slot ids to handlers: 0 singleAction, 1 swipe, 2 power-like, 3 like; any other slot
        // is ignored.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 3: {
                return this.onSecondaryChanged((MutableLiveData<Boolean>)object, fieldId);
            }
            case 2: {
                return this.onTertiaryChanged((MutableLiveData<Boolean>)object, fieldId);
            }
            case 1: {
                return this.onPrimaryChanged((MutableLiveData<Boolean>)object, fieldId);
            }
            case 0: {
                return this.onStateChanged((MutableLiveData<SingleActionView>)object, fieldId);
            }
        }
    }

    /**
     * Bit 0x20 is in every mask, so a new view model makes executeBindings fetch all LiveData
     * again and re-register them in their slots.
     */
    public void setViewModel(final ProfileViewModel profileModel) {
        super.mProfileModel = profileModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Id 39 sets the handler and 40 the view model; any other id returns false.
        if (39 == variableId) {
            this.setHandler((ProfileActions)variable);
        }
        else {
            if (40 != variableId) {
                return false;
            }
            this.setViewModel((ProfileViewModel)variable);
        }
        return true;
    }

    private ProfileBinding2(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // Four local fields match the four LiveData slots that updateLiveDataRegistration uses.
        super(dataBindingComponent, view, 4, (ImageView)array[2], (ImageView)array[4], (FragmentContainerView)array[8], (ImageView)array[3], (ImageView)array[1]);
        this.dirtyFlags = -1L;
        this.avatarView.setTag(null);
        this.coverView.setTag(null);
        this.rootLayout = (ConstraintLayout)array[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (LinearLayout)array[5];
        this.containerLayout.setTag(null);
        this.titleView = (TextView)array[6];
        this.titleView.setTag(null);
        this.iconView = (ImageView)array[7];
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        this.menuIcon.setTag(null);
        this.setRootTag(view);
        // Listeners are created before invalidateAll so the first full rebind can attach them.
        this.invokeListener = new ClickHandler(this, 5);
        this.primaryListener = new ClickHandler(this, 3);
        this.secondaryListener = new ClickHandler(this, 4);
        this.tertiaryListener = new ClickHandler(this, 2);
        this.quaternaryListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    static {
        (viewsWithIds = new SparseIntArray()).put(R.id.profileFragmentContainer, 8);
    }
}
