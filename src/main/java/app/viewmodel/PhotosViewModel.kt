/*
 * Exposes a pager of photos that loads 40 items first and then 20 per page without placeholders,
 * and shows loading on creation.
 */
package app.viewmodel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.account.SearchPagingFactory
import app.ui.base.BaseViewModel

class PhotosViewModel(
    private val facebookPhotosRepository: SearchPagingFactory
): BaseViewModel() {

    val photosPager = Pager(PagingConfig( pageSize = 20, enablePlaceholders = false, initialLoadSize = 40 )) {
        facebookPhotosRepository.createSource()
    }

    init {
        showLoading()
    }
}
