/*
 * Gson target for a list reply; both fields stay null when their keys are absent, so callers must
 * null-check data.
 */
package com.eltatra.study.network.response.answeredQuestionsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnsweredQuestionResponse {
    @SerializedName("data")
    @Expose
    var data: List<AnsweredQuestionsResponseData>? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
