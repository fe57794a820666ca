/*
 * Gson model carrying a DashBoardAnsweredUnAnswerData under "data" and a nullable "error" flag.
 */
package com.eltatra.study.network.response.userQuestionAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData

class UserQuestionAnswerResponse{

    /**
     * Unlike error, this is lateinit, so reading it throws if "data" never arrived.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: DashBoardAnsweredUnAnswerData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
