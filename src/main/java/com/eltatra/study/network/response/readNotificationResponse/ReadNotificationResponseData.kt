/*
 * Holds the nested notification object and the unread count Gson reads from JSON, each null if its
 * key is missing; notification is private, so only getNotification and setNotification expose it.
 */
package com.eltatra.study.network.response.readNotificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReadNotificationResponseData {
    @Expose
    @SerializedName("notification")
    private var notification: ReadNotificationResponseNotification? = null

    @Expose
    @SerializedName("unread")
    var unread: Int? = null

    fun getNotification(): ReadNotificationResponseNotification? = notification

    fun setNotification(notification: ReadNotificationResponseNotification) {
        this.notification = notification
    }
}
