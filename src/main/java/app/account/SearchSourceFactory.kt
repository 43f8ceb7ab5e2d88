package app.account

import androidx.paging.PagingSource
import chat.GiphyItem

interface SearchSourceFactory {
    /**
     * Paging sources are single-use, so ask for a new one for each query.
     */
    fun createSearchSource(tags: String?): PagingSource<Int, GiphyItem>
}
