/*
 * Holds one dashboard question record as Gson reads it from JSON: each field is filled by
 * reflection from the key named in its @SerializedName, and @Expose only matters if the Gson
 * instance excludes unannotated fields. Every field here is lateinit, so reading one throws
 * UninitializedPropertyAccessException when its key was absent or null in the JSON, and callers
 * must read only keys the server sends.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardUnAnsweredData {
    @SerializedName("active")
    @Expose
     lateinit var active: String
    /**
     * Typed Any, so Gson picks the runtime type from the JSON value: a map for an object, a Double
     * for a number, a String, or a list.
     */
    @SerializedName("admin_note")
    @Expose
     lateinit var adminNote: Any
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
     lateinit var photo: Any
    @SerializedName("picture")
    @Expose
     lateinit var picture: Any
    /**
     * Points and counts are Strings; Gson stores a JSON number here as its text, e.g. 5 becomes
     * "5", so any arithmetic needs a parse first.
     */
    @SerializedName("points")
    @Expose
     lateinit var points: String
    @SerializedName("reward_points")
    @Expose
     lateinit var rewardPoints: String
    @SerializedName("site_fees_points")
    @Expose
     lateinit var siteFeesPoints: String
    @SerializedName("subject_icon")
    @Expose
     lateinit var subjectIcon: String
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
    @SerializedName("total_answers")
    @Expose
     lateinit var totalAnswers: String
    @SerializedName("updated_at")
    @Expose
     lateinit var updatedAt: String
    @SerializedName("user_id")
    @Expose
     lateinit var userId: String
    @SerializedName("username")
    @Expose
     lateinit var username: String
    /**
     * Gson fills this with a list; an empty JSON array gives an empty list rather than leaving the
     * field unset.
     */
    @SerializedName("answers")
    @Expose
     lateinit var answers: List<DashBoardAnswer>
}
