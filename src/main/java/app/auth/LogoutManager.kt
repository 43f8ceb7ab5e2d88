/*
 * Signs the user out by removing this device's push token through the notification API, keyed by
 * the Android ID, then refreshing launcher shortcuts, clearing stored preferences and logging out
 * of Facebook. Token removal and Facebook logout failures are only logged, so the later steps
 * still run.
 */
package app.auth

import android.app.Activity
import android.os.Build

import app.account.NotificationApi
import app.ext.getAndroidId
import app.prefs.ShortcutHelper
import app.prefs.UserPreferences

import com.facebook.login.LoginManager

import logging.Logger

class LogoutManager(private val preferences: UserPreferences,
                    private val firebaseAuthRepository: NotificationApi) {

    suspend fun logout(activity: Activity) {
        try {
            val response = firebaseAuthRepository.removeToken(activity.getAndroidId())
            if (response.isSuccessful) {
                Logger.info( "FCM tokens removed")
            } else {
                Logger.error( "FCM tokens removal failed")
            }
        } catch (ex: Exception) {
            Logger.info( "FCM tokens removal failed with error: $ex")
        }
        // Launcher shortcut APIs start at API 25, so older devices skip the refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            ShortcutHelper.updateShortcuts(activity)
        }
        preferences.clear()

        try {
            LoginManager.getInstance().logOut()
        } catch (e: Exception){
            Logger.error(e.toString())


        }
    }
}
