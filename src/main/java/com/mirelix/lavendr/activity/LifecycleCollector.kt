/*
 * Collects a flow through a collector tied to the activity, restarting it each time the owner's
 * lifecycle reenters the given state and cancelling it when the lifecycle drops below.
 */
package com.mirelix.lavendr.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollector(
   private val owner: LifecycleOwner,
   private val state: Lifecycle.State,
   private val flow: Flow<*>,
   private val activity: MainActivity
) {
   suspend fun collect() {
      owner.repeatOnLifecycle(
         state,
         VerificationEventCollector(flow, activity)
      )
   }
}
