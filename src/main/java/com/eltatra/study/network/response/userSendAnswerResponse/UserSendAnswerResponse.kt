/*
 * Gson model for the server's answer-submission reply, holding a list of answer records and an
 * error flag.
 */
package com.eltatra.study.network.response.userSendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSendAnswerResponse{

    @SerializedName("data")
    @Expose
    lateinit var data: List<UserSendAnswerResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
