/*
 * STAND-IN (stubs/): the request router of the backend stand-in (see LavendrBackend). Each
 * endpoint of the app's Retrofit interfaces (package api), plus the Giphy, Spotify, Instagram,
 * Assetario, Places and blob-upload endpoints, answers from what the request carries and the state held.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.net.URLDecoder
import java.util.Date
import java.util.UUID
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import stubs.backend.BackendState.Companion.arr
import stubs.backend.BackendState.Companion.obj

/** One HTTP answer: status, content type and body, and where a redirect goes. */
class Answer(val code: Int, val type: String? = null, val bytes: ByteArray = ByteArray(0), val location: String? = null)

private class Reply(val response: Answer) : RuntimeException(null, null, false, false)

class Routes(private val state: BackendState) : HttpHandler {

    private lateinit var url: HttpUrl
    private lateinit var body: ByteArray
    private lateinit var headers: com.sun.net.httpserver.Headers

    override fun handle(exchange: HttpExchange) {
        val response = synchronized(state) {
            url = (state.baseUrl.trimEnd('/') + exchange.requestURI.toString()).toHttpUrl()
            body = exchange.requestBody.readBytes()
            headers = exchange.requestHeaders
            try {
                route(exchange.requestMethod, url.encodedPath.trimEnd('/'))
            } catch (reply: Reply) {
                reply.response
            }
        }
        response.type?.let { exchange.responseHeaders.set("Content-Type", it) }
        response.location?.let { exchange.responseHeaders.set("Location", it) }
        val length = if (response.code == 204 || response.bytes.isEmpty()) -1L else response.bytes.size.toLong()
        exchange.sendResponseHeaders(response.code, length)
        if (length > 0) exchange.responseBody.write(response.bytes)
        exchange.close()
    }

    // ---- helpers ----

    private fun json(value: Any?, code: Int = 200) =
        Answer(code, "application/json", (value ?: "{}").toString().toByteArray())

    private fun ok() = Answer(204)

    private fun error(code: Int, type: String, message: String = type, extra: JsonObject? = null): Nothing {
        val detail = obj("type" to type, "message" to message)
        extra?.entrySet()?.forEach { detail.add(it.key, it.value) }
        throw Reply(json(obj("error" to detail), code))
    }

    private fun bodyJson(): JsonObject =
        runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrElse { JsonObject() }

    private fun form(): Map<String, String> = String(body).split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.bool(key: String): Boolean? = get(key)?.takeUnless { it.isJsonNull }?.asBoolean
    private fun q(name: String): String? = url.queryParameter(name)
    private fun qInt(name: String): Int? = q(name)?.toDoubleOrNull()?.toInt()
    private fun qList(name: String): List<String> = url.queryParameterValues(name).filterNotNull()

    /** The account whose token the request carries ("Authorization: <token>" or "Bearer <token>"). */
    private fun me(allowFrozen: Boolean = false): Account {
        val token = headers.getFirst("Authorization")?.trim()?.substringAfterLast(' ')
        val account = state.byToken(token) ?: error(401, "InvalidAccessToken", "Not signed in")
        when {
            account.deleted -> error(401, "E_DELETED_USER")
            account.frozen && !allowFrozen -> error(401, "E_FROZEN_USER", extra = obj("userId" to account.id))
            // Blocked by an admin: every call is refused until the block is lifted.
            account.blocked -> error(401, "E_BLOCKED_USER", extra = obj("userId" to account.id))
        }
        return account
    }

    private fun other(id: Long): Account =
        state.accounts[id]?.takeIf { !it.deleted } ?: error(404, "UserNotFound")

    private fun profiles(list: List<Account>, viewer: Account, limit: Int?, offset: Int?): JsonObject {
        val page = list.drop(offset ?: 0).let { if (limit != null) it.take(limit) else it }
        return obj("profiles" to arr(page.map { state.publicProfileJson(it, viewer) }), "total" to list.size)
    }

    private fun matches(list: List<Account>, tags: (Account) -> Set<String>): List<Account> {
        val filter = qList("filter")
        return if (filter.isEmpty()) list else list.filter { account -> tags(account).any { it in filter } }
    }

    // ---- routes ----

