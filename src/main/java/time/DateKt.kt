package time

import java.util.Date
import java.util.concurrent.TimeUnit

/** A null date is never older. */
fun Date?.isOlderThanMinutes(minutes: Int): Boolean =
    this != null && System.currentTimeMillis() - time >= TimeUnit.MINUTES.toMillis(minutes.toLong())
