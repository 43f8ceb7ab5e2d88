/*
 * Lets the user pick one photo from a Facebook album and hands its URL back to the caller as an
 * activity result. onCreate titles the toolbar with the album name extra, attaches the paging
 * adapter to the list, then either collects the view model's paging flow at once or first runs a
 * login whose success starts that collection. A separate collector started in onViewReady maps the
 * adapter's load states onto the view model's loading, content, empty and error screens. Tapping a
 * photo sets RESULT_OK with its URL and finishes, while retry refreshes the adapter.
 */
package com.mirelix.lavendr.activity

import app.ui.adapter.BindingPagingAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.callback2.PhotoHandler
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.FacebookPhoto
import app.core2.RetryableTask
import app.databinding.ListScreenBinding
import app.facebook.FacebookLoginHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.viewmodel.FacebookPhotosViewModel
import kotlin.LazyThreadSafetyMode

class FacebookPhotoChooserActivity : ToolbarActivity(R.layout.f, ActivityTitleRes.up), RetryableTask {
	/**
	 * The album id extra becomes the view model's parameter, and it is null if the intent lacks
	 * it.
	 */
	private val photosViewModel by viewModel<FacebookPhotosViewModel> {
		parametersOf(intent.getStringExtra(PARAM_ALBUM_ID))
	}
	/**
	 * Action id 7 maps to retry and is handed out through getStateParams.
	 */
	private val actionsMap = hashMapOf<Int, () -> Unit>(7 to ::retry)
	/**
	 * Extra 19 binds a handler to each item, so tapping a photo returns it to the caller.
	 */
	val photoAdapter by lazy {
		BindingPagingAdapter(this, { R.layout.P0 })
			.withExtra(19, PhotoHandler { photo: FacebookPhoto ->
				returnPhoto(photo)
			})
	}
	private val facebookSession by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		get<FacebookLoginHelper>()
	}
	
	override val viewModel: FacebookPhotosViewModel get() = photosViewModel
	override fun getStateParams(): HashMap<Int, () -> Unit> {
		return actionsMap
	}
	
	private fun ensureLoggedIn() {
		// Photos are collected straight away when hasMissingPublishPermissions is true; otherwise
		// login runs first.
		if (facebookSession.hasMissingPublishPermissions()) {
			collectPhotos()
		} else {
			requestFacebookLogin()
		}
	}
	
	private fun requestFacebookLogin() {
		facebookSession.login(this)
		// Cancel and error both fall back to the empty screen rather than the error screen.
		facebookSession.loginWithCallbacks(
			onSuccess = { collectPhotos() },
			onCancel = { photosViewModel.showEmpty() },
			onError = { photosViewModel.showEmpty() }
		)
	}
	
	private fun returnPhoto(photo: FacebookPhoto) {
		val returnIntent = Intent().apply {
			putExtra(PARAM_PHOTO, photo.url)
		}
		setResult(Activity.RESULT_OK, returnIntent)
		finish()
	}
	
	private fun collectPhotos() {
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				// collectLatest drops a stale page stream when a new PagingData arrives, and the
				// cast is needed because the adapter takes PagingData<Any>.
				photosViewModel.pager.flow.collectLatest { pagingData ->
					@Suppress("UNCHECKED_CAST")
					photoAdapter.submitData(pagingData as PagingData<Any>)
				}
			}
		}
	}
	
	override fun onViewReady() {
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				photoAdapter.loadStateFlow.collectLatest { loadState ->
					when (loadState.append) {
						is LoadState.NotLoading -> {
							// For an album with zero photos, the refresh finishes, the append
							// reaches its end and itemCount is 0, so the empty screen shows.
							val shouldShowEmptyState = with(loadState) {
								append.endOfPaginationReached &&
										photoAdapter.itemCount == 0 &&
										refresh is LoadState.NotLoading
							}
							
							if (shouldShowEmptyState) {
								photosViewModel.showEmpty()
							} else {
								photosViewModel.showContent()
							}
						}
						
						LoadState.Loading -> photosViewModel.showLoading()
						
						is LoadState.Error -> photosViewModel.showError()
					}
				}
			}
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val albumName = intent.getStringExtra(PARAM_ALBUM_NAME)
		
		setToolbarTitle(albumName)
		val binding = getBinding<ListScreenBinding>()
		binding.list.adapter = photoAdapter
		ensureLoggedIn()
	}
	
	override fun retry() {
		photosViewModel.showLoading()
		photoAdapter.refresh()
	}
	
	companion object {
		const val PARAM_ALBUM_ID = "album_id"
		const val PARAM_ALBUM_NAME = "album_name"
		const val PARAM_PHOTO = "photo_url"
		
		fun createIntent(context: Context?, albumName: String?, albumId: String): Intent {
			return Intent(context, FacebookPhotoChooserActivity::class.java).apply {
				putExtra(PARAM_ALBUM_ID, albumId)
				putExtra(PARAM_ALBUM_NAME, albumName)
				// With CLEAR_TOP, an existing instance in the task has the activities above it
				// cleared.
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			}
		}
	}
}
