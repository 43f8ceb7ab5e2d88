// Stand-in for Firebase Cloud Messaging's message: its data payload and optional notification part.
package com.google.firebase.messaging

import android.net.Uri

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    class Notification(
        val title: String?,
        val body: String?,
        val imageUrl: Uri? = null,
        val defaultSound: Boolean = false,
    )
}
