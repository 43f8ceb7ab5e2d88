/*
 * Declares load, which returns an ImageDisposable, and fetchBitmap, which takes a Continuation;
 * BitmapLoaderDefaults turns mask bits into argument defaults before it calls that fetchBitmap.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import kotlin.coroutines.Continuation;

public interface ImageLoader {
    ImageDisposable load(ImageView messagePreviewIcon, String icon, boolean show, Float placeHolder, Drawable drawable);
    Object fetchBitmap(Uri uri, Integer size, boolean bypassCache, Continuation $completion);

    interface ImageLoaderTag {}

    abstract class BitmapLoaderDefaults {
        public static Object fetchBitmap(ImageLoader imageLoader, Uri uri, Integer size, boolean bypassCache, Continuation $completion, int mask, Object defaults) {
            if (defaults != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: fetchBitmap");
            }

            // mask & 2 replaces size with null and mask & 4 forces bypassCache to false; mask 6
            // passes (uri, null, false), and mask 0 passes both values unchanged.
            return imageLoader.fetchBitmap(uri, (mask & 2) != 0 ? null : size, (mask & 4) != 0 ? false : bypassCache, $completion);
        }
    }
}
