/*
 * Gson decodes a reply into one data object and a nullable error; reading data throws if "data"
 * was missing.
 */
package com.eltatra.study.network.response.followResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FollowResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: FollowResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
