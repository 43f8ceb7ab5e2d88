/*
 * Maps an error code to a localized message. All network and parse failures share one string, the
 * invalid-password and conflict codes each get their own, and any other code, including null,
 * falls back to a generic message.
 */
package app.prefs

import android.content.Context
import api.result.ErrorCode
import com.mirelix.lavendr.R

fun errorMessage(context: Context, code: String?): String =
    context.getString(
        when (code) {
            ErrorCode.UNKNOWN_HOST.code -> R.string.S
            ErrorCode.FILE_NOT_FOUND.code -> R.string.S
            ErrorCode.TIMEOUT.code -> R.string.S
            ErrorCode.PARSE.code -> R.string.S
            ErrorCode.NO_CONNECTIVITY.code -> R.string.S
            ErrorCode.ERROR_INVALID_PASSWORD.code -> R.string.T
            ErrorCode.CONFLICT.code -> R.string.q0
            else -> R.string.c6
        }
    )
