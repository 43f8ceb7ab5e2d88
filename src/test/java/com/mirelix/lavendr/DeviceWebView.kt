package com.mirelix.lavendr

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.concurrent.thread
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** The device is online: Robolectric's network lacks the internet capability the app checks before it calls out. */
fun Context.goOnline() {
    val network = getSystemService(ConnectivityManager::class.java)!!
    shadowOf(network.getNetworkCapabilities(network.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * The device's WebView (install with `@Config(shadows = [DeviceWebView::class])`): Robolectric's records loadUrl and
 * loads nothing. This one loads pages as a browser would, and no more. Every site is on this machine: a page is
 * fetched from the backend stand-in (`lavendr.backend.url`), whose pages stand for the user logging in and approving.
 * It follows the redirects (Location headers) and hands each URL to the app's WebViewClient as a WebView does:
 * shouldOverrideUrlLoading for each redirect (the app may take it over), onPageStarted and onPageFinished for the
 * page that loads, onReceivedError when none can be fetched. No HTML or script runs.
 */
@Implements(WebView::class)
class DeviceWebView : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        fetch(url)
    }

    private fun fetch(url: String): Thread = thread {
        val host = System.getProperty("lavendr.backend.url")!!.toHttpUrl()
        val request = Request.Builder().url(url.toHttpUrl().newBuilder().scheme(host.scheme).host(host.host).port(host.port).build())
        val answer = runCatching { client.newCall(request.build()).execute().use { it.isRedirect to it.header("Location") } }
        Handler(Looper.getMainLooper()).post {
            val app = webViewClient ?: WebViewClient()
            val (redirect, location) = answer.getOrElse {
                @Suppress("DEPRECATION") app.onReceivedError(view, WebViewClient.ERROR_CONNECT, it.toString(), url)
                return@post
            }
            if (redirect && location != null) {
                val next = url.toHttpUrl().resolve(location).toString()
                if (!app.shouldOverrideUrlLoading(view, redirectRequest(next))) fetch(next)
            } else {
                app.onPageStarted(view, url, null)
                app.onPageFinished(view, url)
            }
        }
    }

    private fun redirectRequest(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private companion object {
        val client = OkHttpClient.Builder().followRedirects(false).build()
    }
}
