/*
 * Callback pair that reports either a loaded Bitmap or the failure that prevented it.
 */
package app.imaging;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(Throwable throwable);
}
