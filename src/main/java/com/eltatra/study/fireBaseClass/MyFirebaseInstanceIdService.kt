package com.eltatra.study.fireBaseClass

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseInstanceIdService : FirebaseMessagingService() {
    /**
     * The new token s is not kept; only the instance id is requested.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        val refreshedToken = FirebaseInstanceId.getInstance()
        refreshedToken.instanceId
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

}
