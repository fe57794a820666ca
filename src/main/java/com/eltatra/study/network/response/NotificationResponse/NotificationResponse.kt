/*
 * Gson model of a notification list reply; data is lateinit, so reading it throws when the JSON
 * had no data key.
 */
package com.eltatra.study.network.response.NotificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<NotificationResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
