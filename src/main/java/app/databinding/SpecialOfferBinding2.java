/*
 * Binds a feed screen to a FeedViewModel2 and a FeedHost. A status message drives the state
 * wrapper, a feed list fills the recycler view through the host's adapter, a loading flag sets the
 * content layout's visibility, and a pending-updates value fills the title, message and image.
 * Each of the four LiveData values has its own observer slot (0 status message, 1 feed list, 2
 * loading, 3 pending updates), whose emission sets bit 0x1, 0x2, 0x4 or 0x8. setOfferActions sets
 * 0x10, setOfferViewModel 0x20 and invalidateAll 0x40, and executeBindings re-reads only values
 * whose masks overlap the collected bits. The two click listeners call whichever host is set when
 * the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.SpecialOfferFeed;
import com.mirelix.lavendr.view.StateWrapperView;

import java.util.List;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.choice.state.StateWrapperBindings;
import app.feed.FeedHost;
import app.feed.FeedViewModel2;
import app.ui.adapter.ComposeListAdapter;

public class SpecialOfferBinding2 extends MainScreenBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final StateWrapperView mStateView;
    @NonNull
    private final ConstraintLayout mContentLayout;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public SpecialOfferBinding2(DataBindingComponent bindingComponent, View root) {
        // Eight slots, all found by binding tag since sViewsWithIds is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private SpecialOfferBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData observer slots, indices 0 to 3 as used by
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
                , (TextView) bindings[5]
                , (CoordinatorLayout) bindings[0]
                , (FloatingActionButton) bindings[7]
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (RecyclerView) bindings[6]
        );
        this.messageText.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.fab.setTag(null);
        this.titleText.setTag(null);
        this.image.setTag(null);
        this.mStateView = (StateWrapperView) bindings[1];
        this.mStateView.setTag(null);
        this.mContentLayout = (ConstraintLayout) bindings[2];
        this.mContentLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        // Source id 2 is the floating action button and 1 the content layout, as matched in
        // onClick.
        mCallback1 = new ClickHandler(this, 1);
        // Sets only 0x40, which every mask includes, so the first pass reads all four LiveData
        // values, attaches both listeners and sets the empty-state layout.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps any bit set by an emission during binding for the next
            // pass.
            mDirtyFlags = 0;
        }
        // The host's adapter is fetched only when the recycler view is about to be rebound;
        // otherwise it stays null and unused.
        final FeedHost callingActions = this.mFeedHost;
        final FeedViewModel2 callingViewModel = this.mFeedViewModel;
        // callingActions != null ? callingActions.getAdapter() : null
        final ComposeListAdapter callingActionsAdapter = ((dirtyFlags & 0x72L) != 0 && callingActions != null) ? callingActions.getAdapter() : null;
        // callingViewModelTitle != null ? callingViewModelTitle.getValue() : null
        String callingViewModelTitleValue = null;
        // callingViewModelFeedList.getValue()
        List callingViewModelFeedListValue = null;
        // callingViewModelLoading != null ? callingViewModelLoading.getValue() : null
        Boolean callingViewModelLoadingValue = null;
        // callingViewModelPendingUpdatesValue != null ? callingViewModelPendingUpdatesValue.getDrawableResId() : 0
        int callingViewModelPendingUpdatesValueDrawableResId = 0;
        // callingViewModelPendingUpdatesValue != null ? callingViewModelPendingUpdatesValue.getSubtitle() : null
        String callingViewModelPendingUpdatesValueSubtitle = null;
        // callingViewModelPendingUpdatesValue != null ? callingViewModelPendingUpdatesValue.getTitle() : null
        String callingViewModelPendingUpdatesValueTitle = null;

        // 0x7f is the union of all inputs. Each inner mask is one LiveData bit plus 0x20 (view
        // model) and 0x40 (full rebind), and the feed-list mask 0x72 also includes 0x10 because it
        // needs the host's adapter.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                    // read callingViewModel != null ? callingViewModel.getTitle() : null
                    final LiveData callingViewModelTitle = (callingViewModel != null) ? callingViewModel.getStatusMessage() : null;
                    // Registering on every pass moves slot 0 to the new view model's
                    // status-message LiveData after setOfferViewModel; a null view model passes
                    // null, which drops the previous observation.
                    updateLiveDataRegistration(0, callingViewModelTitle);
                    callingViewModelTitleValue = (callingViewModelTitle != null) ? (String) callingViewModelTitle.getValue() : null;
            }
            if ((dirtyFlags & 0x72L) != 0) {
                    // read callingViewModel != null ? callingViewModel.getFeedList() : null
                    final LiveData callingViewModelFeedList = (callingViewModel != null) ? callingViewModel.getFeedList() : null;
                    // onFieldChange casts this slot's LiveData to MediatorLiveData, so getFeedList
                    // must return one.
                    updateLiveDataRegistration(1, callingViewModelFeedList);
                    callingViewModelFeedListValue = (callingViewModelFeedList != null) ? (List) callingViewModelFeedList.getValue() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    // read callingViewModel != null ? callingViewModel.getLoading() : null
                    final LiveData callingViewModelLoading = (callingViewModel != null) ? callingViewModel.getLoading() : null;
                    updateLiveDataRegistration(2, callingViewModelLoading);
                    callingViewModelLoadingValue = (callingViewModelLoading != null) ? (Boolean) callingViewModelLoading.getValue() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    // read callingViewModel != null ? callingViewModel.getPendingUpdates() : null
                    final LiveData callingViewModelPendingUpdates = (callingViewModel != null) ? callingViewModel.getPendingUpdates() : null;
                    updateLiveDataRegistration(3, callingViewModelPendingUpdates);
                    // The cast requires pending updates to hold a SpecialOfferFeed; when it or the
                    // view model is null, both texts stay null and the image resource stays 0.
                    final SpecialOfferFeed callingViewModelPendingUpdatesValue = (callingViewModelPendingUpdates != null) ? (SpecialOfferFeed) callingViewModelPendingUpdates.getValue() : null;
                    if (callingViewModelPendingUpdatesValue != null) {
                        callingViewModelPendingUpdatesValueDrawableResId = callingViewModelPendingUpdatesValue.getDrawableResId();
                        callingViewModelPendingUpdatesValueSubtitle = callingViewModelPendingUpdatesValue.getSubtitle();
                        callingViewModelPendingUpdatesValueTitle = callingViewModelPendingUpdatesValue.getTitle();
                    }
            }
        }
        // Example: a pending-updates emission sets 0x8. Since 0x8 & 0x68 is non-zero while 0x8 &
        // 0x61, 0x64 and 0x72 are zero, only these three views are updated.
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, callingViewModelPendingUpdatesValueSubtitle);
            TextViewBindingAdapter.setText(this.titleText, callingViewModelPendingUpdatesValueTitle);
            ViewBindingKt.setImageRes(this.image, callingViewModelPendingUpdatesValueDrawableResId);
        }
        // These depend on no variable, so they are applied only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.fab.setOnClickListener(mCallback2);
            StateWrapperBindings.showEmptyState(this.mStateView, R.layout.W1, null, null);
            this.mContentLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Reached only for a status-message emission, a new view model or a full rebind.
            StateWrapperBindings.configureState(this.mStateView, callingViewModelTitleValue, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The value is null when the view model or its loading LiveData is null.
            ViewBindingAdapters.setVisible(this.mContentLayout, callingViewModelLoadingValue);
        }
        if ((dirtyFlags & 0x72L) != 0) {
            // Runs when the list emits, the host changes and supplies a new adapter, or the view
            // model changes; either argument may be null.
            ViewBindingKt.setDataBoundItems(this.recyclerView, callingActionsAdapter, callingViewModelFeedListValue);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // callingActions
        FeedHost callingActions;
        // callingActions != null
        boolean callingActionsJavaLangObjectNull = false;
        // callingActions != null
        boolean callingActionsJavaLangObjectNull1 = false;

        switch (sourceId) {
            case  1: {
                // callingActions
                callingActions = this.mFeedHost;
                // With no host set, clicks on either view are ignored.
                callingActionsJavaLangObjectNull = (callingActions) != (null);
                if (callingActionsJavaLangObjectNull) {
                    callingActions.openSpecialOffer();
                }
                break;
            }
            case  2: {
                // callingActions
                callingActions = this.mFeedHost;
                // callingActions != null
                callingActionsJavaLangObjectNull1 = (callingActions) != (null);
                if (callingActionsJavaLangObjectNull1) {
                    callingActions.openShareFeeling();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration: 0 status message, 1
        // feed list, 2 loading, 3 pending updates.
        switch (localFieldId) {
            case 0 :
                return onChangeOfferFlagLiveData((MutableLiveData) object, fieldId);
            case 1 :
                // This cast requires the feed-list LiveData to be a MediatorLiveData, while slots
                // 0, 2 and 3 need MutableLiveData.
                return onChangeOfferTitleLiveData((MediatorLiveData) object, fieldId);
            case 2 :
                return onChangeOfferStateLiveData((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeOfferFeedLiveData((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOfferFlagLiveData(MutableLiveData OfferFlagLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Field id 0 is the value change. Bit 0x1 lies only in masks 0x61 and 0x7f, so
                    // only configureState reruns, and returning true schedules that rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOfferTitleLiveData(MediatorLiveData OfferTitleLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x2 lies only in masks 0x72 and 0x7f, so only the recycler view is
                    // rebound.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOfferStateLiveData(MutableLiveData OfferStateLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x4 reaches only the content layout's visibility.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOfferFeedLiveData(MutableLiveData OfferFeedLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x8 reaches only the title, message and image.
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 39 is the host and 40 the view model; any other id returns false.
        if (39 == variableId) {
            setOfferActions((FeedHost) variable);
        }
        else if (40 == variableId) {
            setOfferViewModel((FeedViewModel2) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setOfferActions(@Nullable FeedHost OfferActions) {
        this.mFeedHost = OfferActions;
        synchronized(this) {
            // Bit 0x10 is only in mask 0x72, so a new host refreshes the recycler view with its
            // adapter; the click listeners read the host at click time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setOfferViewModel(@Nullable FeedViewModel2 OfferViewModel) {
        this.mFeedViewModel = OfferViewModel;
        synchronized(this) {
            // Bit 0x20 is in every LiveData mask, so a new view model re-reads and re-registers
            // all four LiveData values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
}
