/*
 * Gson envelope with a nullable error flag and a nullable HomeWorkResponseData payload; either
 * stays null when its key is absent.
 */
package com.eltatra.study.network.response.homeWorkResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeWorkResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    var data: HomeWorkResponseData? = null
}
