/*
 * Maps a JSON reply to a nullable error flag and a lateinit data object.
 */
package com.eltatra.study.network.response.unFollowResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UnFollowResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    lateinit var data: UnFollowResponseData
}
