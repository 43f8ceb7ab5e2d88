package app.capture;

/**
 * Tells the capture step how much of a window to screenshot.
 */
public enum CaptureMode {
    /// <summary>
    /// No screenshots should be performed at all for current window.
    /// </summary>
    None,

    /// <summary>
    /// Should make screenshot of requested rects only.
    /// </summary>
    Rects,

    /// <summary>
    /// Should make a screenshot of the whole screen instead of specified rects.
    /// </summary>
    WholeScreen
}
