/*
 * Carries a bitmap plus flags choosing the photo's visibility and position.
 */
package app.account

import android.graphics.Bitmap

data class PhotoUploadData(
    val bitmap: Bitmap,
    val isPrivate: Boolean,

    val firstPosition: Boolean
)
