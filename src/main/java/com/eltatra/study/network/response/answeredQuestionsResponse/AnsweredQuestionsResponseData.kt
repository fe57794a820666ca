/*
 * Gson model of one answered-question entry. Each field takes the JSON value under its
 * @SerializedName key, and any key the server leaves out keeps its field null. Both point counts
 * arrive as strings, so callers must parse them before doing arithmetic.
 */
package com.eltatra.study.network.response.answeredQuestionsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnsweredQuestionsResponseData {
    @SerializedName("best_answer_points")
    @Expose
    var bestAnswerPoints: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("photo")
    @Expose
    var photo: String? = null

    @SerializedName("reward_points")
    @Expose
    var rewardPoints: String? = null

    @SerializedName("subject_title")
    @Expose
    var subjectTitle: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
