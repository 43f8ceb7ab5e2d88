package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

/**
 * Builds POST requests to "me/staging_resources" without running them; the caller executes the
 * returned GraphRequest.
 */
object StagingResources {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadImage(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // A file Uri whose path is null skips uploadFile, fails the content check and throws
        // below.
        val path = imageUri.path
        return if (Utility.isFileUri(imageUri) && path != null) uploadFile(
            accessToken = accessToken,
            imageFile = File(path),
            callback = callback
        )
        else {
            if (Utility.isContentUri(imageUri)) {
                // The content Uri itself is attached and labelled "image/png" whatever the real
                // format.
                val attachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
                val parameters = Bundle(1)
                parameters.putParcelable("file", attachment)
                GraphRequest(
                    accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback
                )
            } else {
                throw FacebookException("The image Uri must be either a file:// or content:// Uri")
            }
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadFile(
        accessToken: AccessToken?,
        imageFile: File?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // Throws FileNotFoundException when the file is missing or unreadable; the read-only
        // descriptor goes into the attachment.
        val pfd = ParcelFileDescriptor.open(imageFile, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = GraphRequest.ParcelableResourceWithMimeType(pfd, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return GraphRequest(
            accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback
        )
    }
}
