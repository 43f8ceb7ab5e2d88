/*
 * Pages an album's photos from a source factory, 20 per page after a first load of 40, and shows
 * loading from creation.
 */
package app.viewmodel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.account.SearchPagingFactory
import app.ui.base.BaseViewModel

class FacebookPhotosViewModel(
    val albumId: String?,
    private val facebookPhotosRepository: SearchPagingFactory
) : BaseViewModel() {

    val pager = Pager(PagingConfig(20, enablePlaceholders = false, initialLoadSize = 40)) {
        // A null albumId throws only here, when paging builds a source.
        facebookPhotosRepository.createSearchSource(requireNotNull(albumId))
    }

    init {
        showLoading()
    }
}
