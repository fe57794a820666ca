/*
 * Gson reads a list of answer entries under data, plus an error flag that stays null when its key
 * is absent.
 */
package com.eltatra.study.network.response.myAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyAnswerResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<MyAnswerResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
