/*
 * Shows another user's profile as a photo pager with a details section, and connects a Koin-built
 * view model to LiveData observers. The view model is built from the fragment arguments and the
 * host activity's intent. setupViews then observes its progress, event and profile streams. Each
 * profile emission rebinds the photo pages and posts distance, info items and Instagram photos
 * back to the view model. It also forwards the match flag to the activity's view model. Photo taps
 * open PhotoBrowseActivity, pageNavigator steps the shared index, and togglePlaySong stops, plays
 * or opens a song.
 */
package com.mirelix.lavendr.ui.profile

import app.binding.BindingPagerAdapter
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.ui.base.BindingFragment
import choice.InfoItem
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.PhotoBrowseActivity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import app.ui.ClientInfo
import app.databinding.ProfileTabsBinding
import app.ext.observeLiveData
import app.ext.openInstagramProfile
import app.callback2.TransitionConfig
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.UnitFormatter
import app.prefs.UserPreferences
import app.profile.ProfilePresenter
import app.model2.RoleLookup
import app.voice.SongPlayer

class ProfileFragment : BindingFragment<ProfileTabsBinding>(R.layout.B0), ProfilePresenter, UnitFormatter {

    private val settingsService by inject<UserPreferences>()
    private val musicPlayer by inject<SongPlayer> { parametersOf(lifecycle) }
    private val urlConfig by inject<ClientInfo>()
    private val analytics by inject<EventTracker>()

    /**
     * This is read once, when the fragment instance is constructed, so a later unit change is not
     * seen here; setupViews reads settingsService.isMetric again on each profile.
     */
    override val metricUnits: Boolean = settingsService.isMetric

    /**
     * The parameters are, in order: the parcelled profile or null, the profile id (0 when absent,
     * null without arguments), the opener (DEFAULT when missing or of another type) and the swipe
     * origin. match_origin holds an ordinal: a negative or missing value gives SwipeOrigin.None,
     * and with no host activity the origin is null.
     */
    override val viewModel: ProfileViewModel2 by viewModel {
        parametersOf(
            arguments?.getParcelable<PublicProfile>("arg_profile") as? PublicProfile,
            arguments?.getLong("arg_profile_id", 0),
            activity?.intent?.getSerializableExtra("opened_from") as? ProfileActivity.OpenedFrom
                ?: ProfileActivity.OpenedFrom.DEFAULT,
            activity?.intent?.let { it.getIntExtra("match_origin", -1).takeIf { o -> o >= 0 }?.let { i -> SwipeOrigin.values()[i] } ?: SwipeOrigin.None }
        )
    }

    override val photoAdapter = BindingPagerAdapter(this, reloadOnChange = true) { R.layout.c1 }
    override val profileAdapter = BindingPagerAdapter(this, reloadOnChange = true) { R.layout.d1 }

    fun reloadProfile() {
        viewModel.refresh()
    }

    /**
     * Steps viewModel.index by one, staying between 0 and the merged photo count minus one. With 3
     * photos, next at 2 and previous at 0 do nothing, and with no photos next never moves.
     * postValue applies later, so two quick calls read the same old index.
     */
    override val pageNavigator = object : TransitionConfig {
        override fun previous() {
            val current = viewModel.index.value
            if (current != null && current > 0) viewModel.index.postValue(current - 1)
        }

        override fun next() {
            val current = viewModel.index.value
            if (current != null && current < ((viewModel.mergedPhotos.value?.size ?: 0) - 1)) {
                viewModel.index.postValue(current + 1)
            }
        }
    }

    override fun setupViews() {

        // Loading events
        observeLiveData(viewModel.inProgress) {
            if (it) viewModel.showLoading() else viewModel.hideLoading()
        }

        // Events
        observeLiveData(viewModel.eventChannel) { event ->
            when {
                // Refresh ends both the loading display and the refreshing flag, while Dismiss
                // shows the error state and a toast.
                event == InstagramEvent.Refresh -> {
                    viewModel.hideLoading()
                    viewModel.refreshing.postValue(false)
                }
                event == InstagramEvent.Dismiss -> {
                    viewModel.showError()
                    showToastRes(R.string.c6)
                }
                event is InstagramEvent.InstagramPhotoClick -> {
                    // The "show more" tile opens the owner's Instagram profile instead of the browser.
                    if (!event.item.isShowMore) {
                        startPhotoBrowser(ArrayList(event.photoList), event.photoIndex)
                    } else openSocialLink()
                }
            }
        }

        // Details header
        observeLiveData(viewModel.profile) { profile ->

            // Bind the profile to the photo pages
            photoAdapter.putExtra(29, profile)

            // Distance uses the unit setting as it is at this emission rather than metricUnits.
            val personal = profile.personal
            viewModel.selection.postValue(personal.formatDistance(settingsService.isMetric, requireContext()))
            viewModel.details.postValue(buildInfoItems(profile))
            viewModel.submitPhotos(profile.photos.instagramPhotos)

            // Forwarded only when the host is a ProfileActivity.
            postVisibilityFlag(profile.relation.isMatched)
        }
    }

