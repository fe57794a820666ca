/*
 * Describes a user profile as parsed by Gson; every field is nullable and starts as null, so
 * missing keys leave null instead of failing.
 */
package com.eltatra.study.network.response.profileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileResponseData {

    /**
     * Typed Any, so Gson keeps whatever JSON shape arrives, such as a String or a map for an
     * object; callers must check the type before use.
     */
    @Expose
    @SerializedName("about_me")
    var aboutMe: Any? = null

    @Expose
    @SerializedName("answers_count")
    var answersCount: Int? = null

    @Expose
    @SerializedName("country_code")
    var countryCode: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("followers_count")
    var followersCount: Int? = null

    @Expose
    @SerializedName("following_count")
    var followingCount: Int? = null

    @Expose
    @SerializedName("gender")
    var gender: String? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("is_following")
    var isFollowing: Boolean? = null

    @Expose
    @SerializedName("level_id")
    var levelId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("photo")
    var photo: Any? = null

    /**
     * Stored as a String while the counts are Int; convert it before doing arithmetic, e.g. "120"
     * must be parsed to 120.
     */
    @Expose
    @SerializedName("points")
    var points: String? = null

    @Expose
    @SerializedName("questions_count")
    var questionsCount: Int? = null

    @Expose
    @SerializedName("rank")
    var rank: String? = null

    /**
     * Null when the key is missing but an empty list for an empty JSON array, so callers must
     * handle both cases.
     */
    @Expose
    @SerializedName("subjects")
    var subjects: List<ProfileResponseSubject>? = null

    @Expose
    @SerializedName("thanks_count")
    var thanksCount: Int? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

}
