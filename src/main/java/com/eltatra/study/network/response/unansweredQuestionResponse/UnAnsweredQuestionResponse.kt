/*
 * Maps a JSON reply to a nullable error flag and a list of question entries.
 */
package com.eltatra.study.network.response.unansweredQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData

class UnAnsweredQuestionResponse {

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * Elements use the field mapping of DashBoardAnsweredUnAnswerData; an absent list leaves data
     * unset and reading it throws.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: List<DashBoardAnsweredUnAnswerData>
}
