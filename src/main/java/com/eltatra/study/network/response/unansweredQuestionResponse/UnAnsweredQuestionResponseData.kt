/*
 * Describes one question record as Gson fills it, with ids, point values, counts and timestamps
 * all held as lateinit Strings, plus subject, author and level fields. A field whose key is
 * missing or null stays unset, and reading it throws UninitializedPropertyAccessException.
 */
package com.eltatra.study.network.response.unansweredQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UnAnsweredQuestionResponseData {
    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("level_id")
    @Expose
    lateinit var levelId: String

    @SerializedName("subject_id")
    @Expose
    lateinit var subjectId: String

    /**
     * Numeric JSON values still parse here because Gson's String adapter reads a number token as
     * its text, e.g. 5 becomes "5", so arithmetic needs a conversion such as toInt().
     */
    @SerializedName("total_answers")
    @Expose
    lateinit var totalAnswers: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("best_answer_points")
    @Expose
    lateinit var bestAnswerPoints: String

    @SerializedName("answer_id")
    @Expose
    lateinit var answerId: String

    @SerializedName("choose_best_answer_points")
    @Expose
    lateinit var chooseBestAnswerPoints: String

    @SerializedName("reward_points")
    @Expose
    lateinit var rewardPoints: String

    /**
     * Also a String, so a JSON 1 is stored as "1" and comparisons must use that text.
     */
    @SerializedName("answered")
    @Expose
    lateinit var answered: String

    @SerializedName("title")
    @Expose
    lateinit var title: String

    @SerializedName("picture")
    @Expose
    lateinit var picture: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("subject_title")
    @Expose
    lateinit var subjectTitle: String

    @SerializedName("subject_uri")
    @Expose
    lateinit var subjectUri: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("level_title")
    @Expose
    lateinit var levelTitle: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    /**
     * Stored as received; this class does no date or time formatting.
     */
    @SerializedName("time_ago")
    @Expose
    lateinit var timeAgo: String

}
