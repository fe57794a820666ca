/*
 * Wraps a reply whose data object Gson parses as ReadNotificationResponseData, with error null
 * when its key is absent; data is @JvmField, so getData does not clash.
 */
package com.eltatra.study.network.response.readNotificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReadNotificationResponse {
    @Expose
    @SerializedName("data")
    @JvmField var data: ReadNotificationResponseData? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

    fun getData(): ReadNotificationResponseData? = data

    fun setData(data: ReadNotificationResponseData) {
        this.data = data
    }
}
