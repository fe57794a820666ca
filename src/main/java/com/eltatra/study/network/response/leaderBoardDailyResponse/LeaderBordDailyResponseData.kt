/*
 * Gson model of one daily leaderboard row. Every field is lateinit, so reading any field whose key
 * was absent or null throws.
 */
package com.eltatra.study.network.response.leaderBoardDailyResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LeaderBordDailyResponseData {

    /**
     * rank, points and totalPoints are Strings, so sorting them as text puts "10" before "9".
     */
    @SerializedName("rank")
    @Expose
    lateinit var rank: String

    @SerializedName("user_id")
    @Expose
    lateinit var userId: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

    /**
     * With the type Any, Gson stores whatever JSON value arrives, such as a String, or a map for
     * an object.
     */
    @SerializedName("photo")
    @Expose
    lateinit var photo: Any

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("total_points")
    @Expose
    lateinit var totalPoints: String

}
