/*
 * Gson model of a full user payload: profile fields, a token, and lists of questions, answers,
 * notifications, video links, followers and followings, plus rank, next rank, settings and counts.
 * Only id and userChallenge are nullable. Every other field is lateinit, so reading a field whose
 * key was missing or null throws UninitializedPropertyAccessException. The nested types come from
 * several sibling response packages, and @Expose only matters when Gson is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseCount
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseNextRank
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseRank
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseSetting
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.network.response.questionResponse.QuestionResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponseData

class FbForRegistrationResponseData {

    /**
     * Each list must be present in the JSON, even if empty, before code reads it; an empty array
     * gives an empty list, not an error.
     */
    @SerializedName("questions")
    @Expose
    lateinit var questions: List<QuestionResponseData>

    @SerializedName("answers")
    @Expose
    lateinit var answers: List<MyAnswerResponseData>

    @SerializedName("notifications")
    @Expose
    lateinit var notifications: List<NotificationResponseData>

    @SerializedName("youtube_links")
    @Expose
    lateinit var youtubeLinks: List<YouTubeVideoResponseData>


    @SerializedName("followers")
    @Expose
    lateinit var followers: List<FollowerResponseData>


    @SerializedName("followings")
    @Expose
    lateinit var followings: List<FollowingResponseData>

    /**
     * rank, nextRank, settings and count are single nested objects that Gson builds from the
     * fBLoginRegistration types.
     */
    @SerializedName("rank")
    @Expose
    lateinit var rank: FBLoginRegistrationResponseRank

    @SerializedName("next_rank")
    @Expose
    lateinit var nextRank: FBLoginRegistrationResponseNextRank

    @SerializedName("settings")
    @Expose
    lateinit var settings: FBLoginRegistrationResponseSetting

    /**
     * count uses FBLoginRegistrationResponseCount, not the LoginUserDataResponseCount type in this
     * package.
     */
    @SerializedName("count")
    @Expose
    lateinit var count: FBLoginRegistrationResponseCount

    /**
     * id is a nullable Int, so it stays null when the key is absent.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("username")
    @Expose
    lateinit var username: String

    @SerializedName("email")
    @Expose
    lateinit var email: String

    @SerializedName("fb_uid")
    @Expose
    lateinit var fbUid: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: String

    @SerializedName("country_code")
    @Expose
    lateinit var countryCode: String

    /**
     * levelId and points are Strings, so any arithmetic or numeric ordering needs parsing first.
     */
    @SerializedName("level_id")
    @Expose
    lateinit var levelId: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("action")
    @Expose
    lateinit var action: String


    @SerializedName("about_me")
    @Expose
    lateinit var aboutMe: String


    @SerializedName("gender")
    @Expose
    lateinit var gender: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * With the type Any, verifiedAt holds whatever JSON value arrives; a JSON null still makes it
     * throw on read.
     */
    @SerializedName("verified_at")
    @Expose
    lateinit var verifiedAt: Any

    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("token")
    @Expose
    lateinit var token: String

    /**
     * Gson fills these untyped elements with its default types: numbers become Double and objects
     * become maps.
     */
    @SerializedName("user_challenge")
    @Expose
    var userChallenge: List<Any>? = null

}
