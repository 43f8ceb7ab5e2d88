/*
 * Draws a shape overlay onto a canvas inside a frame rectangle, with subclasses supplying the
 * fill, outline and grid geometry. The constructor builds four paints once, and updatePaints
 * copies colours and stroke widths into them from the shared ShapeConfig. Callers invoke refresh
 * after changing that config. draw fixes the order: clear the fill, draw the optional grid, then
 * draw the outline on top.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import overlay.Refreshable;
import overlay.ShapeConfig;

public abstract class BaseShape implements Refreshable {

	protected ShapeConfig config;
	/**
	 * Its CLEAR transfer mode makes anything drawn with it erase the canvas to transparent rather
	 * than paint colour.
	 */
	private Paint fillPaint;
	private Paint gridPaint;
	private Paint outlinePaint;
	private Paint cornerPaint;

	public BaseShape(ShapeConfig shapeConfig) {
		config = shapeConfig;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeCap(Paint.Cap.SQUARE);

		// Copied from gridPaint so it inherits the STROKE style and SQUARE cap. Its colour and
		// width are set later in updatePaints.
		outlinePaint = new Paint(gridPaint);

		cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setStrokeCap(Paint.Cap.ROUND);

		// Reads config, so the constructor needs a non-null ShapeConfig.
		updatePaints();
	}

	private void updatePaints() {
		cornerPaint.setStrokeWidth(config.getCornerStrokeWidth());
		cornerPaint.setColor(config.getCornerColor());

		gridPaint.setColor(config.getGridColor());
		gridPaint.setStrokeWidth(config.getGridStrokeWidth());

		outlinePaint.setColor(config.getOutlineColor());
		outlinePaint.setStrokeWidth(config.getOutlineStrokeWidth());
	}

	@Override
	public void refresh() {
		updatePaints();
	}

	public final void draw(Canvas canvas, RectF frame) {
		drawFill(canvas, frame, fillPaint);
		// The grid is drawn after the fill, so the cleared area does not wipe it, and before the
		// outline, so the outline stays on top.
		if(config.isGridEnabled()) drawGrid(canvas, frame, gridPaint);
		drawStroke(canvas, frame, outlinePaint);
	}

	/**
	 * Draws an L from (x, y): a horizontal arm of length dx and a vertical arm of length dy. The
	 * signs of dx and dy choose which way each arm points.
	 */
	public void drawCorner(final Canvas canvas, float x, float y, float dx, float dy) {
		canvas.drawLine(x, y, x + dx, y, cornerPaint);
		canvas.drawLine(x, y, x, y + dy, cornerPaint);
	}

	protected void drawGrid(Canvas canvas, RectF frame, Paint paint) {
		float w3rd = frame.width() * 0.333f;
		float h3rd = frame.height() * 0.333f;
		float left = frame.left;
		float top = frame.top;
		// Each pass moves one third further and draws one vertical and one horizontal line. A
		// frame from 0 to 300 wide gets vertical lines near 99.9 and 199.8.
		for (int i = 0; i < 2; ++i) {
			left += w3rd;
			top += h3rd;
			canvas.drawLine(left, frame.top, left, frame.bottom, paint);
			canvas.drawLine(frame.left, top, frame.right, top, paint);
		}
	}

	protected abstract void drawFill(Canvas canvas, RectF frame, Paint paint);
	protected abstract void drawStroke(Canvas canvas, RectF frame, Paint paint);

	public abstract BitmapTransform createTransform();
}
