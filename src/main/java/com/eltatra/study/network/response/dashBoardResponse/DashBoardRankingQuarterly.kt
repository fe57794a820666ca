/*
 * Holds one quarterly leaderboard row decoded by Gson, with rank and points kept as text.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardRankingQuarterly {
    @SerializedName("gender")
    @Expose
    lateinit var gender: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * Typed String rather than Any as in the other period rows, so a JSON object or array here
     * makes Gson fail the whole response.
     */
    @SerializedName("photo")
    @Expose
    lateinit var photo: String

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
