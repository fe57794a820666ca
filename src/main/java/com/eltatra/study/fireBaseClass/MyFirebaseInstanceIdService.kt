/*
 * Firebase messaging service whose only work is in onNewToken, which publishes each refreshed
 * token through shared constant state; received messages go to the base class and are otherwise
 * left unhandled.
 */
package com.eltatra.study.fireBaseClass

import com.eltatra.study.utils.Constants
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseInstanceIdService : FirebaseMessagingService() {
    /**
     * The new token is kept in Constants.fcm_token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Constants.fcm_token = token
        FirebaseInstanceId.getInstance().instanceId
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

}