    /**
     * Role always comes first. Height and weight are added only when positive, so a profile with
     * weight 0 yields two items.
     */
    private fun buildInfoItems(profile: PublicProfile): MutableList<InfoItem> {
        return mutableListOf<InfoItem>().apply {
            // Role
            add(InfoItem(getString(RoleLookup.fromKey(profile.personal.role).resId), R.drawable.g2))

            // Height
            if (profile.personal.height > 0) {
                add(InfoItem(formatHeight(requireContext(), profile.personal.height.toInt(), 0), R.drawable.S1))
            }

            // Weight
            if (profile.personal.weight > 0) {
                add(InfoItem(formatWeight(requireContext(), profile.personal.weight.toInt(), 0), R.drawable.n2))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In the editor's preview, loading is cleared at once and a preview screen view is logged.
        if (activity is ProfileEditActivity) {
            viewModel.loading.postValue(false)
            analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.EditProfilePreview)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectInitialPage()
        // A null activity skips the action bar, but any other host must be an AppCompatActivity
        // for the cast to pass.
        binding.toolbar.title = ""
        (activity as AppCompatActivity?)?.setSupportActionBar(binding.toolbar)
    }

    override fun onPhotoSelected(photo: Photo?) {
        // Needs a photo and verified exactly true, and a null verified counts as false. The
        // position comes from equality lookup in visiblePhotos, not from the pager.
        if (photo != null && viewModel.verified.value == true) {
            val photos = viewModel.visiblePhotos.value
            if (photos != null) {
                startPhotoBrowser(ArrayList(photos), photos.indexOf(photo))
            }
        }
    }

    override fun togglePlaySong() {
        // Nothing happens while the song or its playing state is null. A playing song is stopped;
        // otherwise a song with a url plays in-app, and one without opens baseUrl plus its id.
        viewModel.songDetail.value?.isPlaying?.value?.let { isPlaying ->

            // Pause current song
            if (isPlaying) stopPlayback()

            // Play the song, or open it in the music service
            else viewModel.songDetail.value?.let { song ->
                song.url?.let { musicPlayer.play(song) } ?: openRelativeUrl(song.id)
            }
        }
    }

    private fun openSocialLink() {
        // Acts only when the profile has social data with an Instagram name.
        viewModel.profile.value?.social?.let { link ->
            link.instagramName?.let {
                requireActivity().openInstagramProfile(it)
            }
        }
    }

    private fun openRelativeUrl(path: String?) {
        path?.let {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                // The path is appended to baseUrl unchanged, so any separator between them must
                // already be in one of the two.
                data = Uri.parse(urlConfig.baseUrl() + it)
            })
        }
    }

    fun stopPlayback() {
        musicPlayer.stop()
    }

    private fun selectInitialPage() {
        // arg_photo_index is set only by argsForProfile; with argsForProfileId arguments, getInt
        // falls back to 0.
        val index = arguments?.getInt("arg_photo_index", 0) ?: 0
        val pager = binding.pager
        // The jump runs 100 ms later on the pager's handler, without animation.
        pager.postDelayed({ setCurrentPage(pager, index) }, 100)
    }

    private fun setCurrentPage(pager: ViewPager, index: Int) {
        pager.setCurrentItem(index, false)
    }

    private fun postVisibilityFlag(isVisible: Boolean) {
        if (activity is ProfileActivity) {
            val vm = getActivityViewModel<ProfileViewModel>()
            vm.isMatched.postValue(isVisible)
        }
    }

    /**
     * A one-photo list always opens at 0, whatever position was passed.
     */
    private fun startPhotoBrowser(photos: ArrayList<Photo>, position: Int) {
        startActivity(
            PhotoBrowseActivity.createIntent(
                requireContext(),
                photos,
                if (photos.size == 1) 0 else position
            )
        )
    }

    /**
     * argsForProfileId makes the view model load by id, while argsForProfile passes the profile
     * itself plus the starting page for selectInitialPage.
     */
    companion object {
        fun argsForProfileId(id: Long) =
            bundleOf(
                "arg_profile_id" to id
            )

        fun argsForProfile(profile: PublicProfile, index: Int) =
            bundleOf(
                "arg_profile" to profile,
                "arg_photo_index" to index
            )
    }

    /**
     * Retry goes through the same refresh as reloadProfile.
     */
    override fun retry() {
        reloadProfile()
    }
}
