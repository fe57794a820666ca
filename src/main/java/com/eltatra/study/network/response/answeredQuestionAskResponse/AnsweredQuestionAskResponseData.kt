/*
 * Gson target for one question entry: its answer, point, level and subject fields are each read
 * straight from the matching JSON key.
 */
package com.eltatra.study.network.response.answeredQuestionAskResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnsweredQuestionAskResponseData {
    /**
     * Every property here is lateinit, so reading one whose key was missing or null throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    @SerializedName("answer_id")
    @Expose
    lateinit var answerId: String

    @SerializedName("answered")
    @Expose
    lateinit var answered: String

    @SerializedName("best_answer_points")
    @Expose
    lateinit var bestAnswerPoints: String

    @SerializedName("choose_best_answer_points")
    @Expose
    lateinit var chooseBestAnswerPoints: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("level_id")
    @Expose
    lateinit var levelId: String

    @SerializedName("level_title")
    @Expose
    lateinit var levelTitle: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    /**
     * Typed Any, so Gson picks the runtime type from the JSON: a string stays String, a number
     * becomes Double by default, and an object becomes a map.
     */
    @SerializedName("picture")
    @Expose
    lateinit var picture: Any

    /**
     * Gson's String adapter also accepts JSON numbers and booleans, so "points": 10 is stored as
     * "10"; convert it before doing arithmetic.
     */
    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("reward_points")
    @Expose
    lateinit var rewardPoints: String

    @SerializedName("subject_id")
    @Expose
    lateinit var subjectId: String

    @SerializedName("subject_title")
    @Expose
    lateinit var subjectTitle: String

    @SerializedName("subject_uri")
    @Expose
    lateinit var subjectUri: String

    @SerializedName("time_ago")
    @Expose
    lateinit var timeAgo: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

    @SerializedName("total_answers")
    @Expose
    lateinit var totalAnswers: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
