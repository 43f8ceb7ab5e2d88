// Stand-in for CameraX's preview view (androidx.camera:camera-view, built on camera-core's internals): the
// host has no camera, so it shows the bound lens's plain picture (stubs.camera.DeviceCamera), black while
// no camera is bound. Only the members the app calls.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView(context: Context) : ImageView(context) {
    val surfaceProvider = Preview.SurfaceProvider { frame -> setImageBitmap(frame) }

    init {
        scaleType = ScaleType.FIT_CENTER
        setBackgroundColor(Color.BLACK)
    }
}
