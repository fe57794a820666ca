/*
 * Gson reads a list of sent-answer entries under data, plus an error flag that stays null when its
 * key is absent.
 */
package com.eltatra.study.network.response.mySendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MySendAnswerResponse {

    @SerializedName("data")
    @Expose
    lateinit var data: List<MySendAnswerResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
