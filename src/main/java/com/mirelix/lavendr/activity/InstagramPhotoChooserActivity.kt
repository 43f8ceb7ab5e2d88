/*
 * Shows the user's Instagram photos in a list and hands the chosen photo's large image URL back to
 * the caller as the activity result. Once the view is ready, it watches the profile from
 * InstagramConnectViewModel. A profile with Instagram linked goes straight to showPhotos;
 * otherwise it launches InstagramLoginActivity, and the returned token is passed to connect, whose
 * result also ends in showPhotos. Tapping a row reaches returnPhoto through the PhotoHandler
 * attached to the adapter, which sets RESULT_OK and closes the screen.
 */
package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.adapter.ComposeListAdapter
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.callback2.PhotoHandler
import com.mirelix.lavendr.R
import com.mirelix.lavendr.auth.InstagramLoginActivity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.MyProfile
import app.core2.RequestHolder
import app.databinding.DebugViewModel
import app.ext.observeWith
import app.ui.registerOkResultLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import api.result.ResourceStatus
import app.viewmodel.InstagramConnectViewModel

class InstagramPhotoChooserActivity :
    ToolbarActivity(
        R.layout.activity_instagram_photo_chooser,
        ActivityTitleRes.up
    ),
    RequestHolder {

    override val viewModel: InstagramConnectViewModel by viewModel()
    override val binding: DebugViewModel get() = getBinding()

    private val adapter: ComposeListAdapter = ComposeListAdapter(
        this, { _: Any -> R.layout.item_instagram_photo }
    ).withExtra(19, PhotoHandler<Photo> { photo -> returnPhoto(photo) })

    /**
     * A result with no "extra_ig_auth_token" extra, or no data at all, leaves the screen as it is
     * without calling connect.
     */
    private val loginLauncher = registerOkResultLauncher {
        val token = it?.getStringExtra("extra_ig_auth_token")
        if (token != null) {
            viewModel.connect(token)
        }
    }

    override fun getRequest(): ComposeListAdapter = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.recyclerView.setHasFixedSize(true)
    }

    override fun onViewReady() {
        observeWith(viewModel.profile) { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    val user = result.data
                    // A successful load with no profile data is shown as an error, the same as a
                    // failed load.
                    if (user != null) {
                        // An account without Instagram linked is sent to login first, and its
                        // photos are shown only after connectResult succeeds.
                        if (user.social.hasInstagram) {
                            showPhotos(user)
                        } else {
                            startLogin()
                        }
                    } else {
                        viewModel.showError()
                    }
                }
                ResourceStatus.ERROR -> {
                    viewModel.showError()
                }
                ResourceStatus.LOADING -> {}
            }
        }
        observeWith(viewModel.connectResult) { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    // The data is cast to MyProfile? so it can be passed to showPhotos; a null
                    // profile is ignored without any message.
                    val user = result.data as MyProfile?
                    if (user != null) {
                        showToastRes(R.string.instagram_connected)
                        showPhotos(user)
                    }
                }
                ResourceStatus.ERROR -> {
                    viewModel.showError()
                }
                ResourceStatus.LOADING -> {}
            }
        }
    }

    /**
     * This clears the error view and reloads the profile, so the profile observer above runs the
     * whole decision again.
     */
    override fun retry() {
        viewModel.showContent()
        viewModel.refreshProfile()
    }

    private fun startLogin() {
        loginLauncher.launch(InstagramLoginActivity.createIntent(this))
    }

    private fun showPhotos(user: MyProfile) {
        // Photos already stored on the profile are passed to fetchInstagramPhotos; an empty list
        // makes the view model load them instead.
        if (user.photos.instagramPhotos.isEmpty()) {
            viewModel.loadInstagramPhotos()
        } else {
            viewModel.fetchInstagramPhotos(user.photos.instagramPhotos)
        }
    }

    /**
     * Only the large URL is returned, under the key "photo_url".
     */
    private fun returnPhoto(photo: Photo) {
        val result = Intent()
        result.putExtra("photo_url", photo.large)
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, InstagramPhotoChooserActivity::class.java)
            // With CLEAR_TOP, if an instance of this screen is already in the task, the activities
            // above it are closed instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
