/*
 * Wraps a report reply; data is lateinit, so reading it throws if the JSON carried no data object.
 */
package com.eltatra.study.network.response.questionReportResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionReportResponse {

    @Expose
    @SerializedName("data")
    lateinit var data: QuestionReportResponseData

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
