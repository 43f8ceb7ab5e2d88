/*
 * Error variant of ApiResponse with message, type, optional status and parsed body.
 */
package api.result

import com.selvevan.core.network.error.ErrorEntity

data class ApiErrorResponse(
  val errorMessage: String,
  val errorType: String = ErrorCode.UNKNOWN.value,
  val statusCode: Int? = null,
  val errorBody: ErrorEntity? = null
) : ApiResponse()
