/*
 * Streams a file as an OkHttp request body, reading up to 2048 bytes at a time straight into the
 * sink's buffer and reporting rounded upload percent after each read.
 */
package app.upload

import java.io.File
import kotlin.math.roundToInt
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class FileUploadBody constructor(
        private val file: File,
        private val contentType: MediaType,
        // Tweak to Control Progress transmitted
        private var writeCount: Int = 0,
        // Callback to update with the upload progress
        private val progressListener: ((Int) -> Unit),
) : RequestBody() {

    // Bytes read from the file per step
    private val segmentSize: Long = 2048

    override fun contentLength() = file.length()

    override fun contentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        // The first writeTo call reports no progress; later calls do.
        writeCount++

        var uploaded: Long = 0
        val source = file.source()
        source.use { invokedSource ->
            var read: Long
            while (invokedSource.read(sink.buffer, segmentSize).also { read = it } != -1L) {
                uploaded += read
                // Flushing after each read pushes that chunk out before its progress is reported.
                sink.flush()
                if (writeCount > 1) {
                    // Counted after the read, so the last value is 100; 5000 bytes give 41, 82 and
                    // 100. An empty file returns -1 at once and never reaches this division.
                    progressListener.invoke(((100 * uploaded).toFloat() / contentLength()).roundToInt())
                }
            }
        }
    }
}
