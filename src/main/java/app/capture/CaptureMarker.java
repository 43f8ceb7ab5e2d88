package app.capture;

/**
 * Abstract and empty: it cannot be instantiated and holds nothing.
 */
public abstract class CaptureMarker {
}
