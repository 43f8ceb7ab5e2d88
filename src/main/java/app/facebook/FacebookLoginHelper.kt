/*
 * Starts Facebook logins that request the publish permission list and forwards their outcome to
 * lambdas the caller supplies. One CallbackManager is shared by both paths: loginWithCallbacks
 * registers the result callback on it, and launchLogin hands it to LoginManager.logIn, so
 * callbacks should be registered before login runs. As a LifecycleObserver, the helper drops the
 * manager on ON_DESTROY, after which loginWithCallbacks registers nothing.
 */
package app.facebook

import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import errors.ErrorLogger
import logging.RemoteLogger

class FacebookLoginHelper(
    private val loginManager: LoginManager,
    private val remoteLogger: RemoteLogger
) : LifecycleObserver {
    /**
     * Nullable so clearUp can release it, and clearUp is the only place that nulls it.
     */
    private var callbackManager: CallbackManager? = CallbackManager.Factory.create()
    private val readPermissions =
        listOf(
            "email", "public_profile", "user_birthday",
            "user_photos"
        )
    private val publishPermissions = listOf("user_photos")

    fun getCurrentAccessToken(): AccessToken? =
        AccessToken.getCurrentAccessToken()

    /**
     * True only when a token exists and lacks a publish permission. For example, a token holding
     * just email and public_profile lacks user_photos and gives true; with no token the result is
     * false.
     */
    fun hasMissingPublishPermissions(): Boolean =
        getCurrentAccessToken()?.permissions?.let {
            !it.containsAll(publishPermissions)
        } ?: false

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearUp() {
        callbackManager = null
    }

    fun login(
            activityResultRegistryOwner: ActivityResultRegistryOwner
    ) = launchLogin(
            activityResultRegistryOwner,
            publishPermissions
    )

    private fun launchLogin(
            activityResultRegistryOwner: ActivityResultRegistryOwner,
            permissions: List<String>
    ) {
        // Logs out first, so the new login does not start from the previous session's token.
        logout()
        loginManager.logIn(
                activityResultRegistryOwner,
                callbackManager!!,
                permissions
        ) }

    fun logout() {
        // Failures here are only logged, so launchLogin still goes on to call logIn.
        try {
            loginManager.logOut()
        } catch (throwable: Exception) {
            ErrorLogger.error("facebook logout ${throwable.localizedMessage}")
        }
    }

    /**
     * Returns null without registering anything when clearUp has already released the manager.
     */
    fun loginWithCallbacks(
        onSuccess: (LoginResult) -> Unit,
        onCancel: () -> Unit,
        onError: (String) -> Unit
    ) = callbackManager?.let { manager ->
        loginManager.registerCallback(
            manager,
            object : FacebookCallback<LoginResult> {
                override fun onError(exception: FacebookException) {
                    remoteLogger.logError(exception.localizedMessage)
                    onError.invoke(exception.localizedMessage)
                }

                override fun onSuccess(loginResult: LoginResult) {
                    onSuccess.invoke(loginResult)
                }

                override fun onCancel() {
                    onCancel.invoke()
                }
            })
    }
}
