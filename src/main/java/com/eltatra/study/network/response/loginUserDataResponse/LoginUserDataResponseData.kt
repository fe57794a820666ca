/*
 * Gson maps a user record's JSON object onto this class by key, parsing the nested count, rank,
 * next_rank and settings objects and the answer, follower, following, notification and question
 * lists with their own response classes. Each lateinit property stays unset when its key is
 * missing, and reading it then throws UninitializedPropertyAccessException.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.network.response.questionResponse.QuestionResponseData

class LoginUserDataResponseData {
    @SerializedName("about_me")
    @Expose
    lateinit var aboutMe: String

    @SerializedName("answers")
    @Expose
    lateinit var answers: List<MyAnswerResponseData>

    @SerializedName("count")
    @Expose
    lateinit var count: LoginUserDataResponseCount

    @SerializedName("country_code")
    @Expose
    lateinit var countryCode: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("email")
    @Expose
    lateinit var email: String

    @SerializedName("followers")
    @Expose
    lateinit var followers: List<FollowerResponseData>

    @SerializedName("followings")
    @Expose
    lateinit var followings: List<FollowingResponseData>

    @SerializedName("gender")
    @Expose
    lateinit var gender: String

    /**
     * The only nullable property here: it starts as null and stays null when the id key is
     * missing, so callers check it instead of catching an exception.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("level_id")
    @Expose
    lateinit var levelId: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("next_rank")
    @Expose
    lateinit var nextRank: LoginUserDataResponseNextRank

    @SerializedName("notifications")
    @Expose
    lateinit var notifications: List<NotificationResponseData>

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    /**
     * Typed String, so Gson accepts a JSON string or a number here; a number such as 120 arrives
     * as the text "120" and must be parsed before arithmetic.
     */
    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("questions")
    @Expose
    lateinit var questions: List<QuestionResponseData>

    @SerializedName("rank")
    @Expose
    lateinit var rank: LoginUserDataResponseRank

    @SerializedName("settings")
    @Expose
    lateinit var settings: LoginUserDataResponseSetting

    @SerializedName("token")
    @Expose
    lateinit var token: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

    /**
     * Typed Any, so Gson builds whatever the JSON holds: a String for text, a Double for a number,
     * or a map or list for nested data; check the type before use.
     */
    @SerializedName("verified_at")
    @Expose
    lateinit var verifiedAt: Any
}
