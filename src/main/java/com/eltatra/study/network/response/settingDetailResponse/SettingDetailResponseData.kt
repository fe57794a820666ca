/*
 * Gson model of a settings detail page, with a title and a description, each null when its key is
 * absent.
 */
package com.eltatra.study.network.response.settingDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SettingDetailResponseData {
    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
