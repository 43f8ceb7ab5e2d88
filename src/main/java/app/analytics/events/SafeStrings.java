/*
 * Static helper that turns any value into a string and never returns null.
 */
package app.analytics.events;

/**
 * Utility functions for converting values to null-safe strings.
 */
public abstract class SafeStrings {

    public static final <T> String toSafeString(T value) {
        String retVal;
        if (value != null) {
            retVal = value.toString();
            // Some toString overrides return null, so that case also falls back to "unknown".
            if (retVal == null) {
                retVal = "unknown";
            }
        } else {
            retVal = "unknown";
        }
        return retVal;
    }
}
