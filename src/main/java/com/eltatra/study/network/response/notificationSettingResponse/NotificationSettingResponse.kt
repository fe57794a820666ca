/*
 * Holds a Gson-parsed notification-settings reply: a lateinit data object, which throws if read
 * before being set, plus a nullable error flag.
 */
package com.eltatra.study.network.response.notificationSettingResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationSettingResponse {

    @Expose
    @SerializedName("data")
    lateinit var data: NotificationSettingResponseData

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
