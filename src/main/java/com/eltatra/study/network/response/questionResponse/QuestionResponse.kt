/*
 * Wraps a question-list reply; the lateinit list throws on access if the JSON had no data, unlike
 * an empty array.
 */
package com.eltatra.study.network.response.questionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionResponse {

    @Expose
    @SerializedName("data")
    lateinit var data: List<QuestionResponseData>

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