    private fun route(method: String, path: String): Answer {
        val seg = path.trim('/').split('/')
        // Outside services and blob storage first: they carry no backend token.
        when {
            path.startsWith("/blob/") -> return blob(method, path.removePrefix("/"))
            path.startsWith("/v1/gifs/") -> return giphy(seg.last())
            path == "/v1/search" || path.startsWith("/v1/playlists/") -> return spotify(path)
            path.endsWith("/api/token") -> return json(obj("access_token" to UUID.randomUUID().toString(), "token_type" to "Bearer", "expires_in" to 3600))
            path.startsWith("/instagram/") -> return instagramToken()
            path == "/oauth/authorize" -> return instagramAuthorize()
            path.startsWith("/assetario/") -> return assetario()
            path == "/graph" || path.startsWith("/graph/") -> return FacebookGraph.answer(state, url, body, headers.getFirst("Content-Encoding"))
            path == "/places/autocomplete" -> return places()
        }
        when ("$method $path") {
            "POST /account" -> return register()
            "POST /access_token" -> return signIn()
            "POST /facebook" -> return facebook()
            "GET /verifications/korea" -> return koreaIdentity()
            "GET /lavendr/verifications/korea/done" -> return Answer(200, "text/html", "<html><body>Done</body></html>".toByteArray())
            "POST /password/reset" -> {
                state.byEmail(bodyJson().str("email")) ?: error(404, "EmailNotFound")
                return ok()
            }
        }
        // A frozen account may still unfreeze itself from the frozen-account screen.
        val me = me(allowFrozen = "$method $path" == "PUT /profiles/me/freeze")
        val b = bodyJson()
        when ("$method $path") {
            "GET /profiles/me" -> return json(state.myProfileJson(me))
            "PUT /profiles/me/name" -> me.name = b.str("name") ?: me.name
            "PUT /profiles/me/about" -> me.about = b.str("about")
            "PUT /profiles/me/birthday" -> {
                val birthday = b.str("birthday") ?: error(400, "InvalidBirthday")
                if ((BackendState.yearsSince(birthday) ?: 0) < 18) error(400, "UserUnderage")
                me.birthday = birthday.take(10)
            }
            "PUT /profiles/me/height" -> me.height = b.get("height")?.asFloat ?: 0f
            "PUT /profiles/me/weight" -> me.weight = b.get("weight")?.asFloat ?: 0f
            "PUT /profiles/me/favorite_position" -> me.role = b.str("key")
            "PUT /profiles/me/favorite_song" -> me.song = b.get("song") ?: b
            "DELETE /profiles/me/favorite_song" -> me.song = JsonNull.INSTANCE
            "PUT /profiles/me/favorite_artists" -> me.artists = b.get("artists") ?: JsonArray()
            "PUT /profiles/me/distance/hide" -> me.hideDistance = b.bool("enabled") ?: false
            "PUT /profiles/me/age/hide" -> me.hideAge = b.bool("enabled") ?: false
            "PUT /profiles/me/message_phrases" -> {
                me.phrases.clear()
                b.getAsJsonArray("phrases")?.forEach { me.phrases += it.asString }
                return json(obj("phrases" to arr(me.phrases.map(::JsonPrimitive))))
            }
            "PATCH /profiles/me/message_phrases" -> b.str("phrase")?.let { me.phrases += it }
            "PUT /profiles/me/freeze" -> me.frozen = b.bool("freezed") ?: true
            "PUT /account/notification_settings" -> b.entrySet().forEach { (key, value) ->
                val name = key.removePrefix("notification_").let { if (it == "feeling") "feelings" else it }
                me.notifications[name] = value.asBoolean
            }
            "PUT /account/private-data-consent" -> {
                me.dataConsent = b.bool("consent") ?: b.bool("enabled") ?: true
                return json(b)
            }
            "PUT /account/private_mode" -> me.privateMode = b.bool("enabled") ?: false
            "PUT /email" -> {
                val email = b.str("email") ?: error(400, "InvalidEmail")
                b.str("password")?.let { if (it != me.password) error(400, "InvalidPassword") }
                if (state.byEmail(email)?.let { it.id != me.id } == true) error(409, "EmailExists")
                me.email = email
                me.emailVerification = "required"
            }
            "PUT /password" -> {
                if (me.password != null && b.str("old_password") != me.password) error(400, "InvalidPassword")
                me.password = b.str("new_password")
            }
            "PUT /account/instagram" -> {
                me.instagram = "insta_${me.name.lowercase().ifEmpty { me.id.toString() }}"
                return json(state.myProfileJson(me))
            }
            "DELETE /account/instagram" -> me.instagram = null
            "DELETE /account" -> me.deleted = true
            "PUT /account/metadata", "PUT /account/metadata/assetario" -> me.metadata = b
            "GET /account/notification-tokens" -> return tokens(me)
            "POST /account/notification-tokens" -> {
                me.deviceTokens[b.str("device_id") ?: error(400, "MissingDeviceId")] = b.str("notification_token") ?: error(400, "MissingToken")
                return tokens(me)
            }
            "GET /premium" -> return json(
                obj("premium" to me.premium, "expiration" to null, "state" to (me.subscriptionState ?: if (me.premium) "active" else null), "pricing_group" to null)
            )
            // No real purchase can be made here: every purchase token is refused.
            "POST /purchases/android" -> {
                state.purchases += b
                error(400, "InvalidPurchase", "Purchase could not be verified")
            }
            "POST /reports" -> state.reports += b
            "DELETE /swipes" -> state.swipes.keys.removeAll { it.first == me.id }
            "GET /swipes/settings" -> return ok()
            "POST /swipes" -> return swipe(me, b)
            "GET /v2/swipes" -> return discover(me)
            "GET /v3/profiles/hot-shots" -> {
                me.latitude = q("latitude")?.toDoubleOrNull() ?: me.latitude
                me.longitude = q("longitude")?.toDoubleOrNull() ?: me.longitude
                val near = state.accounts.values.filter { it.id != me.id && state.isVisible(it) }
                    .sortedBy { state.distanceMeters(me, it) }
                return json(profiles(near, me, qInt("limit"), qInt("offset")))
            }
            "GET /v2/profiles/history" -> {
                val swiped = state.swipes.keys.filter { it.first == me.id }.mapNotNull { state.accounts[it.second] }
                val list = matches(swiped.filter { !it.deleted }) {
                    setOfNotNull(
                        if (state.liked(me.id, it.id)) "likes" else "dislikes",
                        "matches".takeIf { _ -> state.matched(me.id, it.id) },
                        "powermessages".takeIf { _ -> state.powerMessaged(me.id, it.id) }
                    )
                }
                return json(profiles(list, me, qInt("limit"), qInt("offset")))
            }
            "GET /v3/profiles/likes" -> {
                val likers = state.accounts.values.filter { !it.deleted && (state.liked(it.id, me.id) || state.powerMessaged(it.id, me.id)) }
                val list = matches(likers) {
                    setOfNotNull(
                        "likes",
                        "not_seen".takeIf { _ -> !state.swipes.containsKey(me.id to it.id) },
                        "matches".takeIf { _ -> state.matched(me.id, it.id) },
                        "powermessages".takeIf { _ -> state.powerMessaged(it.id, me.id) },
                        "disliked".takeIf { _ -> state.swipes[me.id to it.id] == false }
                    )
                }
                return json(profiles(list, me, qInt("limit"), qInt("offset")))
            }
            "GET /v2/powermessages/received" -> return json(obj("powermessages" to arr(
                state.powerMessages.filter { it.to == me.id }.mapNotNull { m ->
                    state.accounts[m.from]?.let { state.powerMessageJson(m, it, me) }
                }
            )))
            "POST /feelings" -> state.feelings += me.id to b
            "POST /profile_verification/email" -> me.emailVerification = "waiting"
            "POST /profile_verification/photo" -> {
                val photoUrl = b.str("photo_url") ?: error(400, "ProfilePhotoRequired")
                if (state.blobs[photoUrl.substringAfter(state.baseUrl).substringBefore('?')] == null) error(400, "ProfilePhotoRequired")
                // The verification photo is on file: the stand-in has no reviewer, so it is approved.
                me.photoVerification = "approved"
            }
            "GET /profile_verification/photo" -> return json(obj(
                "images" to arr(GESTURES.mapIndexed { i, name ->
                    state.blobs.getOrPut("blob/gestures/$name.gif") { GIF }
                    obj("id" to i + 1, "url" to "${state.baseUrl}blob/gestures/$name.gif")
                }),
                "sas_url" to state.signedUrl("verifications", me.id).first
            ))
            "GET /firebase/console" -> return json(obj("token" to "firebase-${me.token}"))
            "GET /v2/photos/generate/sas_url" -> {
                val type = q("photo_type")?.lowercase() ?: "public"
                val id = state.nextId()
                val (sas, cdn) = state.signedUrl("photos", me.id, id)
                me.photos += Photo(id, cdn, type.contains("private"), type.contains("album"))
                return json(obj("sas_url" to sas, "photo_id" to id, "large_url" to cdn, "small_url" to cdn))
            }
            "PUT /photos" -> {
                val public = b.getAsJsonArray("public")?.map { it.asLong }.orEmpty()
                val private = b.getAsJsonArray("private")?.map { it.asLong }.orEmpty()
                val order = public + private
                me.photos.forEach { if (it.id in order) it.isPrivate = it.id in private }
                me.photos.sortBy { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            }
            else -> return withIds(method, path, me, b)
        }
        return ok()
    }

    /** Routes with ids in the path. */
    private fun withIds(method: String, path: String, me: Account, b: JsonObject): Answer {
        val seg = path.trim('/').split('/')
        return when {
            method == "DELETE" && seg.size == 2 && seg[0] == "photos" -> {
                if (!me.photos.removeAll { it.id == seg[1].toLongOrNull() }) error(404, "PhotoNotFound")
                ok()
            }
            seg.size == 2 && seg[0] == "matches" -> {
                val other = other(seg[1].toLong())
                if (method == "DELETE") {
                    if (!state.matched(me.id, other.id)) error(400, "UserUnmatched")
                    state.swipes[me.id to other.id] = false
                    ok()
                } else json(encounter(other, me))
            }
            seg.size == 4 && seg[0] == "v2" && seg[1] == "powermessages" -> {
                val other = other(seg[2].toLong())
                val (from, to) = if (seg[3] == "sent") me.id to other.id else other.id to me.id
                val message = state.powerMessages.lastOrNull { it.from == from && it.to == to } ?: error(404, "NotFound")
                json(state.powerMessageJson(message, other, me))
            }
            method == "DELETE" && seg.size == 3 && seg[0] == "account" && seg[1] == "notification-tokens" -> {
                me.deviceTokens.remove(seg[2])
                tokens(me)
            }
            seg[0] in MEDIA_KINDS -> media(method, seg, me, b)
            else -> error(404, "NotFound", "No route for $method $path")
        }
    }

    /**
     * The identity provider's page: the account named by the access_token query is checked by its
     * age (adults approved, minors rejected), and the page then goes to the app's callback URL.
     */
    private fun koreaIdentity(): Answer {
        val account = state.byToken(q("access_token")) ?: error(401, "InvalidAccessToken")
        account.koreaVerification = if ((account.age ?: 0) >= 18) "approved" else "rejected"
        return Answer(302, location = "${state.baseUrl}lavendr/verifications/korea/done")
    }

    private fun tokens(me: Account) = json(obj("registered_devices" to arr(me.deviceTokens.map { (device, token) -> obj("device_id" to device, "notification_token" to token) })))

    private fun register(): Answer {
        val b = bodyJson()
        val email = b.str("email") ?: error(400, "InvalidCredentials")
        if (state.byEmail(email) != null) error(409, "EmailExists")
        val birthday = b.str("birthday")
        if (birthday != null && (BackendState.yearsSince(birthday) ?: 0) < 18) error(400, "UserUnderage")
        val account = state.create(email, b.str("password")).apply {
            name = b.str("name").orEmpty()
            this.birthday = birthday?.take(10)
        }
        return json(state.membershipJson(account, true))
    }

    private fun signIn(): Answer {
        val b = bodyJson()
        val account = state.byEmail(b.str("email"))?.takeIf { it.password == b.str("password") }
            ?: error(401, "InvalidCredentials")
        account.frozen = false
        account.token = UUID.randomUUID().toString()
        return json(state.membershipJson(account, false))
    }

    private fun facebook(): Answer {
        val token = bodyJson().str("facebook_access_token") ?: error(400, "FacebookPermission")
        val known = state.accounts.values.firstOrNull { it.facebookToken == token && !it.deleted }
        val account = known ?: state.create(null, null).apply { facebookToken = token }
        account.frozen = false
        return json(state.membershipJson(account, known == null))
    }

    private fun swipe(me: Account, b: JsonObject): Answer {
        val limit = q("likes_limit_ab_group")?.toIntOrNull()
        val likesToday = { state.swipes.entries.count { it.key.first == me.id && it.value } }
        val matched = JsonArray()
        val unprocessed = JsonArray()
        b.getAsJsonArray("swipes")?.forEach { element ->
            val s = element.asJsonObject
            val other = state.accounts[s.get("id").asLong]
            if (other == null || other.deleted) {
                unprocessed.add(s)
                return@forEach
            }
            val like = s.bool("like") == true
            if (like && !me.premium && limit != null && likesToday() >= limit) {
                val until = Date(System.currentTimeMillis() + 12 * 3600_000L)
                error(400, "E_LIKES_LIMIT", "Likes limit reached", obj("timeout" to BackendState.isoDate(until)))
            }
            if (s.bool("lorlezo") == true) {
                if (me.powerMessagesLeft <= 0) error(400, "PowerMessagesLimit")
                me.powerMessagesLeft--
                state.powerMessages += PowerMessage(me.id, other.id, s.str("message").orEmpty())
            }
            val likedBefore = state.liked(me.id, other.id)
            state.swipes[me.id to other.id] = like
            if (like && state.matched(me.id, other.id)) {
                matched.add(state.matchJson(other, me))
                if (!likedBefore) state.matchListeners.forEach { it(me.id, other.id, s.str("origin") ?: "none") }
            }
        }
        return json(
            obj(
                "unprocessed_profiles" to unprocessed, "matches" to matched, "restriction_expires_ms" to 0,
                "powerMessagesLeft" to me.powerMessagesLeft, "powerMessagesTimeout" to null
            )
        )
    }

    /** A batch of other accounts' profiles, filtered by what the request asks for. */
    private fun discover(me: Account): Answer {
        me.latitude = q("latitude")?.toDoubleOrNull() ?: me.latitude
        me.longitude = q("longitude")?.toDoubleOrNull() ?: me.longitude
        val exclude = qList("exclude").mapNotNull { it.toLongOrNull() }.toSet()
        val roles = qList("role")
        val km = q("distance")?.toLongOrNull()
        fun inRange(value: Float, min: Int?, max: Int?) = (min == null || value >= min) && (max == null || value <= max)
        val list = state.accounts.values.filter { other ->
            other.id != me.id && state.isVisible(other) && other.id !in exclude &&
                !state.swipes.containsKey(me.id to other.id) &&
                (roles.isEmpty() || other.role in roles) &&
                (q("verified_profiles") != "true" || other.photoVerification == "approved") &&
                inRange((other.age ?: 0).toFloat(), qInt("age_min"), qInt("age_max")) &&
                inRange(other.weight, qInt("weight_min"), qInt("weight_max")) &&
                inRange(other.height, qInt("height_min"), qInt("height_max")) &&
                (km == null || km <= 0 || state.distanceMeters(me, other) <= km * 1000)
        }.sortedBy { state.distanceMeters(me, it) }.take(qInt("limit") ?: 20)
        return json(obj("profiles" to arr(list.map { state.publicProfileJson(it, me) }), "radius_adjusted" to 0))
    }

    private fun encounter(other: Account, me: Account): JsonObject = obj(
        "id" to other.id, "name" to other.name, "age" to (other.age ?: 0), "weight" to other.weight,
        "height" to other.height, "about" to other.about, "distance" to state.distanceMeters(me, other),
        // Private photos only to a match, as in the full profile.
        "photos" to arr(other.photos.filter { it.uploaded && (!it.isPrivate || state.matched(me.id, other.id)) }.map(state::photoJson)),
        "instagram_photos" to state.photosJson(other, me)["instagram"], "social" to obj("instagram_name" to other.instagram),
        "favorite_position_key" to other.role, "disliked" to (state.swipes[me.id to other.id] == false),
        "verification" to state.verificationsJson(other),
        "relation" to obj(
            "show_likes_me_indicator" to state.liked(other.id, me.id),
            "status" to when {
                state.matched(me.id, other.id) -> "matched"
                state.powerMessaged(me.id, other.id) -> "powerlike_him"
                state.liked(me.id, other.id) -> "like_him"
                state.swipes[me.id to other.id] == false -> "disliked"
                state.powerMessaged(other.id, me.id) -> "powerlikes_me"
                state.liked(other.id, me.id) -> "likes_me"
                else -> null
            }
        ),
        "admin" to false, "custom_location" to false
    )

    /** Chat photos, snaps, chat videos, video snaps and voice messages. */
    private fun media(method: String, seg: List<String>, me: Account, b: JsonObject): Answer {
        val kind = seg[0]
        return when {
            seg.getOrNull(1) == "generate" -> {
                val (sas, cdn) = state.signedUrl(kind, me.id, ext = if (kind == "audio_messages") "aac" else "bin")
                json(obj("sas_url" to sas, "cdn_url" to cdn))
            }
            seg.getOrNull(1) == "process" && method == "POST" -> {
                val mediaUrl = b.str("photo_url") ?: b.str("audio_url") ?: b.str("video_url") ?: error(400, "InvalidMedia")
                if (state.blobs[mediaUrl.substringAfter(state.baseUrl).substringBefore('?')] == null) error(400, "InvalidMedia", "Nothing was uploaded to $mediaUrl")
                val receiver = q("receiverId")?.toLongOrNull() ?: b.get("receiver_id")?.asLong ?: 0L
                val item = Media(state.nextId(), kind, mediaUrl, me.id, receiver, UUID.randomUUID().toString())
                state.media[item.id] = item
                json(obj("id" to item.id, "url" to item.url, "token" to item.token))
            }
            seg.size == 2 && method == "GET" -> {
                val item = state.media[seg[1].toLongOrNull()]?.takeIf { it.kind == kind } ?: error(404, "NotFound")
                if (me.id != item.owner && me.id != item.receiver) error(403, "Forbidden")
                if (kind == "snaps" && q("token") != item.token) error(403, "InvalidSnapToken")
                if (kind == "video_snaps" && q("token") != item.token) error(403, "InvalidVideoSnapToken")
                json(obj("id" to item.id, "url" to item.url))
            }
            else -> error(404, "NotFound")
        }
    }

    /** Blob storage: a PUT to a signed URL stores the bytes; a GET of the plain URL reads them. */
    private fun blob(method: String, path: String): Answer = when (method) {
        "PUT" -> {
            if (url.queryParameter("sig") == null) error(403, "AuthenticationFailed")
            val (owner, photoId) = state.pendingUploads.remove(path) ?: error(403, "AuthenticationFailed", "Unknown or used upload URL")
            state.blobs[path] = body
            state.blurHash(path) // worked out with the upload, not at the next read of the photo
            state.accounts[owner]?.photos?.firstOrNull { it.id == photoId }?.uploaded = true
            Answer(201)
        }
        else -> state.blobs[path]?.let { Answer(200, contentType(path), it) } ?: Answer(404)
    }

    private fun contentType(path: String) = when (path.substringAfterLast('.')) {
        "png" -> "image/png"
        "gif" -> "image/gif"
        "aac" -> "audio/aac"
        else -> "image/jpeg"
    }

    // ---- outside services ----

    private val gifs = listOf("hello", "love", "dance", "coffee", "party", "wink", "cat", "laugh")

    private fun giphy(which: String): Answer {
        if (q("api_key").isNullOrEmpty()) error(401, "Unauthorized")
        val query = q("q")?.lowercase()
        val found = if (which == "search") gifs.filter { query != null && (it.contains(query) || query.contains(it)) } else gifs
        val page = found.drop(qInt("offset") ?: 0).take(qInt("limit") ?: 25)
        page.forEach { name -> state.blobs.getOrPut("blob/gifs/$name.gif") { GIF } }
        return json(obj("data" to arr(page.map { name ->
            obj("id" to name, "images" to obj("fixed_width" to obj("url" to "${state.baseUrl}blob/gifs/$name.gif", "width" to "200", "height" to "200")))
        })))
    }

    private val tracks = listOf(
        Triple("t1", "Lavender Haze", "Midnight Choir"), Triple("t2", "Golden Hour", "Sun Parade"),
        Triple("t3", "Dancing On My Own", "Neon Hearts"), Triple("t4", "Coffee Shop Love", "Sun Parade")
    )

    private fun trackJson(track: Triple<String, String, String>) = obj(
        "id" to track.first, "name" to track.second, "uri" to "spotify:track:${track.first}",
        "preview_url" to "${state.baseUrl}blob/audio/${track.first}.aac",
        "artists" to arr(listOf(obj("id" to track.third.lowercase().replace(' ', '-'), "name" to track.third))),
        "album" to obj("images" to arr(listOf(obj("url" to "${state.baseUrl}blob/photos/cover-${track.first}.png"))))
    )

    private fun artistJson(name: String) = obj(
        "id" to name.lowercase().replace(' ', '-'), "uri" to "spotify:artist:${name.lowercase().replace(' ', '-')}",
        "name" to name, "images" to arr(listOf(obj("url" to "${state.baseUrl}blob/photos/artist.png"))), "genres" to arr(listOf(JsonPrimitive("pop")))
    )

    private fun spotify(path: String): Answer {
        if (headers.getFirst("Authorization").isNullOrBlank()) error(401, "Unauthorized")
        if (path.startsWith("/v1/playlists/")) {
            return json(obj("items" to arr(tracks.map { obj("track" to trackJson(it)) })))
        }
        val query = q("q").orEmpty().lowercase()
        val hits = tracks.filter { it.second.lowercase().contains(query) || it.third.lowercase().contains(query) }
        val artists = tracks.map { it.third }.distinct().filter { it.lowercase().contains(query) }
        val result = obj("artists" to obj("items" to arr(artists.map(::artistJson))))
        if (q("type").orEmpty().contains("track")) result.add("tracks", obj("items" to arr(hits.map(::trackJson))))
        return json(result)
    }

    /**
     * Instagram's authorization page: the user logs in and approves the app, and the page goes to the app's
     * redirect URI with a code (Instagram ends it with "#_"), which the token endpoint below exchanges.
     */
    private fun instagramAuthorize(): Answer {
        q("client_id") ?: error(400, "ErrorInstagram")
        val redirect = q("redirect_uri") ?: error(400, "ErrorInstagram")
        return Answer(302, location = "$redirect?code=${UUID.randomUUID()}#_")
    }

    private val places = listOf(
        Triple("Berlin, Germany", 52.52, 13.40), Triple("Hamburg, Germany", 53.55, 9.99), Triple("Munich, Germany", 48.14, 11.58),
        Triple("Paris, France", 48.86, 2.35), Triple("London, UK", 51.51, -0.13), Triple("Seoul, South Korea", 37.57, 126.98)
    )

    /** Google Places' search: the places whose name holds what was typed. */
    private fun places(): Answer {
        val query = q("input").orEmpty().trim().lowercase()
        val hits = places.filter { query.isNotEmpty() && it.first.lowercase().contains(query) }
        return json(arr(hits.map { obj("name" to it.first, "latitude" to it.second, "longitude" to it.third) }))
    }

    private fun instagramToken(): Answer {
        val code = form()["code"] ?: error(400, "ErrorInstagram")
        return json(obj("access_token" to "ig-$code"))
    }

    /**
     * Assetario pricing prediction: users split by id between the control group (no tier) and the
     * personalized group (a tier from the device the request describes).
     */
    private fun assetario(): Answer {
        if (headers.getFirst("X-Api-Key").isNullOrEmpty()) error(401, "Unauthorized")
        val b = bodyJson()
        val userId = b.str("userId") ?: error(400, "MissingUserId")
        val personalized = (userId.toLongOrNull() ?: 0L) % 2 == 1L
        val tier = if (b.str("country") in setOf("US", "GB", "DE", "CH", "NO")) "2" else "1"
        return json(obj("prediction" to obj(
            "predictedValue" to if (personalized) tier else null, "userId" to userId,
            "abTestGroup" to if (personalized) "personalized" else "control"
        )))
    }

    companion object {
        private val GESTURES = listOf("thumbs-up", "peace", "wave")
        private val MEDIA_KINDS = setOf("chat-photos", "snaps", "chat-videos", "video_snaps", "audio_messages")
        /** A 1x1 GIF. */
        private val GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAI5ErQAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==")
    }
}
