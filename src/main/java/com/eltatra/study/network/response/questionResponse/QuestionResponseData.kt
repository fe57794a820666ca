/*
 * Holds one question entry of the list reply; every field is lateinit, with ids and counts stored
 * as Strings, so a key that is missing or null in the JSON makes its read throw.
 */
package com.eltatra.study.network.response.questionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionResponseData {

    @Expose
    @SerializedName("answer_id")
    lateinit var answerId: String

    @Expose
    @SerializedName("answered")
    lateinit var answered: String

    @Expose
    @SerializedName("best_answer_points")
    lateinit var bestAnswerPoints: String

    @Expose
    @SerializedName("created_at")
    lateinit var createdAt: String

    @Expose
    @SerializedName("id")
    lateinit var id: String

    @Expose
    @SerializedName("level_id")
    lateinit var levelId: String

    @Expose
    @SerializedName("level_title")
    lateinit var levelTitle: String

    /**
     * Typed Any, so Gson keeps the raw JSON shape, such as a String or a map; callers must check
     * the type before use.
     */
    @Expose
    @SerializedName("picture")
    lateinit var picture: Any

    @Expose
    @SerializedName("points")
    lateinit var points: String

    @Expose
    @SerializedName("reward_points")
    lateinit var rewardPoints: String

    @Expose
    @SerializedName("subject_icon")
    lateinit var subjectIcon: String

    @Expose
    @SerializedName("subject_id")
    lateinit var subjectId: String

    @Expose
    @SerializedName("subject_title")
    lateinit var subjectTitle: String

    @Expose
    @SerializedName("subject_uri")
    lateinit var subjectUri: String

    @Expose
    @SerializedName("title")
    lateinit var title: String

    /**
     * A count stored as a String; convert it before doing arithmetic, e.g. "3" must be parsed to
     * 3.
     */
    @Expose
    @SerializedName("total_answers")
    lateinit var totalAnswers: String

}
