package com.mirelix.lavendr

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * Starts the content providers the manifest declares (e.g. the Facebook SDK's start-up), as the
 * platform does when the app's process starts; the Robolectric host leaves them unstarted.
 */
fun Application.startManifestProviders() {
    val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers ?: return
    for (info in providers) {
        if (contentResolver.acquireContentProviderClient(info.authority)?.also { it.close() } != null) continue
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java), info.authority)
    }
}
