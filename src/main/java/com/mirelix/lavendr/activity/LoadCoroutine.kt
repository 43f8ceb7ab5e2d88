/*
 * Suspends for as long as the activity's presence tracker keeps collecting presence.
 */
package com.mirelix.lavendr.activity

internal class LoadCoroutine(private val activity: MainActivity) {
   suspend fun load() {
      activity.presenceTracker.collectPresence()
   }
}
