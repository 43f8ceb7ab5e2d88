/*
 * Sends sign-in, registration and Facebook connect requests to the auth service and, after each
 * one returns, writes the membership into the shared user preferences before returning it. Every
 * public method keeps this call-then-apply order, so an exception from the service leaves the
 * preferences untouched.
 */
package app.account

import android.app.Application

import app.executors.AppExecutors
import app.ext.usesMetricSystem
import app.prefs.UserPreferences

import com.mirelix.lavendr.entity.FacebookConnectSendEntity
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.SignInEntity

import java.util.Locale

class AuthViewModel(
    application: Application,
    executors: AppExecutors,
    private val authService: api.AuthApi,
    preferences: UserPreferences
) : BaseApiRepository(application, executors, preferences),
    AuthApi {
    /**
     * A null entity writes nothing; otherwise the token, id and flags are stored, the metric flag
     * follows the default locale and the frozen flag is reset to false.
     */
    private fun applyMembership(entity: MembershipEntity?) {
        entity?.let {
            preferences.setAccessToken(it.accessToken)
            preferences.setUserId(it.id)
            preferences.setAdmin(it.isAdmin)
            preferences.setPremium(it.hasPremium)
            preferences.setMetric(Locale.getDefault().usesMetricSystem())
            preferences.setAccountAdminFrozen(false)
        }
    }

    override suspend fun signIn(entity: SignInEntity): MembershipEntity {
        val membership = authService.signIn(entity)
        applyMembership(membership)
        return membership
    }

    override suspend fun register(entity: RegistrationSendEntity): MembershipEntity {
        val membership = authService.register(entity)
        applyMembership(membership)
        return membership
    }

    override suspend fun connectFacebook(entity: FacebookConnectSendEntity): MembershipEntity {
        val membership = authService.connectFacebook(entity)
        applyMembership(membership)
        return membership
    }
}
