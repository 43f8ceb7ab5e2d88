/*
 * Drives the Instagram OAuth code flow behind the login WebView. It builds the authorization URL
 * from ClientInfo and inspects each navigation the WebView reports. When the redirect carries a
 * code, it exchanges that code for a token through InstagramApi. Outcomes reach the activity as
 * AuthEvent values on events, while loading mirrors page start, finish and errors.
 */
package com.mirelix.lavendr.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.auth.AuthEvent.Failure
import com.mirelix.lavendr.auth.AuthEvent.LoadUrl
import com.mirelix.lavendr.auth.AuthEvent.LogInInstagramSuccess
import com.mirelix.lavendr.auth.AuthEvent.NoNetwork
import com.mirelix.lavendr.entity.InstagramAuthCodeEntity
import app.ui.ClientInfo
import app.ext.SingleEventLiveData
import app.ext.postedLiveData
import app.ext.produceActions
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import app.core.ApiResult
import app.account.InstagramApi
import app.prefs.ConnectivityChecker

class InstagramLoginViewModel(
    val properties: ClientInfo,
    private val instagramRepository: InstagramApi
) : BaseViewModel() {


    /**
     * Set when a navigation starts with gatewayUrl; the next handleUrl call clears it and sends
     * the WebView to authUrl instead.
     */
    private var pendingAuthorize = false

    private val codeParam = "code"

    private val errorParam = "error"

    val loading: MutableLiveData<Boolean> = postedLiveData(false)

    /**
     * Single events to be observed by the [InstagramLoginActivity].
     */
    val events = SingleEventLiveData<AuthEvent>()

    /**
     * Instagram OAuth authorization URL loaded by the WebView.
     */
    val authUrl = "https://api.instagram.com/oauth/authorize?client_id=${properties.locale}" +
            "&redirect_uri=${properties.label}&" +
            "scope=user_profile,user_media&" +
            "response_type=code"

    /**
     * Hides the loading indicator.
     */
    override fun hideLoading() {
        // Setting value directly needs the main thread, which is where WebViewClient callbacks
        // run.
        loading.value = false
    }

    /**
     * Shows the loading indicator.
     */
    override fun showLoading() {
        loading.value = true
    }

    /**
     * Called when an error occurs while the WebView is attempting to proceed to a new URL.
     * If this happens we should hide the loading indicator and show an error.
     */
    fun onLoadError() {
        loading.value = false
        events.postEvent(Failure)
    }


    /**
     * Returns whether the WebView should cancel the navigation. Checks run in order: a pending
     * gateway visit wins, so even a redirect URL is swapped for authUrl; a URL starting with label
     * is the OAuth redirect and is always consumed; a gateway URL is allowed to load but arms
     * pendingAuthorize.
     */
    fun handleUrl(url: String): Boolean {
        if (pendingAuthorize) {
            events.postEvent(LoadUrl(authUrl))
            pendingAuthorize = false
            return true
        } else if (url.startsWith(properties.label)) {
            when {
                // The code check comes before the error check, so a URL containing both substrings
                // is treated as a success.
                url.contains(codeParam) -> {
                    // For a redirect ending in ?code=abc#_, splitting at '=' gives abc#_ at index
                    // 1, and removing the #_ suffix leaves abc.
                    val code = url.split("=")[1].removeSuffix("#_")
                    getAccessToken(code = code)
                }
                url.contains(errorParam) -> {
                    events.postEvent(Failure)
                }
            }
            // The redirect is consumed even when it holds neither parameter, and in that case no
            // event is posted.
            return true
        } else if (url.startsWith(properties.gatewayUrl)) {
            pendingAuthorize = true
        }
        return false
    }

    private fun getAccessToken(code: String) {
        // Without a connection no request is made and only NoNetwork is posted.
        if (ConnectivityChecker.isOnline(LavendrApplication.instance)) {
            viewModelScope.launch {
                // The exchange uses the authorization_code grant with the same label value as the
                // redirect URI that authUrl sent.
                val actor = produceActions {
                     instagramRepository.connectInstagram(
                           profileId = "${properties.keyHash}access_token",
                            request = InstagramAuthCodeEntity(
                                clientId = properties.locale,
                                clientSecret = properties.market,
                                grantType = "authorization_code",
                                redirectUri = properties.label,
                                authorizationCode = code
                            )
                    )
                }
                // Each result from the channel posts at most one event: a success with a token
                // gives LogInInstagramSuccess, a success whose body or token is null gives
                // Failure, and an error result gives Failure.
                actor.consumeEach { result ->
                    (result as? ApiResult.SuccessResult)?.responseData?.let {
                        it.body()?.instagramToken?.let { returnedAuthToken ->
                            events.postEvent(LogInInstagramSuccess(returnedAuthToken))
                        } ?: events.postEvent(Failure)
                    }
                    (result as? ApiResult.ErrorResult)?.let {
                        events.postEvent(Failure)
                    }
                }
            }
        } else {
            events.postEvent(NoNetwork)
        }
    }
}
