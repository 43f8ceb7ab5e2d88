package app.capture;

/**
 * Remembers a visibility flag and when it last changed, stamping the time only for the transitions
 * that the RecordMode selects.
 */
public class VisibilityTracker {

    public enum RecordMode {
        OnTrue,
        OnFalse,
        Both
    }

    private boolean visible;
    private Long lastChangeTime;
    private final Long timeoutMillis;
    private final RecordMode mode;

    /**
     * Without a timeout, isRecentlyVisible always returns false.
     */
    public VisibilityTracker(RecordMode mode) {
        timeoutMillis = null;
        this.mode = mode;
    }

    public VisibilityTracker(long timeoutMillis, RecordMode mode) {
        this.timeoutMillis = timeoutMillis;
        this.mode = mode;
    }

    private void recordChange(boolean newValue) {
        if (mode == RecordMode.Both
                || (newValue && mode == RecordMode.OnTrue)
                || (!newValue && mode == RecordMode.OnFalse)) {
            lastChangeTime = System.currentTimeMillis();
        }
    }

    public void setVisible(boolean newValue) {
        // Repeating the current value records nothing, so lastChangeTime marks a real transition.
        if (visible == newValue) {
            return;
        }

        visible = newValue;
        recordChange(newValue);
    }

    public boolean isRecentlyVisible() {
        if (timeoutMillis == null) {
            return false;
        }

        // True while visible, or within timeoutMillis of the last recorded change.
        return visible || (lastChangeTime != null && System.currentTimeMillis() - lastChangeTime <= timeoutMillis);
    }

    public boolean isVisibleSince(long timestamp) {
        if (visible) {
            return true;
        }

        return lastChangeTime != null && lastChangeTime >= timestamp;
    }

    public void applyVisibility(boolean value) {
        if (visible == value) {
            return;
        }
        visible = value;
        recordChange(value);
    }
}
