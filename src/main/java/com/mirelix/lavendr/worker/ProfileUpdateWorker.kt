/*
 * Builds a profile update from the input keys name, email, birthday and about and sends it to the
 * profile API; the call's return value is ignored, so only a thrown exception yields failure.
 */
package com.mirelix.lavendr.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.MyProfileApi
import com.mirelix.lavendr.entity.UpdateProfileEntity
import java.util.Date

class ProfileUpdateWorker(
    context: Context,
    parameters: WorkerParameters,
    private val myProfileRepository: MyProfileApi
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        return try {
            // Birthday is epoch milliseconds; a missing key, 0 or any negative value becomes a
            // null birthday.
            val birthday = inputData.getLong("birthday", 0)
            val userUpdate = UpdateProfileEntity(
                name = inputData.getString("name"),
                email = inputData.getString("email"),
                birthday = if (birthday > 0) Date(birthday) else null,
                aboutMe = inputData.getString("about")
            )
            myProfileRepository.updateProfile(userUpdate)
            Result.success()
        } catch (ignored: Exception) {
            Result.failure()
        }
    }
}
