/*
 * Wraps a comment-list reply; data is a nullable list, so callers must tell a missing list apart
 * from an empty one.
 */
package com.eltatra.study.network.response.questionCommentListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionCommentListResponse {

    @Expose
    @SerializedName("data")
    var data: List<QuestionCommentListResponseData>? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
