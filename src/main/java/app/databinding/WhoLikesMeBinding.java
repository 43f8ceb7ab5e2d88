/*
 * Binds a screen whose section holds three included copies of one filter layout, each an
 * OptionsBinding, to a WhoLikesMeViewModel. The view model's Boolean LiveData decides whether the
 * copies are enabled, and its list LiveData supplies their shared filter items. Both are observed
 * through local slots 0 and 1, and their emissions set dirty bits. executeBindings hands each
 * value to all three children and gives them a shared SelectionListener that forwards filter
 * toggles to updateHistoryFilter. It then runs the children's pending bindings. The lifecycle
 * owner, invalidation and pending-binding checks are all passed down to the children.
 */
package app.databinding;

import kotlin.jvm.functions.Function2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.likes.WhoLikesMeViewModel;

import com.mirelix.lavendr.R;

import java.util.List;



public class WhoLikesMeBinding extends WhoLikesMeFragmentBinding {
    private static final IncludedLayouts includedLayouts;

    static {
        // There are seven binding slots. The three includes sit inside slot 1, the section view,
        // and land in slots 4, 5 and 6, all inflated from R.layout.T0.
        includedLayouts = new IncludedLayouts(7);
        includedLayouts.setIncludes(1,
                new String[]{"item_filter_who_likes_me", "item_filter_who_likes_me", "item_filter_who_likes_me"},
                new int[]{4, 5, 6},
                new int[]{R.layout.T0, R.layout.T0, R.layout.T0});
    }

    private static final SparseIntArray viewIds;

    static {
        viewIds = null;
    }

