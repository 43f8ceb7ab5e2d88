/*
 * Converts failures from Retrofit calls into SurgeApiError values. An HTTP error contributes its
 * status message, its code and an ErrorEntity that Gson parses from the error body when it can,
 * while any other Throwable yields a default SurgeApiError.
 */
package com.selvevan.core.network.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.selvevan.core.network.error.ErrorEntity
import com.selvevan.core.network.error.SurgeApiError
import logging.RemoteLogger
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent
import retrofit2.HttpException

private fun HttpException.extractErrorEntity(): ErrorEntity? {
    return response()?.errorBody()?.parseErrorEntity()
}

fun ResponseBody.parseErrorEntity(): ErrorEntity? {
    // string() reads the whole body and closes it, so the body can be parsed only once.
    val json: String = string()

    return try {
        Gson().fromJson(json, ErrorEntity::class.java)
    } catch (e: JsonSyntaxException) {
        KoinJavaComponent.get<RemoteLogger>(RemoteLogger::class.java).logError("Json Parsing Error: $json", e)
        null
    }
}

fun Throwable.toSurgeApiError(): SurgeApiError {
    return when (this) {
        is HttpException ->
            SurgeApiError(
                message(),
                code(),
                extractErrorEntity()
            )
        else ->
            SurgeApiError()
    }
}
