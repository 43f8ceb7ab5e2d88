/*
 * Lets the user pick a Facebook album and then a photo from it, and returns that photo's URL to
 * the caller. On creation the paging adapter is attached to the recycler view, then album pages
 * are either collected at once or only after a Facebook login succeeds. The adapter's load states
 * drive the view model's loading, empty, content and error states, and retry refreshes the
 * adapter. Tapping an album opens the photo chooser, whose OK result is passed back as this
 * activity's own result.
 */
package com.mirelix.lavendr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.callback2.PhotoHandler
import app.core2.RetryableRequest
import app.databinding.BaseToolbarRecyclerBinding
import app.facebook.FacebookLoginHelper
import app.ui.registerOkResultLauncher
import app.ui.adapter.BindingPagingAdapter
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.viewmodel.PhotosViewModel
import com.facebook.login.LoginResult
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.FacebookAlbum
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FacebookAlbumChooserActivity : ToolbarActivity(R.layout.base_toolbar_recycler, ActivityTitleRes.close), RetryableRequest {

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP makes an instance already in the task come to the front, and the
         * activities above it are removed.
         */
        fun newIntent(context: Context): Intent = Intent(context, FacebookAlbumChooserActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override val viewModel: PhotosViewModel by viewModel()
    /**
     * Returned by getStateParams; key 7 runs retry.
     */
    private val actionMap = hashMapOf<Int, () -> Unit>(
        7 to ::retry
    )

    /**
     * The click listener is attached as an extra under key 19, so item bindings can call into this
     * activity.
     */
    val adapter by lazy {
        BindingPagingAdapter(this, AlbumLayoutResolver::resolveLayout)
            .withExtra(19, AlbumClickListener())
    }

    private val authManager: FacebookLoginHelper by inject()

    /**
     * A result is forwarded only when data is non-null; if data is null, this activity stays open.
     */
    private val photoChooserLauncher = registerOkResultLauncher { data ->
        data?.let {
            val photoUrl = it.getStringExtra("photo_url")

            setResult(Activity.RESULT_OK, Intent().putExtra(
                "photo_url",
                photoUrl
            ))

            finish()
        }
    }

    override fun getStateParams() = actionMap

    override fun onViewReady() {
        // The state is chosen from the append state alone. For example, if the end has been
        // reached with an item count of 3, showContent runs; with a count of 0 and a refresh that
        // is not loading, showEmpty runs.
        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest {
                when(val state = it.append) {
                    is LoadState.NotLoading -> {
                        if(it.append.endOfPaginationReached && adapter.itemCount == 0
                                && it.refresh is LoadState.NotLoading) {
                            viewModel.showEmpty()
                        } else {
                            viewModel.showContent()
                        }
                    }
                    LoadState.Loading -> viewModel.showLoading()
                    is LoadState.Error -> viewModel.showError()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (binding as BaseToolbarRecyclerBinding).recyclerView.adapter = adapter

        checkLoginAndLoad()
    }

    /**
     * showLoading runs first so the state changes before the refresh reports anything.
     */
    override fun retry() {
        viewModel.showLoading()
        adapter.refresh()
    }

    private fun checkLoginAndLoad() {
        // Pages are collected when hasMissingPublishPermissions returns true; otherwise a login is
        // started.
        if(authManager.hasMissingPublishPermissions()) {
            collectPagingData()
        } else {
            requestFacebookLogin()
        }
    }

    private fun requestFacebookLogin() {
        authManager.login(this)
        // Both non-success callbacks show the empty state, so no page collection starts.
        authManager.loginWithCallbacks(
            ::onLoginSucceeded,
            { viewModel.showEmpty() },
            { viewModel.showEmpty() }
        )
    }

    private fun onLoginSucceeded(loginResult: LoginResult) {
        collectPagingData()
    }

    private fun openAlbum(album: FacebookAlbum) {
        photoChooserLauncher.launch(
            FacebookPhotoChooserActivity.createIntent(
                this,
                album.name,
                album.id
            )
        )
    }

    private fun collectPagingData() {
        // repeatOnLifecycle cancels collection when the activity stops and restarts it on STARTED;
        // collectLatest drops an older PagingData when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.photosPager.flow.collectLatest {
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitData(it as PagingData<Any>)
                }
            }
        }
    }

    private object AlbumLayoutResolver {
        @LayoutRes
        fun resolveLayout(album: Any?): Int {
            return R.layout.item_facebook_album
        }
    }

    private inner class AlbumClickListener : PhotoHandler<FacebookAlbum> {
        override fun onSelected(item: FacebookAlbum) = onAlbumClicked(item)

        fun onAlbumClicked(item: FacebookAlbum) {
            openAlbum(item)
        }
    }
}
