/*
 * Receives the question record returned after an edit, with one nullable property per JSON key, so
 * any key the reply omits stays null.
 */
package com.eltatra.study.network.response.editQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditQuestionResponseData {

    @SerializedName("active")
    @Expose
    var active: String? = null

    /**
     * Typed Any, so Gson fills it with whatever JSON shape arrives: a String, a Double for
     * numbers, a map, a list or null.
     */
    @SerializedName("admin_note")
    @Expose
    var adminNote: Any? = null

    @SerializedName("answer_id")
    @Expose
    var answerId: String? = null

    @SerializedName("answered")
    @Expose
    var answered: String? = null

    @SerializedName("best_answer_points")
    @Expose
    var bestAnswerPoints: String? = null

    @SerializedName("choose_best_answer_points")
    @Expose
    var chooseBestAnswerPoints: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    /**
     * id is the only Int here, so a non-numeric id in the reply makes Gson fail the whole parse.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("level_id")
    @Expose
    var levelId: String? = null

    @SerializedName("picture")
    @Expose
    var picture: Any? = null

    /**
     * Points values are kept as String; Gson reads a bare JSON number such as 5 into the text "5",
     * so callers must parse it before doing arithmetic.
     */
    @SerializedName("points")
    @Expose
    var points: String? = null

    @SerializedName("reward_points")
    @Expose
    var rewardPoints: String? = null

    @SerializedName("site_fees_points")
    @Expose
    var siteFeesPoints: String? = null

    @SerializedName("subject_id")
    @Expose
    var subjectId: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("user_id")
    @Expose
    var userId: String? = null

    @SerializedName("verified")
    @Expose
    var verified: String? = null

}
