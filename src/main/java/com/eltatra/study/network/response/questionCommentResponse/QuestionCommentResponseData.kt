/*
 * Gson model holding only the comment id from the response, null when absent.
 */
package com.eltatra.study.network.response.questionCommentResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionCommentResponseData {
    @SerializedName("id")
    @Expose
    var id: String? = null
}
