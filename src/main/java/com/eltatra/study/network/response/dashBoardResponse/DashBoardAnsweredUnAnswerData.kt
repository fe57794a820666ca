/*
 * Models one dashboard question, answered or not, with its subject, level, point values and nested
 * answers, all parsed by Gson from snake_case keys. Numeric values such as points and
 * total_answers arrive as strings, and answered is a string rather than a Boolean. Four store
 * functions let callers replace the title, answer count, picture and answers with non-null values
 * after parsing.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardAnsweredUnAnswerData{

    @Expose
    @SerializedName("active")
    var active: String? = null

    /**
     * Because the type is Any?, Gson accepts any JSON shape here, as it also does for photo below;
     * a JSON number lands as a Double and an object as a map.
     */
    @Expose
    @SerializedName("admin_note")
    var adminNote: Any? = null

    @Expose
    @SerializedName("answer_id")
    var answerId: String? = null

    @Expose
    @SerializedName("answered")
    var answered: String? = null

    /**
     * Each element is a DashBoardAnswer. An absent answers key leaves this null rather than an
     * empty list.
     */
    @Expose
    @SerializedName("answers")
    var answers: List<DashBoardAnswer>? = null

    @Expose
    @SerializedName("best_answer_points")
    var bestAnswerPoints: String? = null

    @Expose
    @SerializedName("choose_best_answer_points")
    var chooseBestAnswerPoints: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("level_id")
    var levelId: String? = null

    @Expose
    @SerializedName("level_title")
    var levelTitle: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("photo")
    var photo: Any? = null

    @Expose
    @SerializedName("picture")
    var picture: String? = null

    @Expose
    @SerializedName("points")
    var points: String? = null

    @Expose
    @SerializedName("reward_points")
    var rewardPoints: String? = null

    @Expose
    @SerializedName("site_fees_points")
    var siteFeesPoints: String? = null

    @Expose
    @SerializedName("subject_icon")
    var subjectIcon: String? = null

    @Expose
    @SerializedName("subject_id")
    var subjectId: String? = null

    @Expose
    @SerializedName("subject_title")
    var subjectTitle: String? = null

    @Expose
    @SerializedName("subject_uri")
    var subjectUri: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("total_answers")
    var totalAnswers: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: String? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

    /**
     * After erasure these functions would share JVM signatures with the property setters, such as
     * setTitle(String), so JvmName exposes them to Java as storeTitle, storeTotalAnswers,
     * storePicture and storeAnswers. Unlike the property setters, they accept only non-null
     * values.
     */
    @JvmName("storeTitle") fun setTitle(title: String) { this.title = title }
    @JvmName("storeTotalAnswers") fun setTotalAnswers(totalAnswers: String) { this.totalAnswers = totalAnswers }
    @JvmName("storePicture") fun setPicture(picture: String) { this.picture = picture }
    @JvmName("storeAnswers") fun setAnswers(answers: List<DashBoardAnswer>) { this.answers = answers }
}
