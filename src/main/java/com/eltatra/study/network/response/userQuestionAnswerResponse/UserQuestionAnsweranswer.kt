/*
 * Gson model of a single answer, holding its text, attachment, counters, selection flag and
 * author, with user_id kept private behind explicit accessor methods.
 */
package com.eltatra.study.network.response.userQuestionAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserQuestionAnsweranswer {
    @SerializedName("answer")
    @Expose
    lateinit var answer: String

    /**
     * Both attachment and explanation are typed Any, so their runtime type follows the JSON value:
     * Gson gives a Double for 3 and a map for an object.
     */
    @SerializedName("attachment")
    @Expose
    lateinit var attachment: Any

    @SerializedName("attachment_type")
    @Expose
    lateinit var attachmentType: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("explanation")
    @Expose
    lateinit var explanation: Any

    @SerializedName("id")
    @Expose
    lateinit var id: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("selected")
    @Expose
    lateinit var selected: String

    /**
     * The counters are strings, so parse them before comparing, because as text "10" sorts before
     * "9".
     */
    @SerializedName("total_comments")
    @Expose
    lateinit var totalComments: String

    @SerializedName("total_reports")
    @Expose
    lateinit var totalReports: String

    @SerializedName("total_stars")
    @Expose
    lateinit var totalStars: String

    @SerializedName("total_thanks")
    @Expose
    lateinit var totalThanks: String

    @SerializedName("total_votes")
    @Expose
    lateinit var totalVotes: String

    /**
     * This field is private, so the two methods below are the only way to reach it from code,
     * although Gson still writes it directly by reflection.
     */
    @SerializedName("user_id")
    @Expose
    private lateinit var user_id: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

    /**
     * Throws UninitializedPropertyAccessException if neither the JSON nor setUserIs has supplied a
     * value.
     */
    fun getUserId(): String {
        return user_id
    }

    fun setUserIs(user_id: String) {
        this.user_id = user_id
    }
}