    // views
    private final LinearLayout container;
    private final LinearLayout section;
    private final RootViewBinding itemFirstHeader;
    private final RootViewBinding itemSecondHeader;
    private final OptionsBinding itemFirst;
    /**
     * Created lazily in executeBindings and then reused, pointed at whichever view model is
     * current.
     */
    private SelectionListener listener;
    /**
     * Bits: 0x1 means the enabled flag emitted, 0x2 means the filter list emitted, 0x4 means
     * setViewModel was called and 0x8 means a full rebind. The starting value of -1 is replaced by
     * 0x8 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    private final OptionsBinding itemSecond;
    private final OptionsBinding itemThird;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable,
            final int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the enabled-flag LiveData and slot 1 the filter-list LiveData,
                // matching the updateLiveDataRegistration calls in executeBindings.
                return onPrimaryChanged((LiveData<Boolean>) variable, fieldId);
            case 1:
                return onSecondaryChanged((LiveData<List<Integer>>) variable, fieldId);
        }
        return false;
    }

    private boolean onPrimaryChanged(final LiveData<Boolean> primary,
            final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onSecondaryChanged(final LiveData<List<Integer>> secondary,
            final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    public WhoLikesMeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private WhoLikesMeBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 2 is the number of LiveData slots this binding observes.
        super(bindingComponent, root, 2
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.section = (LinearLayout) bindings[1];
        this.section.setTag(null);
        this.itemFirst = (OptionsBinding) bindings[4];
        // Registering each include as a contained binding ties it to this parent; its variables
        // are then pushed from executeBindings here.
        setContainedBinding(this.itemFirst);
        // Slots 2 and 3 hold optional header views. When a view is present it gets its own
        // RootViewBinding; otherwise the field stays null.
        final Object __dummyHeaderVar_0 = bindings[2];
        if (__dummyHeaderVar_0 != null) {
            itemFirstHeader = (RootViewBinding) RootViewBinding.bind((View) __dummyHeaderVar_0);
        } else {
            itemFirstHeader = null;
        }
        this.itemSecond = (OptionsBinding) bindings[5];
        setContainedBinding(this.itemSecond);
        final Object __dummyHeaderVar_1 = bindings[3];
        if (__dummyHeaderVar_1 != null) {
            itemSecondHeader = (RootViewBinding) RootViewBinding.bind((View) __dummyHeaderVar_1);
        } else {
            itemSecondHeader = null;
        }
        this.itemThird = (OptionsBinding) bindings[6];
        setContainedBinding(this.itemThird);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean viewModelGetSingleHistoryFilterGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelGetSingleHistoryFilter = null;
        java.util.List<app.likes.LikesFilter> viewModelGetHistoryFiltersGetValue = null;
        app.likes.WhoLikesMeViewModel viewModel = this.viewModel;
        WhoLikesMeBinding.SelectionListener viewModelListener = null;
        androidx.lifecycle.LiveData<java.util.List<app.likes.LikesFilter>> viewModelGetHistoryFilters = null;

        // 0xc covers 0x4 and 0x8. With a null view model, viewModelListener stays null and the
        // children receive a null model below.
        if ((dirtyFlags & 0xcL) != 0) {
            if (viewModel != null) {
                // reuse one listener instance bound to the current view model
                if (listener == null) {
                    listener = new SelectionListener();
                }
                viewModelListener = listener.withViewModel(viewModel);
            }
        }
        // 0xd covers 0x1, 0x4 and 0x8. Example: when the flag LiveData emits, only 0x1 is set, so
        // just this read and the three setEnabled calls run, because 0x1 & 0xe and 0x1 & 0x8 are
        // both zero.
        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel.SingleHistoryFilter
            viewModelGetSingleHistoryFilter = viewModel != null ? viewModel.getSingleHistoryFilter() : null;
            updateLiveDataRegistration(0, viewModelGetSingleHistoryFilter);

            if (viewModelGetSingleHistoryFilter != null) {
                // read viewModel.SingleHistoryFilter.getValue()
                viewModelGetSingleHistoryFilterGetValue = viewModelGetSingleHistoryFilter.getValue();
            }
        }
        // 0xe covers 0x2, 0x4 and 0x8, so a list emission re-reads and resends the list without
        // touching the enabled state or the listener.
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel.HistoryFilters
            viewModelGetHistoryFilters = viewModel != null ? viewModel.getHistoryFilterLive() : null;
            updateLiveDataRegistration(1, viewModelGetHistoryFilters);

            if (viewModelGetHistoryFilters != null) {
                // read viewModel.HistoryFilters.getValue()
                viewModelGetHistoryFiltersGetValue = viewModelGetHistoryFilters.getValue();
            }
        }
        // Each copy gets a fixed index (0, 1 or 2), sent only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.itemFirst.setSelectedIndex(0);
            this.itemSecond.setSelectedIndex(1);
            this.itemThird.setSelectedIndex(2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // All three children get the same Boolean, which is null when the view model or its
            // LiveData is absent.
            this.itemFirst.setEnabled(viewModelGetSingleHistoryFilterGetValue);
            this.itemSecond.setEnabled(viewModelGetSingleHistoryFilterGetValue);
            this.itemThird.setEnabled(viewModelGetSingleHistoryFilterGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.itemFirst.setItems(viewModelGetHistoryFiltersGetValue);
            this.itemSecond.setItems(viewModelGetHistoryFiltersGetValue);
            this.itemThird.setItems(viewModelGetHistoryFiltersGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.itemFirst.setModel(viewModelListener);
            this.itemSecond.setModel(viewModelListener);
            this.itemThird.setModel(viewModelListener);
        }
        // Children run their pending bindings straight after this parent has set their variables,
        // within the same pass.
        executeBindingsOn(itemFirst);
        executeBindingsOn(itemSecond);
        executeBindingsOn(itemThird);
    }

    /**
     * Adapts a two-argument Kotlin function to updateHistoryFilter; the first argument is cast to
     * Integer and the second to Boolean.
     */
    public static class SelectionListener implements Function2 {
        private WhoLikesMeViewModel viewModel;

        @Override
        public Object invoke(final Object p0, final Object p1) {
            return onFilterChanged((Integer) p0, (Boolean) p1);

        }

        public kotlin.Unit onFilterChanged(java.lang.Integer filterId, java.lang.Boolean enabled) {
            WhoLikesMeViewModel viewModel = this.viewModel;
            viewModel.updateHistoryFilter(filterId, enabled);
            // Kotlin callers of Function2 expect a Unit result.
            return kotlin.Unit.INSTANCE;
        }

        public SelectionListener withViewModel(
                WhoLikesMeViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model lets the caller pass no callback at all; the
            // field is overwritten either way.
            return viewModel == null ? null : this;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included copy counts as pending for the whole screen.
        if (itemFirst.hasPendingBindings()) {
            return true;
        }
        if (itemSecond.hasPendingBindings()) {
            return true;
        }
        if (itemThird.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full rebind reaches their views.
        itemFirst.invalidateAll();
        itemSecond.invalidateAll();
        itemThird.invalidateAll();
        requestRebind();
    }

    @Override
    public void setViewModel(WhoLikesMeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // 40 is the variable id that setVariable maps to setViewModel.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children observe their own LiveData, so they need the same lifecycle owner.
        itemFirst.setLifecycleOwner(lifecycleOwner);
        itemSecond.setLifecycleOwner(lifecycleOwner);
        itemThird.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((WhoLikesMeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
