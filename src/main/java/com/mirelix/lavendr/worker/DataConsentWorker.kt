/*
 * Sends the consent flag from input key data_consent_given (false if absent) to the profile API
 * and, on a 2xx response, stores the consent value the server returns; error responses and
 * exceptions both end as failure, not retry.
 */
package com.mirelix.lavendr.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.MyProfileApi
import app.prefs.UserPreferences
import com.mirelix.lavendr.entity.SendDataConsentEntity
import retrofit2.Response

class DataConsentWorker(
    context: Context,
    parameters: WorkerParameters,
    private val myProfileRepository: MyProfileApi,
    private val preferences: UserPreferences
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        return try {
            val isConsentGiven = inputData.getBoolean("data_consent_given", false)
            val response: Response<SendDataConsentEntity> =
                myProfileRepository.setHidden(isConsentGiven)
            if (response.isSuccessful) {
                // A null body or null consent field is stored as false, not as the value that was
                // sent.
                preferences.setDataConsentGiven(response.body()?.consent == true)
                Result.success()
            } else
                Result.failure()
        } catch (ignored: Exception) {
            Result.failure()
        }
    }
}
