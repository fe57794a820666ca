/*
 * Wraps a profile reply: a nullable data object and a nullable error flag, each null when the JSON
 * omits it.
 */
package com.eltatra.study.network.response.profileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileResponse {

    @Expose
    @SerializedName("data")
    var data: ProfileResponseData? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
