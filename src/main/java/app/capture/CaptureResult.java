package app.capture;

import java.util.List;

/**
 * Pairs a capture mode with its rect list, stored as given.
 */
public class CaptureResult {
    public final CaptureMode mode;
    public final List rects;

    public CaptureResult(CaptureMode mode, List rects) {
        this.mode = mode;
        this.rects = rects;
    }
}
