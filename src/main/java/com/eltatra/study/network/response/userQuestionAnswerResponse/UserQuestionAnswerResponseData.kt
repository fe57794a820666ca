/*
 * Gson model of one question together with its list of answers, its point values, its level and
 * subject, and the user who posted it, each mapped from a snake_case JSON key.
 */
package com.eltatra.study.network.response.userQuestionAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserQuestionAnswerResponseData {
    /**
     * Every field except totalAnswers is lateinit, so Gson fills it by reflection, and a key
     * missing from the JSON leaves that property throwing UninitializedPropertyAccessException on
     * its first read.
     */
    @SerializedName("answer_id")
    @Expose
    lateinit var answerId: String

    @SerializedName("answered")
    @Expose
    lateinit var answered: String

    @SerializedName("answers")
    @Expose
    lateinit var answers: List<UserQuestionAnsweranswer>

    /**
     * Point values are declared as String, so callers must parse them before doing arithmetic: "5"
     * plus "3" joins the two strings into "53" rather than adding them to 8.
     */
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
     * Because this is typed Any, Gson stores whatever shape the JSON value has, such as a String,
     * a Double for a number, or a map for an object.
     */
    @SerializedName("picture")
    @Expose
    lateinit var picture: Any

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

    @SerializedName("title")
    @Expose
    lateinit var title: String

    /**
     * This is the only nullable numeric field, so it stays null instead of throwing when the key
     * is absent.
     */
    @SerializedName("total_answers")
    @Expose
    var totalAnswers: Int? = null

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("user_id")
    @Expose
    lateinit var userId: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
