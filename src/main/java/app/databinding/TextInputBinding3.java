/*
 * Binds a search field two ways to a view model's query input. It also shows search results, a
 * favorites list, a loading bar, a status message on the wrapper view, and a label whose text
 * depends on whether the search query is empty. executeBindings snapshots the dirty bits, reads
 * each affected LiveData and registers it in its slot, then derives visibility from several
 * booleans. While doing so it adds branch bits to its local copy, so later steps can tell which
 * case earlier steps chose. Typing flows back through an inverse listener into the query input,
 * whose change runs the text binding again.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.view.StateWrapperView;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.choice.state.StateWrapperBindings;
import app.favorites.ArtistAdaptersProvider;
import app.favorites.FavoriteArtistsViewModel;
import app.ui.adapter.ComposeListAdapter;

import java.util.List;

/**
 * Binds a search screen: editable query, results list, secondary list, loading bar, state label
 * and an empty-state layout. Adapters come from a ArtistAdaptersProvider and data from a
 * FavoriteArtistsViewModel. Dirty bits 0x1 to 0x40 are LiveData slots 0 to 6, 0x80 the items model,
 * 0x100 the handler and 0x200 a full rebind. Bits from 0x400 up only record which branch a value
 * took during one pass.
 */
public class TextInputBinding3 extends ListScreenBinding3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root wrapper, the query field and the label are not passed to the superclass
     * constructor, so this class keeps them itself.
     */
    private final StateWrapperView mboundView0;
    private final TextInputEditText mboundView1;
    private final TextView mboundView4;
    private InverseBindingListener textWatcherListener;
    private long mDirtyFlags;

    public TextInputBinding3(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10,
                TextInputBinding3.sIncludes, TextInputBinding3.sViewsWithIds));
    }

    private TextInputBinding3(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // mapBindings fills ten slots. Indices 7, 8 and 9 come from the id table in the static
        // block and the rest from tags, and seven of the views are handed to the superclass.
        super(bindingComponent, root, 7, (LinearLayout)bindings[7], (LinearLayout)bindings[5], (ImageView)bindings[9], (RecyclerView)bindings[6], (ProgressBar)bindings[3], (RecyclerView)bindings[2], (TextInputLayout)bindings[8]);
        // Reads the field's current text and, when the detail view model and its query input
        // exist, stores the text there. Slot 3 then sets 0x8 and the next pass writes the same
        // text back, which the library setText adapter skips when the contents are unchanged.
        this.textWatcherListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String oldViewModelQueryInput = TextViewBindingAdapter.getTextString(TextInputBinding3.this.mboundView1);
                final FavoriteArtistsViewModel detailViewModel = TextInputBinding3.this.mHandler;
                if (detailViewModel != null) {
                    final MutableLiveData queryInput = detailViewModel.getQueryInput();
                    if (queryInput != null) {
                        queryInput.setValue(oldViewModelQueryInput);
                    }
                }
            }
        };
        // invalidateAll below replaces this before any pass reads it.
        this.mDirtyFlags = -1L;
        this.contentLayout.setTag((Object)null);
        this.listView.setTag((Object)null);
        this.loadingBar.setTag((Object)null);
        this.mboundView0 = (StateWrapperView)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (TextInputEditText)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView4 = (TextView)bindings[4];
        this.mboundView4.setTag((Object)null);
        this.secondaryList.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Handles slot 4, the search results, and sets 0x10. As with every slot handler here, only
     * fieldId 0 (the LiveData value) counts.
     */
    private boolean onLoadingChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, the save success flag, and sets 0x4.
     */
    private boolean onTextChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 6, the favorites, and sets 0x40.
     */
    private boolean onEnabledChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0, the searching flag, and sets 0x1.
     */
    private boolean onVisibleChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, the query input, and sets 0x8.
     */
    private boolean onErrorChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the search query, cast to MediatorLiveData, and sets 0x2.
     */
    private boolean onItemsChanged(final MediatorLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 5, the status message, and sets 0x20.
     */
    private boolean onFocusChanged(final MutableLiveData data, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The local copy gains branch bits during the pass, while the field stays cleared to
        // collect new changes.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ArtistAdaptersProvider itemsModel = this.mItemsModel;
        final FavoriteArtistsViewModel detailViewModel = this.mHandler;
        ComposeListAdapter obtainAdapter;
        ComposeListAdapter secondaryAdapter;
        // 0x390 covers the search results, both variables and a full rebind; 0x3C0 covers the
        // favorites and the same three. With no provider, both adapters stay null.
        if ((dirtyFlags & 0x3D0L) != 0x0L) {
            obtainAdapter = ((dirtyFlags & 0x390L) != 0x0L && itemsModel != null) ? itemsModel.getSearchAdapter() : null;
            secondaryAdapter = ((dirtyFlags & 0x3C0L) != 0x0L && itemsModel != null) ? itemsModel.getFavoritesAdapter() : null;
        }
        else {
            secondaryAdapter = (obtainAdapter = null);
        }
        Boolean isSearching;
        String s2;
        boolean booleanValueSaveSuccess;
        final boolean isSaveSuccess;
        String queryText;
        List item3;
        LiveData observableSearchResults;
        String s;
        LiveData observableIsSearching;
        LiveData observableFavoriteArtists;
        List item;
        // 0x3FF means some slot or variable changed. Otherwise every value keeps its null or false
        // default, and only the adapter block above may have run.
        if ((dirtyFlags & 0x3FFL) != 0x0L) {
            if ((dirtyFlags & 0x301L) != 0x0L) {
                if (detailViewModel != null) {
                    observableIsSearching = detailViewModel.isSearching();
                }
                else {
                    observableIsSearching = null;
                }
                this.updateLiveDataRegistration(0, observableIsSearching);
                if (observableIsSearching != null) {
                    isSearching = (Boolean)observableIsSearching.getValue();
                }
                else {
                    isSearching = null;
                }
            }
            else {
                observableIsSearching = null;
                isSearching = null;
            }
            final long searchQueryFlags = dirtyFlags & 0x302L;
            if (searchQueryFlags != 0x0L) {
                LiveData observableSearchQuery;
                if (detailViewModel != null) {
                    observableSearchQuery = detailViewModel.getSearchQuery();
                }
                else {
                    observableSearchQuery = null;
                }
                this.updateLiveDataRegistration(1, observableSearchQuery);
                // A null query and an empty query both count as empty, which picks the first
                // string resource and branch bit 0x800; any other text picks the second string and
                // 0x400.
                final boolean empty = TextUtils.isEmpty((observableSearchQuery != null) ? (String)observableSearchQuery.getValue() : null);
                if (searchQueryFlags != 0x0L) {
                    long n;
                    if (empty) {
                        n = 2048L;
                    }
                    else {
                        n = 1024L;
                    }
                    dirtyFlags |= n;
                }
                int n2;
                if (empty) {
                    n2 = R.string.N3;
                }
                else {
                    n2 = R.string.M3;
                }
                s2 = this.mboundView4.getResources().getString(n2);
            }
            else {
                s2 = null;
            }
            if ((dirtyFlags & 0x355L) != 0x0L) {
                LiveData observableSaveSuccess;
                if (detailViewModel != null) {
                    observableSaveSuccess = detailViewModel.getSaveSuccess();
                }
                else {
                    observableSaveSuccess = null;
                }
                this.updateLiveDataRegistration(2, observableSaveSuccess);
                // A null save flag unboxes to false. isSaveSuccess holds the negation, so 0x200000
                // records that the flag is false and 0x100000 that it is true.
                booleanValueSaveSuccess = safeUnbox((observableSaveSuccess != null) ? (Boolean)observableSaveSuccess.getValue() : null);
                if ((dirtyFlags & 0x315L) != 0x0L) {
                    long n3;
                    if (booleanValueSaveSuccess) {
                        n3 = 32768L;
                    }
                    else {
                        n3 = 16384L;
                    }
                    dirtyFlags |= n3;
                }
                isSaveSuccess = !booleanValueSaveSuccess;
                if ((dirtyFlags & 0x355L) != 0x0L) {
                    long n4;
                    if (isSaveSuccess) {
                        n4 = 2097152L;
                    }
                    else {
                        n4 = 1048576L;
                    }
                    dirtyFlags |= n4;
                }
            }
            else {
                isSaveSuccess = false;
                booleanValueSaveSuccess = false;
            }
            if ((dirtyFlags & 0x308L) != 0x0L) {
                LiveData observableQueryInput;
                if (detailViewModel != null) {
                    observableQueryInput = detailViewModel.getQueryInput();
                }
                else {
                    observableQueryInput = null;
                }
                this.updateLiveDataRegistration(3, observableQueryInput);
                if (observableQueryInput != null) {
                    queryText = (String)observableQueryInput.getValue();
                }
                else {
                    queryText = null;
                }
            }
            else {
                queryText = null;
            }
            if ((dirtyFlags & 0x390L) != 0x0L) {
                if (detailViewModel != null) {
                    observableSearchResults = detailViewModel.getSearchResults();
                }
                else {
                    observableSearchResults = null;
                }
                this.updateLiveDataRegistration(4, observableSearchResults);
                if (observableSearchResults != null) {
                    item3 = (List)observableSearchResults.getValue();
                }
                else {
                    item3 = null;
                }
            }
            else {
                observableSearchResults = null;
                item3 = null;
            }
            if ((dirtyFlags & 0x320L) != 0x0L) {
                LiveData observableStateMessage;
                if (detailViewModel != null) {
                    observableStateMessage = detailViewModel.getStatusMessage();
                }
                else {
                    observableStateMessage = null;
                }
                this.updateLiveDataRegistration(5, observableStateMessage);
                if (observableStateMessage != null) {
                    s = (String)observableStateMessage.getValue();
                }
                else {
                    s = null;
                }
            }
            else {
                s = null;
            }
            if ((dirtyFlags & 0x3C0L) != 0x0L) {
                if (detailViewModel != null) {
                    observableFavoriteArtists = detailViewModel.getFavoriteArtists();
                }
                else {
                    observableFavoriteArtists = null;
                }
                this.updateLiveDataRegistration(6, observableFavoriteArtists);
                if (observableFavoriteArtists != null) {
                    item = (List)observableFavoriteArtists.getValue();
                }
                else {
                    item = null;
                }
            }
            else {
                observableFavoriteArtists = null;
                item = null;
            }
        }
        else {
            queryText = null;
            s = null;
            booleanValueSaveSuccess = false;
            s2 = null;
            observableIsSearching = null;
            item = null;
            observableFavoriteArtists = null;
            item3 = null;
            isSearching = null;
            isSaveSuccess = false;
            observableSearchResults = null;
        }
        boolean noSearchResults;
        // This branch runs when 0x8000 (flag true, under 0x315) or 0x200000 (flag false, under
        // 0x355) is set. The results LiveData is fetched again and slot 4 registered again, and a
        // null or empty list counts as no results.
        if ((dirtyFlags & 0x208000L) != 0x0L) {
            final LiveData liveData = (detailViewModel != null) ? detailViewModel.getSearchResults() : observableSearchResults;
            this.updateLiveDataRegistration(4, liveData);
            if (liveData != null) {
                item3 = (List)liveData.getValue();
            }
            noSearchResults = item3 == null || item3.size() == 0;
        }
        else {
            noSearchResults = false;
        }
        final long stateLabelFlags = dirtyFlags & 0x315L;
        boolean emptyAfterSave;
        if (stateLabelFlags != 0x0L) {
            // Example: flag true and results [] give true and branch bit 0x20000; a single result
            // gives false and 0x10000.
            emptyAfterSave = booleanValueSaveSuccess && noSearchResults;
            if (stateLabelFlags != 0x0L) {
                dirtyFlags |= emptyAfterSave ? 131072L : 65536L;
            }
        }
        else {
            emptyAfterSave = false;
        }
        final long contentFlags = dirtyFlags & 0x355L;
        if (contentFlags != 0x0L) {
            // From here on, noSearchResults is kept only when the save flag is false, because
            // isSaveSuccess holds its negation; 0x80000 then records empty results and 0x40000 any
            // other case.
            if (!isSaveSuccess) {
                noSearchResults = false;
            }
            if (contentFlags != 0x0L) {
                dirtyFlags |= noSearchResults ? 524288L : 262144L;
            }
        }
        else {
            noSearchResults = false;
        }
        boolean showContent;
        boolean notSearching;
        // Entered when 0x80000 (flag false, no results) or 0x20000 (flag true, no results) was
        // recorded. The searching flag is read again, and null unboxes to false, which makes
        // notSearching true.
        if ((dirtyFlags & 0xA0000L) != 0x0L) {
            if (detailViewModel != null) {
                observableIsSearching = detailViewModel.isSearching();
            }
            this.updateLiveDataRegistration(0, observableIsSearching);
            if (observableIsSearching != null) {
                isSearching = (Boolean)observableIsSearching.getValue();
            }
            final boolean booleanValueSearching = safeUnbox(isSearching);
            showContent = true;
            notSearching = !booleanValueSearching;
        }
        else {
            showContent = true;
            notSearching = false;
        }
        // The label shows only when the save flag is true, the results are empty and no search is
        // running; every other case hides it.
        final boolean showStateLabel = (dirtyFlags & 0x315L) != 0x0L && emptyAfterSave ? notSearching : false;
        final long emptyContentFlags = dirtyFlags & 0x355L;
        if (emptyContentFlags != 0x0L) {
            // From here on, notSearching also requires empty results with the save flag false,
            // recorded as 0x2000 or 0x1000.
            if (!noSearchResults) {
                notSearching = false;
            }
            if (emptyContentFlags != 0x0L) {
                if (notSearching) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        else {
            notSearching = false;
        }
        // Under 0x2000 the favorites are read again into slot 6; a non-empty list hides the
        // content, while a null or empty list keeps it shown.
        if ((dirtyFlags & 0x2000L) != 0x0L) {
            if (detailViewModel != null) {
                observableFavoriteArtists = detailViewModel.getFavoriteArtists();
            }
            this.updateLiveDataRegistration(6, observableFavoriteArtists);
            if (observableFavoriteArtists != null) {
                item = (List)observableFavoriteArtists.getValue();
            }
            if (item != null && item.size() != 0) {
                showContent = false;
            }
        }
        else {
            showContent = false;
        }
        final long visibilityFlags = dirtyFlags & 0x355L;
        // Worked case: flag false, results [], not searching and favorites [] leave showContent
        // true, so the content layout is visible. Adding one favorite, starting a search or
        // receiving one result hides it.
        if (visibilityFlags == 0x0L || !notSearching) {
            showContent = false;
        }
        if (visibilityFlags != 0x0L) {
            ViewBindingAdapters.setVisible((View)this.contentLayout, showContent);
        }
        // The search adapter and its list are set together, so a provider swap (0x80) or new
        // results (0x10) refresh both.
        if ((dirtyFlags & 0x390L) != 0x0L) {
            ViewBindingKt.setDataBoundItems(this.listView, obtainAdapter, item3);
        }
        if ((dirtyFlags & 0x301L) != 0x0L) {
            // The loading bar follows the searching flag as read under 0x301, or as read again in
            // the 0xA0000 branch.
            ViewBindingAdapters.setVisible((View)this.loadingBar, isSearching);
        }
        if ((dirtyFlags & 0x320L) != 0x0L) {
            // Only the status message drives the wrapper state; the second argument is always null
            // here.
            StateWrapperBindings.configureState(this.mboundView0, s, null);
        }
        if ((dirtyFlags & 0x308L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText((TextView)this.mboundView1, queryText);
        }
        // The text watcher is attached only on a full rebind (0x200), so invalidateAll installs it
        // once and later passes leave it as it is.
        if ((dirtyFlags & 0x200L) != 0x0L) {
            TextViewBindingAdapter.setTextWatcher((TextView)this.mboundView1, null, null, null, this.textWatcherListener);
        }
        if ((dirtyFlags & 0x302L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, s2);
        }
        if ((dirtyFlags & 0x315L) != 0x0L) {
            ViewBindingAdapters.setVisible((View)this.mboundView4, showStateLabel);
        }
        // The secondary list shows while the save flag is false or unset, because isSaveSuccess
        // holds its negation.
        if ((dirtyFlags & 0x304L) != 0x0L) {
            ViewBindingAdapters.setVisible((View)this.secondaryList, isSaveSuccess);
        }
        if ((dirtyFlags & 0x3C0L) != 0x0L) {
            // The favorites list and its adapter update together under 0x3C0.
            ViewBindingKt.setDataBoundItems(this.secondaryList, secondaryAdapter, item);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every slot and variable mask used by executeBindings, so the next pass
            // rebuilds everything and attaches the text watcher again.
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Slots match the updateLiveDataRegistration indices; slot 1 is cast to MediatorLiveData
        // and the rest to MutableLiveData.
        switch (n) {
            default: {
                return false;
            }
            case 6: {
                return this.onEnabledChanged((MutableLiveData)o, n2);
            }
            case 5: {
                return this.onFocusChanged((MutableLiveData)o, n2);
            }
            case 4: {
                return this.onLoadingChanged((MutableLiveData)o, n2);
            }
            case 3: {
                return this.onErrorChanged((MutableLiveData)o, n2);
            }
            case 2: {
                return this.onTextChanged((MutableLiveData)o, n2);
            }
            case 1: {
                return this.onItemsChanged((MediatorLiveData)o, n2);
            }
            case 0: {
                return this.onVisibleChanged((MutableLiveData)o, n2);
            }
        }
    }

    /**
     * Stores the adapter provider, not the detail model, and sets 0x80 so that both adapters are
     * fetched again on the next pass.
     */
    public void setViewModel(final ArtistAdaptersProvider mItemsModel) {
        this.mItemsModel = mItemsModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        // Id 39 binds the adapter provider and id 40 the detail view model; other ids return
        // false.
        if (39 == n) {
            this.setViewModel((ArtistAdaptersProvider)o);
        }
        else {
            if (40 != n) {
                return false;
            }
            this.setDetailViewModel((FavoriteArtistsViewModel)o);
        }
        return true;
    }

    /**
     * Stores the model in mHandler, which both executeBindings and the text watcher read, and sets
     * 0x100 so that every slot is read and registered again against it.
     */
    public void setDetailViewModel(final FavoriteArtistsViewModel mDetailViewModel) {
        this.mHandler = mDetailViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    static {
        // The views at indices 7, 8 and 9 carry ids and are found by id; all other indices are
        // found by tag.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.y, 7);
        TextInputBinding3.sViewsWithIds.put(R.id.O0, 8);
        TextInputBinding3.sViewsWithIds.put(R.id.E, 9);
    }
}
