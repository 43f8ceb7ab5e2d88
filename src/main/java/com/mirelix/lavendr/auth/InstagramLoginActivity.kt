/*
 * Hosts a WebView that runs the Instagram sign-in and hands the resulting token back to its
 * caller. On creation it wipes the WebView cache, history and form data and removes all cookies.
 * Only after cookie removal completes does it attach the WebView client, apply the settings and
 * load the view model's authorization URL. The inner client forwards navigations, load errors and
 * page start and finish to the view model, which answers with events observed in onViewReady. A
 * success event ends the activity with the token as a result extra, failure opens a dialog, no
 * network shows a message, and a URL event reloads the WebView.
 */
package com.mirelix.lavendr.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.auth.AuthEvent.Failure
import com.mirelix.lavendr.auth.AuthEvent.LoadUrl
import com.mirelix.lavendr.auth.AuthEvent.LogInInstagramSuccess
import com.mirelix.lavendr.auth.AuthEvent.NoNetwork
import app.databinding.WebPageBinding
import app.ext.observeWith
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.showNoNetworkMessage
import util.showTwoActionDialog

class InstagramLoginActivity : ToolbarActivity(R.layout.web_page, ActivityTitleRes.up) {

    override val viewModel: InstagramLoginViewModel by viewModel()

    override val binding: WebPageBinding get() = getBinding()

    /**
     * LoadUrl is posted by the view model when a navigation follows a gateway page, sending the
     * WebView back to the authorization URL.
     */
    override fun onViewReady() {
        observeWith(viewModel.events) { event ->
            when (event) {
                is LogInInstagramSuccess -> {
                    // The caller reads the token from the result under this extra key; the intent
                    // names no component because it only carries data back.
                    val resultIntent = Intent().apply {
                        putExtra("extra_ig_auth_token", event.authenticationToken)
                    }
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
                is Failure -> openErrorDialog()
                is NoNetwork -> showNoNetworkMessage()
                is LoadUrl -> binding.webView.loadUrl(event.url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both clears run on every creation, including recreation, so the login always restarts
        // from the authorization URL without stored cookies, cache, history or form data.
        clearWebViewCache()
        clearCookies()
    }

    private fun clearWebViewCache() {
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        binding.webView.clearFormData()
    }

    private fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // Removal is asynchronous, so the WebView is set up only once it has completed.
        cookieManager.removeAllCookies { setupWebView() }
    }

    private fun openErrorDialog() {
        showTwoActionDialog(
            confirmText = resources.getString(android.R.string.ok),
            title = resources.getString(R.string.instagram_login_error_title),
            message = resources.getString(R.string.instagram_login_error_message),
            listener = null
        )
    }

    private fun setupWebView() {
        // The client is attached before loading so that page start, errors and redirects of the
        // first load already reach the view model.
        binding.webView.webViewClient = webViewClient
        try {
            binding.webView.settings.apply {
                cacheMode = WebSettings.LOAD_NO_CACHE
                databaseEnabled = false
                javaScriptEnabled = true
                domStorageEnabled = true
            }
        } catch (e: Exception) {
            // A settings failure is only logged; the authorization URL is still loaded.
            Logger.e("WEB ERR: ${e.localizedMessage}")
        }
        binding.webView.loadUrl(viewModel.authUrl)

    }

    /**
     * Set our [WebViewClient] to handle recieved responses and loading events from the WebView.
     */
    private inner class WebClient : WebViewClient() {

        /**
         * Returning true cancels the navigation in the WebView; the view model returns true for
         * the redirect URL and for the first navigation after a gateway page.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest
        ): Boolean = viewModel.handleUrl(request.url.toString())

        /**
         * Older overload taking a plain string, routed to the same view model check.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String) =
            viewModel.handleUrl(url)

        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int, description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // This older callback reports every error as a load failure, with no main-frame check.
            viewModel.onLoadError()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame != true) viewModel.onLoadError()
        }


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Start and finish toggle the view model's loading flag, so it is true only while a
            // page is loading.
            viewModel.showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            viewModel.hideLoading()
        }
    }

    private val webViewClient = WebClient()

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, InstagramLoginActivity::class.java)
    }
}
