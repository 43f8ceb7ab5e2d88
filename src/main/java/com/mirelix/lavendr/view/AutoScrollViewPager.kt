/*
 * ViewPager that schedules a scroll runnable on a Handler after a delay given in whole seconds.
 * The delay defaults to 6 and can be overridden by an XML attribute. Dragging cancels everything
 * pending on the handler, and lifting the finger posts the runnable again with the full delay.
 */
package com.mirelix.lavendr.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.mirelix.lavendr.R
import java.util.concurrent.TimeUnit

class AutoScrollViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var autoScrollDelay = 6

    private val handler = Handler()
    private val scrollRunnable = AutoScrollRunnable(this)

    /**
     * Converted from seconds on each read, so a new autoScrollDelay applies to the next post. For
     * example, 6 gives 6000 ms.
     */
    private val autoScrollDelayMillis: Long
        get() = TimeUnit.SECONDS.toMillis(autoScrollDelay.toLong())

    init {
        // read autoScrollDelay attribute
        val a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager)
        if (a.hasValue(R.styleable.AutoScrollViewPager_autoScrollDelay)) {
            autoScrollDelay = a.getInt(R.styleable.AutoScrollViewPager_autoScrollDelay, autoScrollDelay)
        }
        a.recycle()

        // Posted after the attribute is read, so the first scroll uses the XML value when set.
        handler.postDelayed(scrollRunnable, autoScrollDelayMillis)
    }

    internal fun scheduleNextScroll() {
        // Uses the current delay each time it runs, just like the initial post.
        handler.postDelayed(scrollRunnable, autoScrollDelayMillis)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> // stop scroller
                handler.removeCallbacksAndMessages(null)
            MotionEvent.ACTION_UP -> { // enable auto scroller
                // Removing first keeps only one scroll pending when several ACTION_UP events
                // arrive.
                handler.removeCallbacks(scrollRunnable)
                handler.postDelayed(scrollRunnable, autoScrollDelayMillis)
            }
        }
        return super.onTouchEvent(event)
    }
}
