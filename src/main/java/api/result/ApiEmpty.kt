package api.result

/** A successful response without a body (204, 304 or a null body). */
data class ApiEmpty(val statusCode: Int?) : ApiResponse()
