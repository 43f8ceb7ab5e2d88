/*
 * Rectangular overlay whose fill and outline are both the frame rectangle, using the paints
 * BaseShape supplies.
 */
package shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import overlay.ShapeConfig;

public class RectShape extends BaseShape {
	public RectShape(ShapeConfig shapeConfig) {
		super(shapeConfig);
	}

	@Override protected void drawFill(Canvas canvas, RectF frame, Paint paint) {
		canvas.drawRect(frame, paint);
	}

	@Override protected void drawStroke(Canvas canvas, RectF frame, Paint paint) {
		canvas.drawRect(frame, paint);
	}

	@Override public BitmapTransform createTransform() {
		return new RectShapeTransform();
	}

	private static class RectShapeTransform implements BitmapTransform {

		@Override public Bitmap transform(Bitmap bitmap) {
			// Returns the same instance unmodified. The rectangle needs no masking, and callers
			// should not assume they get a copy.
			return bitmap;
		}
	}
}
