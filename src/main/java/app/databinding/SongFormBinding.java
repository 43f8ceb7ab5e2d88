/*
 * Binds a song search form. Text flows both ways between the input field and the song view model's
 * search query, a progress bar follows its loading flag, and a list shows its tracks through the
 * form view model's adapter. A container shows when there are no tracks, and an included card
 * shows the selected song. Observed LiveData and setters each set one dirtyFlags bit and request a
 * rebind; executeBindings takes and clears the bits under the lock, rereads only the sources they
 * cover, pushes values into the card, then runs the card's own bindings. invalidateAll also leads
 * to the text watcher being installed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirelix.lavendr.R;

import java.util.List;

import app.ui.adapter.ComposeListAdapter;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.callback2.PhotoHandler;
import app.favorites.NetworkFilter;
import app.favorites.SongItem;
import app.favorites.SpotifySearchViewModel;

public class SongFormBinding extends SearchFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root, index 0, has one include, "item_favorite_song", placed in slot 5 and inflated
        // from R.layout.S0; slot 6 comes from a view id.
        sIncludes.setIncludes(0, 
            new String[] {"item_favorite_song"},
            new int[] {5},
            new int[] {R.layout.S0});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.O0, 6);
    }
    private final ConstraintLayout rootLayout;
    private final TextInputEditText inputField;
    /**
     * Bits: 0x1 loading, 0x2 selected song, 0x4 input text, 0x8 included card, 0x10 debounced
     * query, 0x20 songs, 0x40 form view model, 0x80 song view model, 0x100 full rebind.
     * executeBindings adds 0x200 or 0x400 to its local copy when the selected song is null or
     * present.
     */
    private long dirtyFlags = -1L;

    public SongFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    private SongFormBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // There are six observable local fields, ids 0 to 5, matching the cases in onFieldChange.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[3], (ProgressBar) bindings[2]
                , (ProfileCardBinding) bindings[5], (RecyclerView) bindings[4]
                , (TextInputLayout) bindings[6]);
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputField = (TextInputEditText) bindings[1];
        this.inputField.setTag(null);
        // Marks the included card as contained in this binding, so its rebinds are driven through
        // this one.
        this.setContainedBinding(this.emptyView);
        this.resultList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included card counts too, so a pending change there keeps this binding pending.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x100L;
        }
        // The card is invalidated as well, since every mask includes 0x100 and the full pass
        // resets all of the card's variables.
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (39 == variableId) {
                setFormViewModel((NetworkFilter) variable);
            }
            else if (40 == variableId) {
                setSongViewModel((SpotifySearchViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFormViewModel(NetworkFilter formViewModel) {
        this.listState = formViewModel;
        synchronized(this) {
            // 0x40 is part of both the 0x1e0 and 0x140 masks, which cover the adapter and
            // item-click reads.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setSongViewModel(SpotifySearchViewModel songViewModel) {
        this.searchState = songViewModel;
        synchronized(this) {
            // 0x80 is in every mask that reads from this view model, so a new view model rereads
            // and re-registers all its LiveData.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The card gets the same owner, so its own LiveData observers follow this lifecycle.
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls: 0 loading, 1 selected song, 2
        // search query, 4 debounced query, 5 track list. Id 3 is the included card.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSelectedSong((LiveData<SongItem>) object, fieldId);
            case 2 :
                return onChangeInputText((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeFavoriteSong((ProfileCardBinding) object, fieldId);
            case 4 :
                return onChangeErrorText((MediatorLiveData<String>) object, fieldId);
            case 5 :
                return onChangeSongs((MutableLiveData<List<SongItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedSong(LiveData<SongItem> selectedSong, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputText(MutableLiveData<String> inputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoriteSong(ProfileCardBinding favoriteSong, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorText(MediatorLiveData<String> errorText, int fieldId) {
        // Local field 4 holds the debounced query LiveData, and bit 0x10 falls in the 0x192 mask,
        // so a query change can hide the card.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSongs(MutableLiveData<List<SongItem>> songs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes arriving mid-pass wait
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NetworkFilter formViewModel = this.listState;
        SpotifySearchViewModel songViewModel = this.searchState;
        ComposeListAdapter resultListAdapter = null;
        PhotoHandler formViewModelPhotoHandler = null;
        Boolean loadingValue = null;
        SongItem selectedSongValue = null;
        boolean selectedSongNotNull = false;
        String inputTextValue = null;
        List<SongItem> songsValue = null;
        boolean songsEmpty = false;
        boolean debouncedQueryEmpty = false;

        // 0x1e0 covers songs, both view models and a full rebind; the item-click listener is read
        // only under the narrower 0x140.
        if ((dirtyFlags & 0x1e0L) != 0) {

                // read formViewModel.adapter
                resultListAdapter = formViewModel != null ? formViewModel.getAdapter() : null;
                // read formViewModel.getItemClickListener()
                formViewModelPhotoHandler = (dirtyFlags & 0x140L) != 0 && formViewModel != null ? formViewModel.getItemClickListener() : null;
        }
        // 0x1f7 is every observed bit except the included card's 0x8.
        if ((dirtyFlags & 0x1f7L) != 0) {

                if ((dirtyFlags & 0x181L) != 0) {

                    // read songViewModel.loading
                    LiveData<Boolean> loading = songViewModel != null ? songViewModel.getLoading() : null;
                    updateLiveDataRegistration(0, loading);
                    loadingValue = loading != null ? loading.getValue() : null;
                }
                if ((dirtyFlags & 0x192L) != 0) {

                    // read songViewModel.selectedSong
                    LiveData<SongItem> selectedSong = songViewModel != null ? songViewModel.getProfileSongs() : null;
                    updateLiveDataRegistration(1, selectedSong);
                    selectedSongValue = selectedSong != null ? selectedSong.getValue() : null;
                    selectedSongNotNull = selectedSongValue != null;

                    // These branch bits go into the local copy only; 0x400 makes the debounced
                    // query block below run.
                    if (selectedSongNotNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x184L) != 0) {

                    // read songViewModel.inputText
                    LiveData<String> inputText = songViewModel != null ? songViewModel.getSearchQuery() : null;
                    updateLiveDataRegistration(2, inputText);
                    inputTextValue = inputText != null ? inputText.getValue() : null;
                }
                if ((dirtyFlags & 0x1e0L) != 0) {

                    // read songViewModel.songs
                    LiveData<List<SongItem>> songs = songViewModel != null ? songViewModel.getPlaylistTracks() : null;
                    updateLiveDataRegistration(5, songs);
                    songsValue = songs != null ? songs.getValue() : null;
                    // Example: the track list emits an empty list, giving a snapshot of 0x20. The
                    // adapter and list are reread and songsEmpty becomes true, so the container is
                    // shown. A null list also counts as empty.
                    songsEmpty = (dirtyFlags & 0x1a0L) != 0 && (songsValue == null || songsValue.size() == 0);
                }
        }
        // Entered only when a selected song is present. Example: with a song selected, the
        // debounced query turning non-empty sets 0x10. The selected song is reread, 0x400 is
        // added, debouncedQueryEmpty is false, and the card is hidden.
        if ((dirtyFlags & 0x400L) != 0) {

                // read songViewModel.debouncedQuery
                LiveData<String> debouncedQuery = songViewModel != null ? songViewModel.getDebouncedQuery() : null;
                updateLiveDataRegistration(4, debouncedQuery);
                String debouncedQueryValue = debouncedQuery != null ? debouncedQuery.getValue() : null;
                debouncedQueryEmpty = debouncedQueryValue == null || debouncedQueryValue.length() == 0;
        }
        // the selected song is shown only while a song is selected and the query is empty
        boolean favoriteSongVisible = (dirtyFlags & 0x192L) != 0 && selectedSongNotNull ? debouncedQueryEmpty : false;
        if ((dirtyFlags & 0x1a0L) != 0) {

                ViewBindingAdapters.setVisible(this.container, songsEmpty);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                ViewBindingAdapters.setVisible(this.progressBar, loadingValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

                // TextViewBindingAdapter.setText skips unchanged text, which stops the watcher and
                // the LiveData from feeding each other endlessly.
                TextViewBindingAdapter.setText(this.inputField, inputTextValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {

                // The watcher is installed only on a full rebind and stays on the field
                // afterwards.
                TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged)null
                        , (TextViewBindingAdapter.OnTextChanged)null
                        , (TextViewBindingAdapter.AfterTextChanged)null
                        , inputChangeListener);
                this.emptyView.setFlag(Boolean.TRUE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                // The 0x182 mask pushes the selected song, or null, into the card whenever it, the
                // song view model or a full rebind is pending.
                this.emptyView.setItem(selectedSongValue);
        }
        if ((dirtyFlags & 0x140L) != 0) {

                this.emptyView.setViewModel(formViewModelPhotoHandler);
        }
        if ((dirtyFlags & 0x192L) != 0) {

                ViewBindingAdapters.setVisible(this.emptyView.getRoot(), favoriteSongVisible);
        }
        if ((dirtyFlags & 0x1e0L) != 0) {

                ViewBindingKt.setDataBoundItems(this.resultList, resultListAdapter, songsValue);
        }
        // Runs the card's pending bindings now, after this pass has handed it new values, so both
        // update in the same pass.
        executeBindingsOn(emptyView);
    }
    // Listener Stub Implementations
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of songViewModel.inputText
            String text = TextViewBindingAdapter.getTextString(inputField);
            SpotifySearchViewModel songViewModel = searchState;

            // Text is dropped when no song view model or no search query LiveData is set.
            // Otherwise it is written back, which sets 0x4 and rebinds the field with identical
            // text.
            if (songViewModel != null) {
                MutableLiveData<String> songViewModelInputText = songViewModel.getSearchQuery();
                if (songViewModelInputText != null) {
                    songViewModelInputText.setValue(text);
                }
            }
        }
    };
}
