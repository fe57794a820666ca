/*
 * Wraps a single-comment reply: a nullable data object and a nullable error flag, each null if the
 * JSON omits it.
 */
package com.eltatra.study.network.response.questionCommentResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionCommentResponse {

    @Expose
    @SerializedName("data")
    var data: QuestionCommentResponseData? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
