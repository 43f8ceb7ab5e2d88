/*
 * Snapshots a paint's color, style and stroke width at construction; restore writes those three
 * back and leaves any other paint settings as they are.
 */
package ui.compat;

import android.graphics.Paint;

public class PaintState {
    private final Paint paint;
    private final int color;
    private final Paint.Style style;
    private final float strokeWidth;

    public PaintState(Paint paint) {
        this.paint = paint;
        this.color = paint.getColor();
        this.style = paint.getStyle();
        this.strokeWidth = paint.getStrokeWidth();
    }

    public void restore() {
        this.paint.setColor(this.color);
        this.paint.setStyle(this.style);
        this.paint.setStrokeWidth(this.strokeWidth);
    }
}
