// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService and RemoteMessage (push delivery, a host service).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A data message as the host delivers it. */
class RemoteMessage(val data: Map<String, String>)

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
