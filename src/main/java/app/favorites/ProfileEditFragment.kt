/*
 * Lets the user search songs and set or clear a favorite song, showing a progress dialog while a
 * change is pending. Tapping a search result through the adapter's extra handler adds it as
 * favorite, while the item click listener removes the favorite. Events from uiEvents either
 * dismiss the dialog or arm finishOnSuccess, and a later successful profileLiveData update then
 * shows a toast and goes back. Debounced query text drives searchSongs.
 */
package app.favorites

import android.os.Bundle
import android.view.animation.Animation
import androidx.databinding.ViewDataBinding
import api.result.ResourceStatus
import app.ext.hideKeyboard
import app.ext.observeLiveData
import app.ui.adapter.ComposeListAdapter
import app.ui.base.BindingFragment
import app.callback2.PhotoHandler
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import logging.Logger

class FavoriteSongFragment :
    BindingFragment<ViewDataBinding>(R.layout.u0, R.string.u0),
    NetworkFilter {

    override val viewModel: SpotifySearchViewModel by viewModel()
    override val adapter: ComposeListAdapter
    /**
     * Set only by a non-delete UpdateDone; once set, every later SUCCESS from profileLiveData
     * shows the toast and goes back.
     */
    private var finishOnSuccess = false

    /**
     * The tapped song is not used, because removeFavoriteSong takes no argument.
     */
    private val itemClickListener = PhotoHandler<SongItem> { song ->
        showProgressDialog()
        viewModel.removeFavoriteSong()
    }

    init {
        val adapter =
            ComposeListAdapter(this, { item -> R.layout.S0 })
                .withExtra(19, object : PhotoHandler<SongItem> {
                    override fun onSelected(track: SongItem) {
                        viewModel.addFavoriteSong(track)

                        showProgressDialog()
                        activity?.hideKeyboard()
                    }
                })

        this.adapter = adapter
    }

    override fun getItemClickListener(): PhotoHandler<SongItem> {
        return itemClickListener
    }

    override fun setupViews() {
        observeLiveData(viewModel.actionResult) { actionResult ->

            Logger.tag(this::class.java.simpleName)

        }

        observeLiveData(viewModel.profileLiveData) { resourceData ->
            when (resourceData.status) {

                ResourceStatus.SUCCESS -> {
                    if (finishOnSuccess) {
                        showToastRes(R.string.V7)
                        activity?.onBackPressed()
                    }
                }
                else -> Unit
            }

        }


        observeLiveData(viewModel.uiEvents) { event ->
            if (event == SearchUiState.Idle) {
                showToastRes(R.string.c6)
                dismissProgressDialog()
            } else if (event is SearchUiState.UpdateDone && event.isDelete.not()) {
                finishOnSuccess = true
            } else if (event is SearchUiState.UpdateDone) {
                dismissProgressDialog()
            }
        }

        observeLiveData(viewModel.debouncedQuery) { query ->
            viewModel.searchSongs(query)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Starts the profile load when the fragment is created, so profileLiveData has a result to
        // report.
        viewModel.loadCurrentProfile()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        // The safe cast skips the toolbar animation when the host is not ProfileEditActivity.
        val profileActivity = activity as? ProfileEditActivity
        if (enter) {
            profileActivity?.animateToolbarIn()
        } else {
            profileActivity?.restoreToolbar()
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }
}
