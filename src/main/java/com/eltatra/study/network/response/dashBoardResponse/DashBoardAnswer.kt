/*
 * Models one answer on a dashboard question, which Gson fills from snake_case keys; counters such
 * as stars, thanks and votes stay strings. The thanks and vote IDs each have a stored field plus a
 * read-only alias under a renamed JVM getter. Two unannotated Boolean flags start false.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardAnswer{

    @Expose
    @SerializedName("answer")
    var answer: String? = null

    /**
     * Because the type is Any?, Gson keeps whatever JSON value arrives: a string stays a String, a
     * number becomes a Double, an object becomes a map and an array becomes a list. The same holds
     * for explanation.
     */
    @Expose
    @SerializedName("attachment")
    var attachment: Any? = null

    @Expose
    @SerializedName("attachment_type")
    var attachmentType: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("explanation")
    var explanation: Any? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    @Expose
    @SerializedName("selected")
    var selected: String? = null

    @Expose
    @SerializedName("star")
    var star: String? = null

    /**
     * Renaming the getter to getThanksId replaces the default getThanks_id. The setter is spelled
     * setThanksID, with a capital D, for Java callers.
     */
    @Expose
    @SerializedName("thanks_id")
    @get:JvmName("getThanksId")
    @set:JvmName("setThanksID")
    var thanks_id: String? = null
    /**
     * This read-only alias has no backing field, so Gson neither reads nor writes it. Its getter
     * is named thanksIdOf because getThanksId is already taken above.
     */
    @get:JvmName("thanksIdOf") val thanksId: String? get() = thanks_id

    @Expose
    @SerializedName("total_comments")
    var totalComments: String? = null

    @Expose
    @SerializedName("total_reports")
    var totalReports: String? = null

    @Expose
    @SerializedName("total_stars")
    var totalStars: String? = null

    @Expose
    @SerializedName("total_thanks")
    var totalThanks: String? = null

    @Expose
    @SerializedName("total_votes")
    var totalVotes: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: String? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

    @Expose
    @SerializedName("verified")
    var verified: String? = null

    @Expose
    @SerializedName("vote_id")
    @get:JvmName("getVoteId")
    @set:JvmName("setVoteId")
    var vote_id: String? = null
    /**
     * Same pattern as thanksId: it returns vote_id, and the getter name voteIdOf avoids a clash
     * with getVoteId.
     */
    @get:JvmName("voteIdOf") val voteId: String? get() = vote_id

    var alreadyThanks : Boolean = false
    var alreadyVoted : Boolean = false
}
