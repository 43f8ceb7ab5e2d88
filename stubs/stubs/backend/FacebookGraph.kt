/*
 * STAND-IN (stubs/): Facebook's Graph API, the part the app calls for the Facebook user of the login
 * stand-in (stubs/com/facebook/FacebookActivity.kt): the user's photo albums and their photos, which the
 * backend stand-in answers under /graph/ from data of its own (two albums of pictures it makes, kept as its
 * blobs), and instagram_oembed for the backend stand-in's Instagram posts, alone or in a batch. The SDK
 * sends Graph requests to https://graph.facebook.com (its settings change the domain only, not the scheme or
 * port), so install() hands this JVM's connections to that host to the backend stand-in
 * (the "lavendr.backend.url" setting).
 */
package stubs.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler
import java.util.zip.GZIPInputStream
import javax.imageio.ImageIO
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import stubs.backend.BackendState.Companion.arr
import stubs.backend.BackendState.Companion.obj

object FacebookGraph {
    private const val HOST = "graph.facebook.com"
    /** The user's albums: name and number of photos. */
    private val ALBUMS = listOf("Profile Pictures" to 3, "Summer" to 2)
    private var installed = false

    /** Once a JVM: https connections to the Graph host go to the backend stand-in, others as before. */
    @Synchronized
    fun install() {
        if (installed) return
        installed = true
        val https = URL("https://$HOST/") // keeps the JDK's own https handler
        runCatching {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL): URLConnection =
                        if (url.host == HOST) Forwarded(url, URL(System.getProperty(LavendrBackend.URL_PROPERTY) + "graph" + url.file))
                        else URL(https, url.toString()).openConnection()
                }
            }
        }
    }

    /**
     * A connection to the Graph host, made to [target] once it is used. The SDK sets chunked streaming
     * on its GET requests too, which Android's connection lets pass and the JDK's takes for a body to
     * send: the request goes on without it.
     */
    private class Forwarded(url: URL, private val target: URL) : HttpURLConnection(url) {
        private val inner: HttpURLConnection by lazy {
            (target.openConnection() as HttpURLConnection).also { c ->
                c.requestMethod = method
                c.doOutput = doOutput
                c.connectTimeout = connectTimeout
                c.readTimeout = readTimeout
                requestProperties.forEach { (key, values) -> values.forEach { c.addRequestProperty(key, it) } }
            }
        }

        override fun connect() {
            inner.connect()
            connected = true
        }

        override fun disconnect() = inner.disconnect()
        override fun usingProxy() = false
        override fun getOutputStream(): OutputStream = inner.outputStream
        override fun getInputStream(): InputStream = inner.inputStream
        override fun getErrorStream(): InputStream? = inner.errorStream
        override fun getResponseCode() = inner.responseCode
        override fun getHeaderField(name: String?): String? = inner.getHeaderField(name)
        override fun getHeaderField(n: Int): String? = inner.getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = inner.getHeaderFieldKey(n)
        override fun getHeaderFields(): Map<String?, List<String>> = inner.headerFields
    }

    /**
     * A batch: a POST whose form (gzipped when [encoding] says so; the SDK says so on its GETs too, with no body)
     * lists the requests in "batch", each answered as alone, with its status and its body as text, in order.
     */
    fun answer(state: BackendState, url: HttpUrl, body: ByteArray, encoding: String?): Answer {
        val text = String(if (encoding == "gzip" && body.isNotEmpty()) GZIPInputStream(body.inputStream()).readBytes() else body)
        val form = text.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val batch = form["batch"]?.let { JsonParser.parseString(it).asJsonArray } ?: return answer(state, url)
        return json(arr(batch.map { request ->
            val relative = (state.baseUrl + "graph/" + request.asJsonObject["relative_url"].asString.trimStart('/')).toHttpUrl()
            val one = answer(state, if (relative.queryParameter("access_token") != null) relative
                else relative.newBuilder().addQueryParameter("access_token", form["access_token"] ?: url.queryParameter("access_token")).build())
            obj("code" to one.code, "body" to String(one.bytes))
        }))
    }

    /**
     * A Graph request: /me/albums, /{album}/photos and /{album}/picture, paged by "limit" and "after", and
     * /instagram_oembed for a post's "url".
     */
    fun answer(state: BackendState, url: HttpUrl): Answer {
        if (url.queryParameter("access_token").isNullOrBlank()) {
            return json(obj("error" to obj("message" to "An active access token must be used", "type" to "OAuthException", "code" to 2500)), 400)
        }
        val path = url.pathSegments.drop(1).filter { it.isNotEmpty() }.let { if (it.firstOrNull()?.matches(Regex("v\\d+\\.\\d+")) == true) it.drop(1) else it }
        if (path == listOf("instagram_oembed")) return oembed(state, url)
        val album = path.firstOrNull()?.removePrefix("album")?.toIntOrNull()?.takeIf { it in 1..ALBUMS.size }
        val items = when {
            path == listOf("me", "albums") -> ALBUMS.mapIndexed { i, (name, _) -> obj("id" to "album${i + 1}", "name" to name) }
            album != null && path.getOrNull(1) == "photos" -> (1..ALBUMS[album - 1].second).map { n ->
                obj("id" to "album${album}_$n", "source" to state.baseUrl + picture(state, album, n))
            }
            album != null && path.getOrNull(1) == "picture" -> return Answer(200, "image/png", state.blobs[picture(state, album, 1)]!!)
            else -> return json(obj("error" to obj("message" to "Unknown path components: /${path.joinToString("/")}", "type" to "OAuthException", "code" to 2500)), 400)
        }
        val from = url.queryParameter("after")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + (url.queryParameter("limit")?.toIntOrNull() ?: 25))
        val page = obj("data" to arr(items.subList(minOf(from, to), to)))
        if (to < items.size) page.add("paging", obj("cursors" to obj("before" to from.toString(), "after" to to.toString())))
        return json(page)
    }

    /**
     * The backend stand-in's Instagram post at "url" (.../instagram/p/{photo id}, a public photo of an account with
     * Instagram connected): its photo as thumbnail_url, with the asked "fields" only; an unknown URL is an error.
     */
    private fun oembed(state: BackendState, url: HttpUrl): Answer {
        val id = url.queryParameter("url")?.takeIf { it.startsWith(state.baseUrl + "instagram/p/") }?.substringAfterLast('/')?.toLongOrNull()
        val (account, photo) = state.accounts.values.filter { it.instagram != null && !it.deleted }.firstNotNullOfOrNull { account ->
            account.photos.firstOrNull { it.id == id && it.uploaded && !it.album && !it.isPrivate }?.let { account to it }
        } ?: return json(obj("error" to obj("message" to "(#100) No Instagram post at the URL: ${url.queryParameter("url")}", "type" to "OAuthException", "code" to 100)), 400)
        val fields = url.queryParameter("fields")?.split(',')
        val post = listOf("thumbnail_url" to photo.url, "author_name" to account.instagram, "provider_name" to "Instagram",
            "provider_url" to state.baseUrl + "instagram/")
        return json(obj(*post.filter { fields == null || it.first in fields }.toTypedArray()))
    }

    private fun json(value: JsonElement, code: Int = 200) = Answer(code, "application/json", value.toString().toByteArray())

    /** The blob path of a photo: a portrait made once, the album's colour around a skin-coloured face. */
    private fun picture(state: BackendState, album: Int, n: Int): String = "blob/facebook/album${album}_$n.png".also { path ->
        state.blobs.getOrPut(path) {
            val image = BufferedImage(300, 450, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply {
                color = Color(40 + 60 * album, 60, 90 + 30 * n)
                fillRect(0, 0, 300, 450)
                color = Color(224, 172, 138)
                fillRect(90, 120, 120, 180)
                dispose()
            }
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
