/*
 * Gson target for a reply whose "data" array is parsed as DashBoardAnsweredUnAnswerData items;
 * reading data throws if that key was absent or null.
 */
package com.eltatra.study.network.response.answeredQuestionAskResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData

class AnsweredQuestionAskResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<DashBoardAnsweredUnAnswerData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
