/*
 * Carries the full user profile returned with the reply: identity, token, points, rank, settings,
 * and embedded lists of the user's questions, answers, followers, followings, notifications and
 * videos. Nested objects and lists reuse the response types of other packages, so a change to
 * those types changes how this record parses. Most properties are lateinit, so the record only
 * works when the server sends every key; any absent or null key leaves the property unset, and it
 * throws on first read.
 */
package com.eltatra.study.network.response.fBLoginRegistration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.network.response.questionResponse.QuestionResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponseData

class FBLoginRegistrationResponseData {

    @SerializedName("about_me")
    @Expose
    lateinit var aboutMe: String

    @SerializedName("action")
    @Expose
    lateinit var action: String

    @SerializedName("answers")
    @Expose
    lateinit var answers: List<MyAnswerResponseData>

    @SerializedName("count")
    @Expose
    lateinit var count: FBLoginRegistrationResponseCount

    @SerializedName("country_code")
    @Expose
    lateinit var countryCode: String

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("email")
    @Expose
    lateinit var email: String

    @SerializedName("fb_uid")
    @Expose
    lateinit var fbUid: String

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
     * id and userChallenge are the only nullable members here, so they are the only ones callers
     * can test for absence without risking a read exception.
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
    lateinit var nextRank: FBLoginRegistrationResponseNextRank

    @SerializedName("notifications")
    @Expose
    lateinit var notifications: List<NotificationResponseData>

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    /**
     * Points arrive as String, so a JSON number such as 120 is stored as the text "120".
     */
    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("questions")
    @Expose
    lateinit var questions: List<QuestionResponseData>

    @SerializedName("rank")
    @Expose
    lateinit var rank: FBLoginRegistrationResponseRank

    @SerializedName("settings")
    @Expose
    lateinit var settings: FBLoginRegistrationResponseSetting

    @SerializedName("token")
    @Expose
    lateinit var token: String

    @SerializedName("user_challenge")
    @Expose
    var userChallenge: DashBoardUserChallenge? = null

    @SerializedName("username")
    @Expose
    lateinit var username: String

    /**
     * Any lets Gson store whatever JSON value arrives, for example a String; a null verified_at
     * still leaves it unset, and it throws on read.
     */
    @SerializedName("verified_at")
    @Expose
    lateinit var verifiedAt: Any

    @SerializedName("youtube_links")
    @Expose
    lateinit var youtubeLinks: List<YouTubeVideoResponseData>

}
