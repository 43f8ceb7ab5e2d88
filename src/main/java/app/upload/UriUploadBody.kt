/*
 * Streams the content behind a Uri as an OkHttp request body, reading the size from the
 * ContentResolver and reporting percent written through a callback.
 */
package app.upload

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class UriUploadBody constructor(private val uri: Uri,
        private val contentType: MediaType,
                                private val contentResolver: ContentResolver,
        // Tweak to Control Progress transmitted
        private var writeCount: Int = 0,
        // Callback to update with the upload progress
        private val progressCallback: ((Int) -> Unit),
) : RequestBody() {


    /**
     * Each call runs a new query for OpenableColumns.SIZE; a null cursor yields -1, which OkHttp
     * treats as an unknown length.
     */
    override fun contentLength() = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()
        cursor.getLong(sizeIndex)
    } ?: -1L


    override fun contentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        // Only the second and later writeTo calls report progress.
        writeCount++

        val fileLength = contentLength()
        var totalWritten: Long = 0

        val buffer = ByteArray(8192)

        // Throws IllegalArgumentException when the resolver returns no stream; an opened stream is
        // closed in finally.
        val fileStream = requireNotNull(contentResolver.openInputStream(uri)) { "Could not open uri: $uri" }
        try {
            var read: Int
            while (fileStream.read(buffer).also { read = it } != -1) {
                // Skipped for an unknown or zero length so there is no division by zero. It is
                // reported before the chunk is counted, so 20000 bytes give 0, 40 and 81.
                if (writeCount > 1 && fileLength > 0) {
                    progressCallback.invoke((100 * totalWritten / fileLength).toInt())
                }
                totalWritten += read.toLong()
                sink.write(buffer, 0, read)
            }
        } finally {
            fileStream.close()
        }
    }
}
