package api.result

/** Source of the access token the API requests carry. */
interface TokenStore {
    fun getAccessToken(): String?
}
