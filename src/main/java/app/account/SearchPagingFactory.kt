package app.account

import androidx.paging.PagingSource
import com.mirelix.lavendr.model.entity.view.FacebookAlbum
import com.mirelix.lavendr.model.entity.view.FacebookPhoto

interface SearchPagingFactory {
    /**
     * A PagingSource can't be reused once invalidated, so each query needs a new one.
     */
    fun createSearchSource(albumId: String): PagingSource<String, FacebookPhoto>
    fun createSource(): PagingSource<String, FacebookAlbum>
}
