package app.core

import com.selvevan.core.network.error.SurgeApiError

/** Outcome of a call: still running (empty), a value, or an error. */
sealed class ApiResult<out T> {
    class EmptyResult<out T> : ApiResult<T>()
    data class SuccessResult<out T>(val responseData: T) : ApiResult<T>()
    data class ErrorResult<out T>(val error: SurgeApiError) : ApiResult<T>()
}

typealias EmptyResult<T> = ApiResult.EmptyResult<T>
typealias SuccessResult<T> = ApiResult.SuccessResult<T>
typealias ErrorResult<T> = ApiResult.ErrorResult<T>

object ApiResults {
    fun <T> empty(): ApiResult<T> = ApiResult.EmptyResult()
    fun <T> success(data: T): ApiResult<T> = ApiResult.SuccessResult(data)
    fun <T> ofError(error: SurgeApiError): ApiResult<T> = ApiResult.ErrorResult(error)
}
