/*
 * Gson model of a homework detail reply: a data object plus an error flag, each null when its key
 * is absent.
 */
package com.eltatra.study.network.response.HomeWorkDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeWorkDetailResponse {
    @SerializedName("data")
    @Expose
    var data: HomeWorkDetailResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
