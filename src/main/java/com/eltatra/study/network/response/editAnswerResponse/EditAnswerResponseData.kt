/*
 * Gson model returned for an edited answer. It carries the answer text, its question_id, and an
 * attachment with its attachment_type, all as nullable strings.
 */
package com.eltatra.study.network.response.editAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditAnswerResponseData {
    @SerializedName("answer")
    @Expose
    var answer: String? = null

    @SerializedName("attachment")
    @Expose
    var attachment: String? = null

    @SerializedName("attachment_type")
    @Expose
    var attachmentType: String? = null

    @SerializedName("question_id")
    @Expose
    var questionId: String? = null
}
