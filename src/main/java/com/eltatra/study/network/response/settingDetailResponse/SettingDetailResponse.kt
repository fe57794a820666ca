/*
 * Maps a JSON reply with keys error and data onto nullable fields that stay null when a key is
 * missing.
 */
package com.eltatra.study.network.response.settingDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SettingDetailResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    var data: SettingDetailResponseData? = null
}
