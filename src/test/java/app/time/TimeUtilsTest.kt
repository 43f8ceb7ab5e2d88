package app.time

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class TimeUtilsTest {
    private val now get() = System.currentTimeMillis()

    @Test fun olderThanDaysCountsWholeDays() {
        assertTrue(TimeUtils.isOlderThanDays(now - TimeUnit.DAYS.toMillis(3), 3))
        assertFalse(TimeUtils.isOlderThanDays(now, 1))
        assertTrue(TimeUtils.isOlderThanDays(now, 0))
    }

    @Test fun olderThanMinutesCountsWholeMinutes() {
        assertTrue(TimeUtils.isOlderThanMinutes(now - TimeUnit.MINUTES.toMillis(10), 10))
        assertFalse(TimeUtils.isOlderThanMinutes(now, 5))
    }

    @Test(expected = IllegalArgumentException::class)
    fun negativeDaysAreRefused() {
        TimeUtils.isOlderThanDays(now, -1)
    }
}
