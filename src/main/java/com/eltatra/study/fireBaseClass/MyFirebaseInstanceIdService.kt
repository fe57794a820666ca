package com.eltatra.study.fireBaseClass

import com.eltatra.study.utils.Constants
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseInstanceIdService : FirebaseMessagingService() {
    /**
     * The new token s is kept in Constants.fcm_token.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Constants.fcm_token = s
        val refreshedToken = FirebaseInstanceId.getInstance()
        refreshedToken.instanceId
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

}
