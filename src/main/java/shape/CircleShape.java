/*
 * Circular overlay that clears an oval over the frame and outlines it. The grid is clipped to the
 * same oval, and a bounding rectangle is added when overlays are enabled. Its transform turns a
 * bitmap's pixels outside the inscribed oval transparent.
 */
package shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import overlay.ShapeConfig;

public class CircleShape extends BaseShape {

	/**
	 * Reused on every grid draw so no new Path is allocated per frame.
	 */
	private Path clipPath = new Path();

	public CircleShape(ShapeConfig shapeConfig) {
		super(shapeConfig);
	}

	@Override protected void drawFill(Canvas canvas, RectF frame, Paint paint) {
		canvas.drawOval(frame, paint);
	}

	@Override protected void drawStroke(Canvas canvas, RectF frame, Paint paint) {
		canvas.drawOval(frame, paint);
		if (config.isOverlayEnabled()) {
			canvas.drawRect(frame, paint);
		}
	}

	@Override protected void drawGrid(Canvas canvas, RectF frame, Paint paint) {
		// rewind empties the path but keeps its storage, so the previous frame's oval does not
		// accumulate.
		clipPath.rewind();
		clipPath.addOval(frame, Path.Direction.CW);
		// save and restore scope the oval clip to the grid, so the outline drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.drawGrid(canvas, frame, paint);
		canvas.restore();
	}

	@Override
	public BitmapTransform createTransform() {
		return new CircleShapeTransform();
	}

	private static class CircleShapeTransform implements BitmapTransform {

		@Override public Bitmap transform(Bitmap bitmap) {
			// Cleared pixels can only show as transparent if the bitmap carries alpha.
			bitmap.setHasAlpha(true);
			Paint fillPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Path path = new Path();
			path.addRect(rectF, Path.Direction.CW);
			// The oval winds opposite to the rectangle, so under the default winding fill the oval
			// interior is excluded and only the corners outside it are cleared. The bitmap is
			// edited in place, so it must be mutable.
			path.addOval(rectF, Path.Direction.CCW);
			new Canvas(bitmap).drawPath(path, fillPainter);
			return bitmap;
		}
	}
}
