/*
 * Gson model of a full user profile. Account fields are strings; the activity counts (questions,
 * answers, thanks, followers, following) are Int; the current rank comes with a nested
 * UserProfileNextRankResponse for the next one. Every field stays null when its key is missing, so
 * readers must null-check even the counts.
 */
package com.eltatra.study.network.response.userProfileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserProfileResponseData {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("username")
    @Expose
    var username: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("level_id")
    @Expose
    var levelId: String? = null

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = null

    @SerializedName("photo")
    @Expose
    var photo: String? = null

    @SerializedName("about_me")
    @Expose
    var aboutMe: String? = null

    /**
     * Text, unlike the Int counts below.
     */
    @SerializedName("points")
    @Expose
    var points: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    /**
     * Typed Any?, so Gson fills it with whatever JSON type arrives: null, a String, a Double for
     * numbers or a map for objects.
     */
    @SerializedName("verified_at")
    @Expose
    var verifiedAt: Any? = null

    @SerializedName("questions")
    @Expose
    var questions: Int? = null

    @SerializedName("answers")
    @Expose
    var answers: Int? = null

    @SerializedName("thanks")
    @Expose
    var thanks: Int? = null

    @SerializedName("followers")
    @Expose
    var followers: Int? = null

    @SerializedName("following")
    @Expose
    var following: Int? = null

    @SerializedName("rank")
    @Expose
    var rank: String? = null

    @SerializedName("next_rank")
    @Expose
    var nextRank: UserProfileNextRankResponse? = null
}
