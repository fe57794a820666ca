/*
 * Gson model of one comment on a question. It holds the comment text; the ids of the comment, the
 * question and the writing user; and created_at and updated_at. All of these stay nullable strings
 * and are never parsed.
 */
package com.eltatra.study.network.response.questionCommentListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionCommentListResponseData {
    @SerializedName("comment_text")
    @Expose
    var commentText: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("question_id")
    @Expose
    var questionId: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("user_id")
    @Expose
    var userId: String? = null
}
