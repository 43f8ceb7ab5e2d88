/*
 * Runs MyProfileApi.myProfile with true inside the service's lifecycle scope, observes the
 * resulting flow as LiveData and stops the service at the first resource whose status is not
 * LOADING.
 */
package com.mirelix.lavendr.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.android.inject
import app.account.MyProfileApi
import api.result.ResourceStatus

/**
 * Service used to refresh the My Profile data. Stops itself as soon as the data is no longer
 * loading.
 * */
class RefreshMyProfileService : LifecycleService() {

    private val service by inject<MyProfileApi>()

    /**
     * Built at construction, so the load is scoped to lifecycleScope; asLiveData collects only
     * while an observer is active, which begins in onCreate.
     */
    private val profileLiveData = service.myProfile(true, lifecycleScope).flow().asLiveData()

    override fun onCreate() {
        super.onCreate()
        profileLiveData.observe(this) { resource ->
            if (resource.status != ResourceStatus.LOADING) {
                // Any status other than LOADING ends the service.
                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        profileLiveData.removeObservers(this)
    }

    companion object IntentFactory {

        fun createIntent(context: Context) = Intent(context, RefreshMyProfileService::class.java)

    }

}
