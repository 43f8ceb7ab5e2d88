/*
 * Gives Config.Builder a configure call with named, defaulted arguments that are all passed on to
 * initialize.
 */
package app.ext

import android.app.Application

import config.Config

import java.net.URI

fun Config.Builder.configure(
        application: Application,
        appId: String,
        appKey: String,
        baseUri: URI? = null,
        changeHandler: ((String) -> Unit)? = null
    ) {
    // initialize takes changeHandler before baseUri.
    initialize(application, appId, appKey, changeHandler, baseUri)
}
