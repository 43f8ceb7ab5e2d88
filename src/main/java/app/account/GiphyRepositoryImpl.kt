/*
 * Builds paging sources that load GIF pages either from a search for the given tags or from the
 * trending list. Each load gives PagingLoader.fetchPage a request lambda and a mapper that wraps
 * every returned entry in GiphyItem.
 */
package app.account

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.GiphyApi
import app.core.PagingLoader
import app.ui.ClientInfo
import chat.GiphyItem

class GiphyRepositoryImpl(
    private val giphyService: GiphyApi,
    private val properties: ClientInfo
) : SearchSourceFactory {
    override fun createSearchSource(tags: String?): PagingSource<Int, GiphyItem> = GiphyPagingSource(tags)

    inner class GiphyPagingSource(private val tags: String?): PagingSource<Int, GiphyItem>() {
        // A null key makes a refresh start again rather than resume from the current scroll
        // position.
        override fun getRefreshKey(state: PagingState<Int, GiphyItem>): Int? = null
        override suspend fun load(params: LoadParams<Int>) =
            PagingLoader.fetchPage(params, { page, pages ->
                if (!tags.isNullOrBlank()) {
                    // The third argument is page * pages, so page 2 with pages 25 gives 50.
                    giphyService.searchGifs(properties.username, tags, page * pages, pages)
                } else {
                    giphyService.getTrendingGifs(properties.username, page * pages, pages)
                }
            }) { item ->
                item.giphyList.map { GiphyItem(it) }
            }
    }
}
