/*
 * STAND-IN (stubs/): in-memory state of the backend stand-in (see LavendrBackend): accounts and
 * their profiles, photos, swipes, power messages, reports, media, blobs, and the JSON the app
 * reads for them.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Photo(val id: Long, val url: String, var isPrivate: Boolean, val album: Boolean) {
    var uploaded = false
}

class Account(val id: Long, var email: String?, var password: String?) {
    var token: String = UUID.randomUUID().toString()
    var facebookToken: String? = null
    var name = ""
    var birthday: String? = null
    var about: String? = null
    var height = 0f
    var weight = 0f
    var role: String? = null
    var latitude = 0.0
    var longitude = 0.0
    var hideAge = false
    var hideDistance = false
    var privateMode = false
    var dataConsent = false
    val notifications = mutableMapOf<String, Boolean>()
    var instagram: String? = null
    var song: JsonElement = JsonNull.INSTANCE
    var artists: JsonElement = JsonArray()
    val phrases = mutableListOf<String>()
    val photos = mutableListOf<Photo>()
    var photoVerification = "none"
    var koreaVerification = "none"
    var emailVerification = "required"
    var premium = false
    /** The store's subscription state when a test sets one ("hold", "grace_period"); else from premium. */
    var subscriptionState: String? = null
    var frozen = false
    var blocked = false
    var deleted = false
    var powerMessagesLeft = 3
    val deviceTokens = linkedMapOf<String, String>()
    var metadata: JsonElement? = null

    val age: Int?
        get() = birthday?.let { BackendState.yearsSince(it) }
}

class PowerMessage(val from: Long, val to: Long, val text: String)

class Media(val id: Long, val kind: String, val url: String, val owner: Long, val receiver: Long, val token: String)

class BackendState(val baseUrl: String) {
    private val ids = AtomicLong(1000)
    val accounts = linkedMapOf<Long, Account>()
    /** (who, whom) -> liked; a pass is false. */
    val swipes = linkedMapOf<Pair<Long, Long>, Boolean>()
    val powerMessages = mutableListOf<PowerMessage>()
    val reports = mutableListOf<JsonObject>()
    val feelings = mutableListOf<Pair<Long, JsonObject>>()
    val purchases = mutableListOf<JsonObject>()
    val media = linkedMapOf<Long, Media>()
    /** Blob storage behind the signed upload URLs: path -> bytes (and the photo it completes). */
    val blobs = linkedMapOf<String, ByteArray>()
    val pendingUploads = mutableMapOf<String, Pair<Long, Long?>>()
    /** Told (who, whom, origin) when who's like makes a match with whom (the chat functions' stand-in writes the match message). */
    val matchListeners = mutableListOf<(Long, Long, String) -> Unit>()

    fun nextId() = ids.incrementAndGet()

    fun create(email: String?, password: String?): Account =
        Account(nextId(), email, password).also { accounts[it.id] = it }

    fun byToken(token: String?): Account? = token?.let { t -> accounts.values.firstOrNull { it.token == t } }

    fun byEmail(email: String?): Account? =
        accounts.values.firstOrNull { !it.deleted && it.email != null && it.email.equals(email, ignoreCase = true) }

    /** A new signed upload URL for a blob; the PUT of the bytes to it completes the photo given. */
    fun signedUrl(folder: String, owner: Long, photoId: Long? = null, ext: String = "jpg"): Pair<String, String> {
        val path = "blob/$folder/${UUID.randomUUID()}.$ext"
        pendingUploads[path] = owner to photoId
        return "$baseUrl$path?sig=${UUID.randomUUID()}" to "$baseUrl$path"
    }

    fun liked(who: Long, whom: Long) = swipes[who to whom] == true
    fun matched(a: Long, b: Long) = liked(a, b) && liked(b, a)
    fun powerMessaged(from: Long, to: Long) = powerMessages.any { it.from == from && it.to == to }

