/*
 * Resolves thumbnail URLs for Instagram photos through the Graph API instagram_oembed endpoint,
 * and sends every network lookup in one batch. A per-instance URL cache answers repeat lookups
 * without a request. Each request callback writes into a shared map keyed by Instagram URL. The
 * batch callback then reads that map, so the result keeps the input order. Cache misses whose
 * response yields no thumbnail stay in the result as the photo that was passed in.
 */
package app.deeplink

import android.os.Bundle
import app.ui.ClientInfo
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.HttpMethod
import com.google.gson.Gson
import com.mirelix.lavendr.entity.InstagramThumbnailPhotoEntity
import com.mirelix.lavendr.model.entity.Photo
import logging.Logger

class InstagramOembedLoader(
    private val properties: ClientInfo
) {
    companion object

    // Keeps at most 500 Instagram URL -> thumbnail URL entries, dropping the oldest first
    private class ThumbnailUrlCache : LinkedHashMap<String, String>(500) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>): Boolean {
            return size > 500
        }
    }

    private val urlCache = ThumbnailUrlCache()

    fun loadThumbnails(photos: List<Photo>, resultCallback: (List<Photo>) -> Unit) {
        // The token comes from getAppsFlyerRetry and is attached to every request in this call.
        val accessToken = properties.getAppsFlyerRetry()
        // associateBy builds an insertion-ordered map, so the list returned later follows the
        // first position of each URL in the input even after entries are replaced.
        val orderedResult = photos.associateBy { it.instagramUrl }.toMutableMap()
        val gson = Gson()
        val requestsToBatch = photos.mapNotNull { photo ->
            if (urlCache.containsKey(photo.instagramUrl)) {
                // A cache hit changes the caller's Photo object in place instead of copying it.
                photo.largeCompat = urlCache[photo.instagramUrl]
                photo.small = urlCache[photo.instagramUrl]
                orderedResult[photo.instagramUrl] = photo
                Logger.logInfo("IG photo used from cache ${photo.instagramUrl}")
                return@mapNotNull null
            }

            val parameters = Bundle().apply {
                putString("url", photo.instagramUrl)
                putString("fields", "thumbnail_url,author_name,provider_name,provider_url")
                putString("access_token", accessToken)
            }

            GraphRequest(
                null,
                "instagram_oembed",
                parameters,
                HttpMethod.GET,
                { response ->
                    val thumbnailUrl = response.rawResponse?.let {
                        // The raw JSON body is parsed here; a missing body or a missing url field
                        // leaves thumbnailUrl null.
                        gson.fromJson(
                            it,
                            InstagramThumbnailPhotoEntity::class.java
                        )
                    }?.url
                    val photoFromUrl = Photo(
                        instagramUrl = response.request.parameters.getString("url"),
                        largeCompat = thumbnailUrl,
                        small = thumbnailUrl
                    )
                    Logger.logInfo("IG photo downloaded ${photoFromUrl.instagramUrl}")
                    val instagramUrl = photoFromUrl.instagramUrl
                    // On failure neither the map nor the cache changes, so that entry keeps the
                    // original photo.
                    if (instagramUrl != null && thumbnailUrl != null) {
                        // The replacement Photo is built only from the URL and the thumbnail, not
                        // from the original photo's other fields.
                        orderedResult[instagramUrl] = photoFromUrl
                        urlCache[instagramUrl] = thumbnailUrl
                    }
                },
                null
            )
        }

        if (requestsToBatch.isNotEmpty()) {
            GraphRequestBatch(requestsToBatch).apply {
                // This runs once the whole batch has finished, after the per-request callbacks
                // have filled orderedResult.
                addCallback { _ ->
                    resultCallback(orderedResult.values.toList())
                }
            }.apply { executeAsync() }
        } else {
            // When every photo was cached, the result is delivered synchronously on the calling
            // thread.
            resultCallback(orderedResult.values.toList())
        }
    }
}
