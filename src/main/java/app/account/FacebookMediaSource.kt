/*
 * Supplies paging sources for the current user's Facebook albums and for one album's photos, both
 * keyed by Graph API cursors. Each load reads the current access token and builds a Bundle with
 * limit set to loadSize, plus "after" when the key is non-blank. It runs the GET on the IO
 * dispatcher and parses the "data" array and "paging.cursors.after" into a Page. Paging only moves
 * forward: both sources give a null prevKey, and getRefreshKey returns null, so a refresh restarts
 * from the first page.
 */
package app.account

import android.os.Bundle
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.ext.mapJsonArray
import app.facebook.FacebookLoginHelper
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.mirelix.lavendr.model.entity.view.FacebookAlbum
import com.mirelix.lavendr.model.entity.view.FacebookPhoto
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class FacebookMediaSource(
    private val facebookManager: FacebookLoginHelper
) : SearchPagingFactory {

    override fun createSource(): PagingSource<String, FacebookAlbum> {
        return FacebookAlbumPagingSource()
    }

    override fun createSearchSource(albumId: String): PagingSource<String, FacebookPhoto> {
        return FacebookPhotoPagingSource(albumId)
    }

    private suspend fun requestGraph(
        path: String,
        accessToken: AccessToken?,
        bundle: Bundle
    ) = withContext(Dispatchers.IO) {
        // executeAndWait blocks the thread, which is why this runs under Dispatchers.IO.
        GraphRequest(accessToken, path, bundle, HttpMethod.GET).executeAndWait()
    }

    private fun <T> parseGraphResponse(
        response: GraphResponse?,
        mapper: (JSONObject) -> T
    ): Pair<List<T>, String?> {
        val graphObject = response?.jsonObject
        val data = graphObject?.getJSONArray("data")
        // A response without a "paging" object yields null here, so the cursor is null and Paging
        // treats the page as the last one.
        val paging = try {
            graphObject?.getJSONObject("paging")
        } catch (e: Exception) {
            null
        }
        // A null response gives an empty list rather than an error.
        val list = data?.mapJsonArray(mapper) ?: arrayListOf()
        // This cursor becomes the page's nextKey.
        val after = paging?.getJSONObject("cursors")?.getString("after")
        return list to after
    }

    private inner class FacebookAlbumPagingSource : PagingSource<String, FacebookAlbum>() {
        
        override fun getRefreshKey(state: PagingState<String, FacebookAlbum>): String? {
            return null
        }

        override suspend fun load(params: LoadParams<String>): LoadResult<String, FacebookAlbum> {
            val accessToken = facebookManager.getCurrentAccessToken()
            val bundle = Bundle()
            bundle.putString("limit", params.loadSize.toString())

            // A null or blank key means the first page, so no "after" is sent.
            if (params.key != null && !params.key.isNullOrBlank()) {
                bundle.putString("after", params.key)
            }

            val response = requestGraph("/me/albums", accessToken, bundle)
            // Each album is built with the current token string.
            return parseGraphResponse(response) { FacebookAlbum(it, accessToken!!.token) }
                .let { (list, cursor) -> LoadResult.Page(list, null, cursor) }
        }
    }

    private inner class FacebookPhotoPagingSource(
        private val albumId: String
    ) : PagingSource<String, FacebookPhoto>() {
        
        override fun getRefreshKey(state: PagingState<String, FacebookPhoto>): String? {
            return null
        }

        override suspend fun load(params: LoadParams<String>): LoadResult<String, FacebookPhoto> {
            val accessToken = facebookManager.getCurrentAccessToken()
            val bundle = Bundle()
            bundle.putString("limit", params.loadSize.toString())
            // Only the "source" field is requested for each photo.
            bundle.putString("fields", "source")

            if (params.key != null && !params.key.isNullOrBlank()) {
                bundle.putString("after", params.key)
            }

            val response = requestGraph("/$albumId/photos", accessToken, bundle)
            return parseGraphResponse(response) { FacebookPhoto(it) }
                .let { (list, cursor) -> LoadResult.Page(list, null, cursor) }
        }
    }
}
