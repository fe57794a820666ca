/*
 * Holds one monthly leaderboard row as Gson decodes it. Rank and point values are text, so compare
 * them only after parsing.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardRankingMonthly {
    @SerializedName("gender")
    @Expose
    lateinit var gender: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * As Any, this takes whatever Gson builds from the JSON value: a String for text, a Double for
     * a number, a map for an object.
     */
    @SerializedName("photo")
    @Expose
    lateinit var photo: Any

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("rank")
    @Expose
    lateinit var rank: String

    @SerializedName("total_points")
    @Expose
    lateinit var totalPoints: String

    @SerializedName("user_id")
    @Expose
    lateinit var userId: String

    @SerializedName("username")
    @Expose
    lateinit var username: String

}
