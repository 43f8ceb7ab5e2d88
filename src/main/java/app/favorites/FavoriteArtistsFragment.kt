package app.favorites

import app.callback2.PhotoHandler
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import app.databinding.ListScreenBinding3
import app.ext.hideKeyboardAndClearFocus
import app.ext.observeLiveData
import app.ui.adapter.ComposeListAdapter
import app.ui.base.BindingFragment
import api.result.ResourceStatus
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for interacting with a user's favorite artists.
 */
class FavoriteArtistsFragment : BindingFragment<ListScreenBinding3>(
    layoutId = R.layout.t0,
    titleId = R.string.o6,
    menuId = R.menu.c,
), ArtistAdaptersProvider {

    /**
     * Every favorite row uses the same layout; the item is not consulted.
     */
    private object FavoriteItemLayout {
        fun layoutRes(item: Any): Int = R.layout.R0
    }

    /**
     * Every search result row uses the same layout; the item is not consulted.
     */
    private object SearchItemLayout {
        fun layoutRes(item: Any): Int = R.layout.Q0
    }

    /**
     * Access to our data model.
     */
    override val viewModel: FavoriteArtistsViewModel by viewModel()

    /**
     * Callback that is called when the user clicks to add an item to their favorites.
     * Hides the keyboard, passes the item to the ViewModel and scrolls to the end of the list.
     */
    private fun addFavoriteAndScroll(artist: ArtistViewItem) {
        activity?.hideKeyboardAndClearFocus()
        viewModel.addFavorite(artist)
        // Scrolls to the adapter's item count at the time of the click, which is one past the last
        // favorite shown before this add.
        binding.secondaryList.smoothScrollToPosition(favoritesAdapter.itemCount)
    }

    /**
     * Callback that is called when the user clicks to remove an item from their favorites.
     * Passes the item to the ViewModel to be removed from the list.
     */
    private fun removeFavorite(artist: ArtistViewItem) {
        viewModel.removeFavorite(artist)
    }

    /**
     * Adapter backing the favorite artists RecyclerView.
     */
    override val favoritesAdapter = ComposeListAdapter(this, FavoriteItemLayout::layoutRes)
        .withExtra(19, PhotoHandler { it: ArtistViewItem -> removeFavorite(it) })

    /**
     * Adapter backing the search results RecyclerView.
     */
    override val searchAdapter = ComposeListAdapter(this, SearchItemLayout::layoutRes)
        .withExtra(19, PhotoHandler { it: ArtistViewItem -> addFavoriteAndScroll(it) })

    /**
     * First measured height of the root view, used to determine keyboard visibility.
     */
    private var lastRootHeight: Int = -1

    /**
     * Set when the saved favorites have been stored and the profile refresh was requested;
     * the next successful profile update then closes the screen.
     */
    private var keyboardVisible = false

    /**
     * Enables the options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Callback for when an animation is created, used to update the toolbar of the
     * hosting activity.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The casts use as?, so a host other than ProfileEditActivity gets no toolbar change and
        // the animation still proceeds.
        if (enter) {
            (activity as? ProfileEditActivity)?.animateToolbarIn()
        } else {
            (activity as? ProfileEditActivity)?.restoreToolbar()
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Handles clicks on the toolbar menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the click once a save has been started; other menu ids fall through to
            // false.
            R.id.f -> {
                viewModel.saveFavorites()
                true
            }

            else -> false
        }
    }

    /**
     * Registers a listener on a view inside the fragment to monitor when the root view size
     * has changed. This is used below to determine when the keyboard becomes visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The global layout listener fires for layout passes of the whole view tree, so any view
        // in it can host the listener.
        binding.emptyState.registerLayoutListener()
    }

    /**
     * Configures observation of our various LiveData fields to update the view as needed.
     */
    override fun setupViews() {
        observeLiveData(viewModel.events) { event ->
            when (event) {
                UiResult.UiResultEmpty -> {
                    // EMPTY is sent only after a successful save has launched the profile refresh.
                    // Setting this flag lets the next SUCCESS profile emission close the screen.
                    setKeyboardVisible(true)
                }

                UiResult.UiResultError -> showToastRes(R.string.c6)
            }
        }
        // Set up the search trigger
        observeLiveData(viewModel.searchQuery) { query ->
            viewModel.searchArtists(query)
        }
        // Handle profile updates
        observeLiveData(viewModel.profileLive) { profileResult ->
            if (profileResult.status == ResourceStatus.SUCCESS && isKeyboardVisible()) {
                // Requiring the flag keeps the profile emission seen on opening the screen from
                // closing it.
                showToastRes(R.string.V7)
                parentFragmentManager.popBackStack()
            }
            // LOADING emissions that carry data also fill the list. Only the first fills it: the view
            // model keeps local adds and removes while the view is built again.
            if (profileResult.status != ResourceStatus.ERROR && viewModel.favoriteArtists.value == null) {
                // A null anywhere along this chain leaves the current favorites unchanged.
                profileResult.data?.social?.spotify?.artists?.let { artists ->
                    val mapped = artists.map { artist ->
                        ArtistViewItem(
                            id = artist.id,
                            name = artist.name,
                            uri = artist.uri,
                            coverPhotoUrl = artist.coverUrl,
                            genre = artist.genre
                        )
                    }
                    viewModel.favoriteArtists.value = mapped
                }
            }
        }
        // The loading indicator tracks isSaving only; searches do not show it.
        observeLiveData(viewModel.isSaving) { isSaving ->
            if (isSaving) {
                viewModel.showLoading()
            } else {
                viewModel.hideLoading()
            }
        }
    }

    /**
     * Returns whether the save has completed.
     */
    private fun isKeyboardVisible(): Boolean {
        return keyboardVisible
    }

    /**
     * Updates whether the save has completed.
     */
    private fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible = visible
    }

    /**
     * Sets up logic to handle when a layout listener determines that the root view has
     * been re-measured.
     */
    private fun View.registerLayoutListener() {
        val listener = ViewTreeObserver.OnGlobalLayoutListener { onRootLayoutChanged() }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Removed as the view leaves the window, while it still reaches the window's observer that
        // holds the listener (by onDestroyView the view is detached).
        doOnAttach { doOnDetach { it.viewTreeObserver.removeOnGlobalLayoutListener(listener) } }
    }

    /**
     * Reports to the ViewModel whether the root view has shrunk below its first measured
     * height, which happens when the keyboard is shown.
     */
    private fun onRootLayoutChanged() {
        // The first layout pass records the baseline height. Example: baseline 2000 px, a later
        // pass at 1200 px reports true; back at 2000 px it reports false.
        if (lastRootHeight < 0) {
            lastRootHeight = binding.root.height
        }
        val keyboardVisible = binding.root.height < lastRootHeight
        // The result is written to saveSuccess on every layout pass, not only when it changes.
        viewModel.saveSuccess.value = keyboardVisible
    }

}
