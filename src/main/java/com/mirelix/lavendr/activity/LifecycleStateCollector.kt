package com.mirelix.lavendr.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.update.UpdateState

// Collects the flow while the owner is at least in the given state.
suspend fun collectUpdateState(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<UpdateState>,
    activity: MainActivity,
) {
    // Suspends until the owner is destroyed; collection is cancelled below the state and started
    // again above it.
    owner.repeatOnLifecycle(state) {
        // A newer value cancels a block that is still running, so only the latest state is fully
        // handled.
        flow.collectLatest { latestValue ->
            MainActivity.handleUpdateState(activity, latestValue)
        }
    }
}
