package com.mirelix.lavendr.view

/**
 * One auto-scroll step of an AutoScrollViewPager: shows the next page (after the last, the first)
 * and schedules the next step.
 */
class AutoScrollRunnable(private val pager: AutoScrollViewPager) : Runnable {

    override fun run() {
        val count = pager.adapter?.count ?: 0
        if (count > 1) {
            pager.currentItem = (pager.currentItem + 1) % count
        }
        pager.scheduleNextScroll()
    }
}
