/*
 * Serializable step that reshapes a bitmap to match an overlay shape.
 */
package shape;

import android.graphics.Bitmap;

import java.io.Serializable;

public interface BitmapTransform extends Serializable {
	Bitmap transform(Bitmap bitmap);
}
