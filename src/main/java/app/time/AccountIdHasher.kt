package app.time

/**
 * Formats an access token as the value of an Authorization header.
 */
object AccountIdHasher {
    @JvmStatic
    fun hash(token: String?): String = "Bearer $token"
}

fun String?.hash(): String = AccountIdHasher.hash(this)
