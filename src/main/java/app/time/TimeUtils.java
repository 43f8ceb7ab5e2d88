/*
 * Checks whether a millisecond timestamp lies at least a given number of whole minutes or days
 * before the current clock, and rejects a negative count.
 */
package app.time;

import java.util.concurrent.TimeUnit;

public abstract class TimeUtils {

    public static final boolean isOlderThanMinutes(long timeMillis, int minutesAgo) {
        if (minutesAgo >= 0) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // Both times are truncated to whole minutes before subtracting, so 59,999 ms and
            // 60,000 ms count as one minute apart; a timestamp in a later minute gives a negative
            // gap and returns false.
            long minutes = timeUnit.toMinutes(timeMillis);
            return timeUnit.toMinutes(System.currentTimeMillis()) - minutes >= minutesAgo;
        }
        throw new IllegalArgumentException("Number of minutes ago cannot be negative".toString());
    }

    public static final boolean isOlderThanDays(long timeMillis, int daysAgo) {
        if (daysAgo >= 0) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // Days are counted from the epoch in UTC, so the day boundary is midnight UTC, not
            // local midnight.
            long days = timeUnit.toDays(timeMillis);
            return timeUnit.toDays(System.currentTimeMillis()) - days >= daysAgo;
        }
        throw new IllegalArgumentException("Number of days ago cannot be negative".toString());
    }
}
