/*
 * Sends an in-memory byte array as an OkHttp request body in 2 KiB chunks, reporting upload
 * percent through a callback.
 */
package app.upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ByteArrayUploadBody constructor(
        private val mediaType: MediaType,
        private val bytes: ByteArray,
        // Tweak to Control Progress transmitted
        private var writeCount: Int = 0,
        // Callback to update with the progress of the current asset
        private val progressCallback: ((Int) -> Unit),
) : RequestBody() {

    // Size of each chunk written to the sink
    private val segmentSize: Int = 2 * 1024

    override fun contentLength() = bytes.size.toLong()

    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        // Progress is reported only from the second writeTo call on; the first write is silent.
        writeCount++
        var oto = 0
        while (oto < contentLength()) {
            // The last chunk takes whatever remains; for 5000 bytes the chunks are 2048, 2048 and
            // 904.
            val len = if ((contentLength().toInt() - oto) <= (segmentSize)) {
                contentLength().toInt() - oto
            } else {
                segmentSize
            }

            val buffer = ByteArray(len)
            buffer.indices.forEach { boi ->
                buffer[boi] = bytes[oto + boi]
            }
            if (writeCount > 1) {
                // Computed before each chunk is written, so 100 is never reported; 5000 bytes give
                // 0, 40 and 81.
                progressCallback.invoke((oto.toLong() * 100 / contentLength()).toInt())
            }
            sink.write(buffer, 0, len)
            oto += len
        }
    }
}
