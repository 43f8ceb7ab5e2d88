/*
 * Binds four included filter rows to a who-likes-me view model: executeBindings reads an enabled
 * flag and a filter list from two LiveData sources and pushes them, with one shared change
 * listener and a fixed index per row, into every row. A long of dirty bits records what changed;
 * setViewModel, LiveData callbacks and invalidateAll set bits and request a rebind, and
 * executeBindings clears them and refreshes only the affected row properties. Row changes flow
 * back through FilterListener into updateWhoLikesFilter.
 */
package app.databinding;

import kotlin.jvm.functions.Function2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.R;

import java.util.List;

import app.likes.WhoLikesMeViewModel;

import kotlin.Unit;

public class FilterWhoLikesMeBinding extends ProfileBinding  {

    @NonNull
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots; slot 1, a LinearLayout, hosts four includes of the same row layout,
        // placed into slots 5 to 8 and bound as OptionsBinding instances.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(1, 
            new String[] {"item_filter_who_likes_me", "item_filter_who_likes_me", "item_filter_who_likes_me", "item_filter_who_likes_me"},
            new int[] {5, 6, 7, 8},
            new int[] {R.layout.T0, R.layout.T0, R.layout.T0, R.layout.T0});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Slots 2 to 4 are nullable because the constructor wraps them only when mapBindings found a
     * view there.
     */
    @Nullable
    private final app.databinding.RootViewBinding mboundView2;
    @NonNull
    private final app.databinding.OptionsBinding mboundView5;
    @Nullable
    private final app.databinding.RootViewBinding mboundView3;
    @NonNull
    private final app.databinding.OptionsBinding mboundView6;
    @Nullable
    private final app.databinding.RootViewBinding mboundView4;
    @NonNull
    private final app.databinding.OptionsBinding mboundView7;
    @NonNull
    private final app.databinding.OptionsBinding mboundView8;
    /**
     * Cached listener, created on the first bind that has a view model and re-pointed at the
     * current view model on later binds.
     */
    @Nullable
    private FilterListener mViewModelOnFilterChangedAppLikesRateUserFilterListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8. Bits: 0x1
     * enabled LiveData changed, 0x2 filter LiveData changed, 0x4 view model replaced, 0x8 full
     * refresh.
     */
    private long mDirtyFlags = -1L;

    public FilterWhoLikesMeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a nine-slot array, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the dirty bits under the lock, so a change arriving during the pass
        // sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WhoLikesMeViewModel viewModel = mViewModel;
        List viewModelFilters = null;
        FilterListener viewModelOnFilterChangedListener;
        Boolean viewModelEnabledValue;

        // Each input's mask joins its own bit with 0x4 and 0x8: listener 0xc, enabled 0xd, filters
        // 0xe. Example: a filter LiveData update sets only 0x2, so only the filter branch reruns
        // and only setItems is called on the rows.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                FilterListener listener = mViewModelOnFilterChangedAppLikesRateUserFilterListener;
                if (listener == null) {
                    listener = new FilterListener();
                    mViewModelOnFilterChangedAppLikesRateUserFilterListener = listener;
                }
                // withViewModel returns the same instance here, so all four rows share one
                // listener and only its target view model changes.
                viewModelOnFilterChangedListener = listener.withViewModel(viewModel);
            } else {
                viewModelOnFilterChangedListener = null;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData viewModelEnabled = null;
                if (viewModel != null) {
                    // read viewModel.getEnabled()
                    viewModelEnabled = viewModel.getSingleWhoLikesFilter();
                }
                // Registers local field 0 on the current LiveData, replacing any earlier one, so
                // later emissions reach onFieldChange; a null argument drops the registration.
                updateLiveDataRegistration(0, viewModelEnabled);
                // read viewModel.getEnabled().getValue()
                viewModelEnabledValue = viewModelEnabled != null ? (Boolean) viewModelEnabled.getValue() : null;
            } else {
                viewModelEnabledValue = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData viewModelFiltersData = null;
                if (viewModel != null) {
                    // read viewModel.getFilters()
                    viewModelFiltersData = viewModel.getWhoLikesFilterLive();
                }
                // Same registration for the filter LiveData under local field 1; with no view
                // model or no value yet the rows get a null list.
                updateLiveDataRegistration(1, viewModelFiltersData);
                if (viewModelFiltersData != null) {
                    viewModelFilters = (List) viewModelFiltersData.getValue();
                }
            }
        } else {
            viewModelOnFilterChangedListener = null;
            viewModelEnabledValue = null;
        }
        // Row indices 0 to 3 are constants, so they are pushed only on a full refresh, not on
        // every data change.
        if ((dirtyFlags & 8L) != 0) {
            this.mboundView5.setSelectedIndex(0);
            this.mboundView6.setSelectedIndex(1);
            this.mboundView7.setSelectedIndex(2);
            this.mboundView8.setSelectedIndex(3);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // All four rows share the one enabled value; a missing view model or unset LiveData
            // passes null.
            this.mboundView5.setEnabled(viewModelEnabledValue);
            this.mboundView6.setEnabled(viewModelEnabledValue);
            this.mboundView7.setEnabled(viewModelEnabledValue);
            this.mboundView8.setEnabled(viewModelEnabledValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView5.setItems(viewModelFilters);
            this.mboundView6.setItems(viewModelFilters);
            this.mboundView7.setItems(viewModelFilters);
            this.mboundView8.setItems(viewModelFilters);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null view model the listener is null, so the rows lose their callback instead
            // of keeping one aimed at an earlier model.
            this.mboundView5.setModel(viewModelOnFilterChangedListener);
            this.mboundView6.setModel(viewModelOnFilterChangedListener);
            this.mboundView7.setModel(viewModelOnFilterChangedListener);
            this.mboundView8.setModel(viewModelOnFilterChangedListener);
        }
        // Runs each row's own pending bindings after its inputs were set, so the rows update in
        // the same pass as this binding.
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 falls inside every mask used in executeBindings, so
                // the next pass recomputes everything, and the rows are invalidated too.
                mDirtyFlags = 0x8L;
        }
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 40 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (40 == variableId) {
            setViewModel((WhoLikesMeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WhoLikesMeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 reruns the listener, enabled and filter branches so all three follow the new
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the enabled LiveData and 1 the filter LiveData, matching the ids given
        // to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelFilters((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(LiveData ViewModelEnabled, int fieldId) {
        // Only field id 0, the whole-value change LiveData reports, sets bit 0x1; returning true
        // makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFilters(LiveData ViewModelFilters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The rows get the same lifecycle owner so their LiveData observation follows this
        // binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    private FilterWhoLikesMeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (app.databinding.OptionsBinding) bindings[5];
        // Makes this binding the row's container, so a rebind request from the row goes through
        // this binding.
        setContainedBinding(this.mboundView5);
        this.mboundView2 = bindings[2] != null ? app.databinding.RootViewBinding.bind((View) bindings[2]) : null;
        this.mboundView6 = (app.databinding.OptionsBinding) bindings[6];
        setContainedBinding(this.mboundView6);
        this.mboundView3 = bindings[3] != null ? app.databinding.RootViewBinding.bind((View) bindings[3]) : null;
        this.mboundView7 = (app.databinding.OptionsBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView4 = bindings[4] != null ? app.databinding.RootViewBinding.bind((View) bindings[4]) : null;
        this.mboundView8 = (app.databinding.OptionsBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        setRootTag(root);
        // Sets the refresh bit so the first executeBindings fills every row.
        invalidateAll();
    }

    /**
     * Adapts a two-argument function call from a row into updateWhoLikesFilter on the stored view
     * model.
     */
    public static class FilterListener implements Function2 {
        private WhoLikesMeViewModel value;

        public Unit onFilterChanged(Integer tag, Boolean enabled) {
                    value.updateWhoLikesFilter(tag, enabled);
                    return null;
        }
        public FilterListener withViewModel(WhoLikesMeViewModel value) {
            this.value = value;
            // Yields null for a null view model, so a caller gets no listener instead of one
            // without a target.
            return (value == null) ? null : this;
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // The first argument must be an Integer tag and the second a Boolean, otherwise the
            // cast throws ClassCastException.
            return onFilterChanged((Integer) p1, (Boolean) p2);
        }
    }
}
