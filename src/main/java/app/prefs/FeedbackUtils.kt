/*
 * Opens a chooser for composing a feedback email addressed from string resources, with the
 * installed version name in the body. Any failure, such as missing package info or no app to
 * handle the intent, shows a generic error toast and is logged.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import app.ext.showToastResource
import logging.Logger
import com.mirelix.lavendr.R

fun Context.sendFeedbackEmail() {
    try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val version = pInfo.versionName

        val emailIntent = Intent(android.content.Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.P5)))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.w0))
        // The leading blank lines leave room for the user's text above the version line.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nSurge, Version $version, Android")
        startActivity(Intent.createChooser(emailIntent, ""))
    } catch (e: Exception) {
        showToastResource(R.string.c6)
        Logger.logError(e.toString())
    }
}
