/*
 * Gson decodes a reply whose "data" array becomes a list; error is null, and reading data throws,
 * when their key is absent.
 */
package com.eltatra.study.network.response.followerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FollowerResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<FollowerResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
