/*
 * Gson model for the server's question-submission reply, holding a list of question records and an
 * error flag.
 */
package com.eltatra.study.network.response.userSendQuestion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSendQuestionResponse{

    @SerializedName("data")
    @Expose
    lateinit var data: List<UserSendQuestionResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
