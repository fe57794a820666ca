/*
 * Wraps a settings object whose notifications entry Gson parses into
 * NotificationSettingResponseData; a missing entry leaves the property unset, and reading it
 * throws.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponseData

class LoginUserDataResponseSetting {
    @SerializedName("notifications")
    @Expose
    lateinit var notifications: NotificationSettingResponseData
}