    fun distanceMeters(a: Account, b: Account): Int {
        val r = 6_371_000.0
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2).pow(2)
        return (2 * r * asin(sqrt(h))).toInt()
    }

    fun isVisible(account: Account) = !account.deleted && !account.frozen && !account.privateMode

    // ---- JSON the app reads ----

    fun photoJson(photo: Photo) = obj(
        "id" to photo.id, "large" to photo.url, "small" to photo.url, "private" to photo.isPrivate,
        "caption" to "", "blurhash" to blurHash(photo.url.removePrefix(baseUrl)), "has_avif" to false
    )

    /** The BlurHash of a stored image blob, worked out once (a blob's bytes never change). */
    fun blurHash(path: String): String? =
        blurHashes[path] ?: blobs[path]?.let { BlurHash.of(it) }?.also { blurHashes[path] = it }

    private val blurHashes = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun photosJson(account: Account, viewer: Account?): JsonObject {
        val shown = account.photos.filter { it.uploaded && (!it.isPrivate || viewer == null || viewer.id == account.id || matched(account.id, viewer.id)) }
        return obj(
            "profile" to arr(shown.filter { !it.album }.map(::photoJson)),
            // A connected Instagram account's posts: the account's public photos, each with its post's URL.
            "instagram" to arr(if (account.instagram == null) emptyList() else shown.filter { !it.album && !it.isPrivate }.map {
                photoJson(it).apply { addProperty("url", "${baseUrl}instagram/p/${it.id}") }
            }),
            "album" to arr(shown.filter { it.album }.map(::photoJson))
        )
    }

    private fun personalJson(account: Account, viewer: Account?) = obj(
        "name" to account.name, "email" to if (viewer == null) account.email else null,
        "birthday" to if (viewer == null || !account.hideAge) account.birthday else null,
        "about" to account.about, "height" to account.height, "weight" to account.weight,
        "distance" to if (viewer != null && !account.hideDistance) distanceMeters(viewer, account) else null,
        "relationship" to null, "role" to account.role, "traveler" to false,
        "age" to if (viewer == null || !account.hideAge) account.age else null
    )

    fun verificationsJson(account: Account) = obj(
        "photo" to account.photoVerification, "emailV2" to account.emailVerification,
        "photo_rejection_reason" to null, "korea" to account.koreaVerification
    )

    private fun socialJson(account: Account) = obj(
        "facebook" to (account.facebookToken != null), "instagram" to account.instagram,
        "spotify" to obj("username" to null, "song" to account.song, "artists" to account.artists)
    )

    fun myProfileJson(account: Account): JsonObject {
        val notifications = JsonObject()
        NOTIFICATION_KEYS.forEach { notifications.addProperty(it, account.notifications[it] ?: true) }
        return obj(
            "id" to account.id,
            "personal" to personalJson(account, null),
            "settings" to obj(
                "hide_distance" to account.hideDistance, "hide_age" to account.hideAge,
                "private_mode" to account.privateMode, "notifications" to notifications,
                "private_data_consent" to account.dataConsent, "enabled" to !account.frozen
            ),
            "social" to socialJson(account),
            "verifications" to verificationsJson(account),
            "powermessages" to obj("paid" to 0, "free_redeemed" to false, "remaining" to account.powerMessagesLeft, "timeout" to null),
            "phrases" to arr(account.phrases.map { com.google.gson.JsonPrimitive(it) }),
            "location" to obj("country" to null, "state" to null),
            "photos" to photosJson(account, null)
        )
    }

    private fun relationJson(who: Long, whom: Long) = obj(
        "liked" to liked(who, whom), "swiped" to swipes.containsKey(who to whom),
        "powermessaged" to powerMessaged(who, whom)
    )

    fun publicProfileJson(account: Account, viewer: Account) = obj(
        "id" to account.id,
        "personal" to personalJson(account, viewer),
        "photos" to photosJson(account, viewer),
        "social" to socialJson(account),
        "verifications" to verificationsJson(account),
        "relations" to obj(
            "matched" to matched(viewer.id, account.id),
            "sent" to relationJson(viewer.id, account.id),
            "received" to relationJson(account.id, viewer.id)
        )
    )

    fun membershipJson(account: Account, isNew: Boolean) = obj(
        "id" to account.id, "access_token" to account.token, "admin" to false,
        "has_photo" to account.photos.any { it.uploaded }, "has_name" to account.name.isNotEmpty(),
        "has_birthday" to (account.birthday != null), "has_email" to (account.email != null),
        "is_new_user" to isNew, "has_instagram" to (account.instagram != null),
        "has_premium" to account.premium, "verifications" to verificationsJson(account), "age" to (account.age ?: 0)
    )

    fun matchJson(account: Account, viewer: Account) = obj(
        "id" to account.id, "name" to account.name, "match" to matched(viewer.id, account.id),
        "photos" to arr(account.photos.filter { it.uploaded && !it.isPrivate }.map(::photoJson))
    )

    fun powerMessageJson(message: PowerMessage, other: Account, viewer: Account) = obj(
        "lorlezo" to message.text,
        "profile" to obj(
            "id" to other.id, "name" to other.name,
            "photo" to (other.photos.firstOrNull { it.uploaded && !it.isPrivate }?.let(::photoJson)),
            "matched" to matched(viewer.id, other.id)
        )
    )

    /** Seed data: a few accounts near one another, with photos served from the blob store. */
    fun seed() {
        val people = listOf(
            Triple("Alex", "1994-05-02", "Role_Versatile"), Triple("Sam", "1990-11-20", "Role_Top"),
            Triple("Jordan", "1997-01-15", "Role_Bottom"), Triple("Robin", "1988-07-30", "Role_Versatile")
        )
        val seeded = people.mapIndexed { i, (name, birthday, role) ->
            create("${name.lowercase()}@lavendr.test", "password$i").apply {
                this.name = name
                this.birthday = birthday
                this.role = role
                about = "Hi, I am $name."
                height = 170f + 3 * i
                weight = 65f + 4 * i
                latitude = 52.52 + 0.01 * i
                longitude = 13.40 + 0.01 * i
                emailVerification = "approved"
                val path = "blob/photos/seed-${id}.png"
                blobs[path] = SEED_PNG[i % SEED_PNG.size]
                photos += Photo(nextId(), baseUrl + path, false, false).apply { uploaded = true }
            }
        }
        // Sam's photo verification is approved, his Instagram is connected (his public photo is a post) and he has a
        // private photo, which a match sees in the photo browser.
        seeded[1].photoVerification = "approved"
        seeded[1].instagram = "insta_sam"
        blobs["blob/photos/seed-${seeded[1].id}-private.png"] = SEED_PNG[0]
        seeded[1].photos += Photo(nextId(), baseUrl + "blob/photos/seed-${seeded[1].id}-private.png", true, false).apply { uploaded = true }
        // Sam and Jordan have liked Alex; Robin passed on Alex.
        swipes[seeded[1].id to seeded[0].id] = true
        swipes[seeded[2].id to seeded[0].id] = true
        swipes[seeded[3].id to seeded[0].id] = false
        powerMessages += PowerMessage(seeded[2].id, seeded[0].id, "Coffee this weekend?")
    }

    companion object {
        val NOTIFICATION_KEYS = listOf("relationship", "photo", "instagram", "feelings", "location", "birthday", "remote", "sound", "preview")

        /** Two tiny solid PNGs (violet, teal) for the seeded photos. */
        private val SEED_PNG = listOf(png(0x8E, 0x44, 0xAD), png(0x16, 0xA0, 0x85))

        fun isoDate(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

        fun yearsSince(birthday: String): Int? = try {
            val born = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.take(10))!! }
            val now = Calendar.getInstance()
            var years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) years--
            years
        } catch (e: Exception) {
            null
        }

        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
            pairs.forEach { (key, value) ->
                when (value) {
                    null -> add(key, JsonNull.INSTANCE)
                    is JsonElement -> add(key, value)
                    is Boolean -> addProperty(key, value)
                    is Number -> addProperty(key, value)
                    else -> addProperty(key, value.toString())
                }
            }
        }

        fun arr(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }

        /** A 1x1 PNG of one colour, written with java.util.zip (no image library needed). */
        private fun png(r: Int, g: Int, b: Int): ByteArray {
            val out = java.io.ByteArrayOutputStream()
            fun chunk(type: String, data: ByteArray) {
                val d = java.io.DataOutputStream(out)
                d.writeInt(data.size)
                val typed = type.toByteArray() + data
                d.write(typed)
                d.writeInt(java.util.zip.CRC32().apply { update(typed) }.value.toInt())
            }
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(1).putInt(1).put(8).put(2).put(0).put(0).put(0).array())
            val raw = byteArrayOf(0, r.toByte(), g.toByte(), b.toByte())
            val deflater = java.util.zip.Deflater().apply { setInput(raw); finish() }
            val buf = ByteArray(64)
            chunk("IDAT", buf.copyOf(deflater.deflate(buf)))
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
