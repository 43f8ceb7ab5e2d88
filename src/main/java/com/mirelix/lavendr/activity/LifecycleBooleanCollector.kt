package com.mirelix.lavendr.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

// Collects the flow while the owner is at least in the given state.
suspend fun collectBooleanFlag(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Boolean>,
    activity: MainActivity,
) {
    // Suspends until the owner is destroyed; collection is cancelled below the state and started
    // again above it.
    owner.repeatOnLifecycle(state) {
        // False values are dropped; a restart re-collects the flow and may deliver the same true
        // again.
        flow.collectLatest { latestFlag ->
            if (latestFlag) {
                MainActivity.handleFlagRaised(activity)
            }
        }
    }
}
