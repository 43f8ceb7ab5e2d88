package i0;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * TintColorFilter is also a PorterDuffColorFilter that uses [SRC_ATOP] mode.
 */
public class TintColorFilter extends PorterDuffColorFilter {

    public TintColorFilter(int color) {
        // SRC_ATOP paints the color only where content is already drawn, keeping that content's
        // alpha.
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}
