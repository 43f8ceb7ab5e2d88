/*
 * STAND-IN (stubs/): Facebook's login screen. The served SDK's own com.facebook.FacebookActivity logs the
 * user in at Facebook (its app, a browser tab or a web dialog), none of which can be reached here. This
 * class of the same name takes its place (the SDK's LoginManager starts it by that name, as the manifest
 * declares it) and answers the login request as Facebook does once the user accepts: an access token of
 * the device's Facebook user with the permissions asked for. The user follows from the device's Android
 * id, so the same device logs the same user in again.
 */
package com.facebook

import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import java.util.Date

class FacebookActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.getBundleExtra(LoginFragment.REQUEST_KEY)
            ?.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)
        if (request == null) {
            finish()
            return
        }
        val device = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val userId = "1" + Integer.toUnsignedString(device.hashCode())
        val now = System.currentTimeMillis()
        val token = AccessToken(
            "standin-$userId", request.applicationId, userId, request.permissions, null, null,
            AccessTokenSource.WEB_VIEW, Date(now + 60 * DAY), Date(now), Date(now + 90 * DAY)
        )
        setResult(RESULT_OK, android.content.Intent().putExtra(RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        finish()
    }

    private companion object {
        const val DAY = 24 * 3600_000L
        /** Where LoginManager reads the login's result (LoginFragment.RESULT_KEY, internal to the SDK). */
        const val RESULT_KEY = "com.facebook.LoginFragment:Result"
    }
}
