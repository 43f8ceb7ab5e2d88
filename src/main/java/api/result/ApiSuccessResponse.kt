/*
 * Success variant of ApiResponse holding the untyped body and HTTP status code.
 */
package api.result

data class ApiSuccessResponse(
  val body: Any?,
  val statusCode: Int?
) : ApiResponse()
