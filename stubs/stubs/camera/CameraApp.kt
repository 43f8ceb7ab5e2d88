// Stand-in for the device's own camera app (the host has none): it answers MediaStore.ACTION_IMAGE_CAPTURE,
// as the app's photo picker asks, showing what the front lens sees; its shutter writes that picture to the
// EXTRA_OUTPUT Uri and hands back RESULT_OK (RESULT_CANCELED when it cannot write there).
package stubs.camera

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.IntentCompat

class CameraApp : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picture = DeviceCamera.picture(front = true)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(context).apply { setImageBitmap(picture) }, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(Button(context).apply {
                text = "Shutter"
                setOnClickListener { take(picture) }
            })
        })
    }

    private fun take(picture: Bitmap) {
        val output = IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val saved = output != null && runCatching {
            contentResolver.openOutputStream(output)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.getOrDefault(false)
        setResult(if (saved) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
