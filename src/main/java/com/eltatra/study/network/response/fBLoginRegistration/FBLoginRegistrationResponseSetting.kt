/*
 * Wraps the user's settings, here only notification settings, which reuse the
 * NotificationSettingResponseData type from another response package; reading it throws if the key
 * was absent.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponseData

class FBLoginRegistrationResponseSetting {

    @SerializedName("notifications")
    @Expose
    lateinit var notifications: NotificationSettingResponseData


}
