package time

import app.time.TimeUtils

/** Whether this time in epoch milliseconds lies at least that many whole minutes back. */
fun Long.isOlderThanMinutes(minutes: Int): Boolean = TimeUtils.isOlderThanMinutes(this, minutes)

/** Whether this time in epoch milliseconds lies at least that many whole days back. */
fun Long.isOlderThanDays(days: Int): Boolean = TimeUtils.isOlderThanDays(this, days)
