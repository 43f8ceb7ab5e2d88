/*
 * Reads the chat partner id and media type that every upload worker needs, then lets the subclass
 * read its own input.
 */
package com.mirelix.lavendr.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.work.data.getLongOrNull

abstract class UploadMediaWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    /**
     * Stays 0 until readCommonInput succeeds.
     */
    protected var otherUserId: Long = 0
        private set
    protected lateinit var mediaType: String

    protected fun readCommonInput(): Boolean {
        val inData = inputData
        // Stops at the first missing key, so readMediaInput runs only when both shared values are
        // present.
        otherUserId = inData.getLongOrNull("other_user_id") ?: return false
        mediaType = inData.getString("chat_upload_media_type") ?: return false
        return readMediaInput()
    }

    abstract fun readMediaInput(): Boolean
}
