package app.capture;

import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so the view can be collected.
 */
class ViewSnapshot extends ItemStore {
    private final WeakReference viewRef;
    Integer rank;
    Point point;

    ViewSnapshot(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    /**
     * Null when no reference was given or the view was collected.
     */
    View getView() {
        if (viewRef == null) {
            return null;
        }
        return (View) viewRef.get();
    }
}
