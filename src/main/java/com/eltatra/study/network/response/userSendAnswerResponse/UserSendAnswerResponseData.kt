/*
 * Gson model for one answer record in the answer-submission reply, with every field kept as a
 * String, counts and ids included.
 */
package com.eltatra.study.network.response.userSendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSendAnswerResponseData {

    @SerializedName("answer")
    @Expose
    lateinit var answer: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("question_id")
    @Expose
    lateinit var questionId: String

    @SerializedName("subject")
    @Expose
    lateinit var subject: String

    /**
     * A count held as text, so callers must parse it before doing arithmetic with it.
     */
    @SerializedName("total_thanks")
    @Expose
    lateinit var totalThanks: String

}
