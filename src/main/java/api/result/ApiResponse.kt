/*
 * Converts Retrofit results into ApiResponse variants. create sorts a Response by status: a
 * successful one with a body becomes ApiSuccessResponse, 204s, bodiless successes and 304s become
 * ApiEmpty, and the rest have their error text logged to Crashlytics, parsed by Gson into
 * ErrorEntity and wrapped in ApiErrorResponse. fromThrowable maps exception types to ErrorCode
 * values for failures that arrive as a Throwable.
 */
package api.result

import android.net.ParseException
import android.util.MalformedJsonException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.selvevan.core.network.error.ErrorEntity
import logging.RemoteLogger
import org.koin.java.KoinJavaComponent
import retrofit2.Response
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

sealed class ApiResponse {
    companion object {
        private val gson = Gson()
        fun <T> create(response: Response<T>):  ApiResponse {
            return if (response.isSuccessful) {
                val body = response.body() as? Any
                if (body != null && response.code() != 204) {
                    ApiSuccessResponse(body, response.code())
                } else {
                    ApiEmpty(response.code())
                }
            } else if (response.code() == 304) {
                ApiEmpty(response.code())
            } else {
                // string() reads the error body stream, so it is read once and the text is reused
                // for both logging and parsing.
                val errorMessageBody = response.errorBody()?.string()
                FirebaseCrashlytics.getInstance().log("Error code: ${response.code()} ${errorMessageBody ?: "body is null"}")

                val errorBody = if (errorMessageBody != null) {
                    try {
                        gson.fromJson(errorMessageBody, ErrorEntity::class.java)
                    } catch (ex: JsonSyntaxException) {

                        KoinJavaComponent.get<RemoteLogger>(RemoteLogger::class.java).logError("Json Parsing Error: $errorMessageBody")
                        null
                    }
                } else null

                val msg = errorBody?.error?.message
                // Only a parsed body with error.message gives a specific error; for example a 500
                // whose body fails to parse ends as "unknown error" with statusCode 500 and the
                // default type.
                if (msg != null) {
                    ApiErrorResponse(msg, errorBody?.error?.typeString ?: "NONE", response.code(), errorBody)
                } else {
                    ApiErrorResponse("unknown error", statusCode = response.code())
                }
            }
        }

        fun fromThrowable(error: Throwable): ApiErrorResponse {
            error.printStackTrace()
            val msg = error.message ?: "unknown error"

            val errorType = when (error) {
                is UnknownHostException -> ErrorCode.UNKNOWN_HOST.value
                is FileNotFoundException -> ErrorCode.FILE_NOT_FOUND.value
                is SocketTimeoutException -> ErrorCode.TIMEOUT.value
                is MalformedJsonException, is com.google.gson.stream.MalformedJsonException, is JsonParseException, is ParseException, is NumberFormatException, is ClassCastException -> ErrorCode.PARSE.value
                else -> ErrorCode.UNKNOWN.value
            }
            // Status code and error body stay null because only the Throwable is available here.
            return ApiErrorResponse(msg, errorType, null, null)
        }
    }

}
