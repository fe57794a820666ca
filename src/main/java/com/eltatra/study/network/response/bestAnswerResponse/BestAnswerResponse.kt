/*
 * Gson target wrapping one BestAnswerResponseData; data is lateinit, so a missing key throws on
 * access rather than giving null.
 */
package com.eltatra.study.network.response.bestAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BestAnswerResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: BestAnswerResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
