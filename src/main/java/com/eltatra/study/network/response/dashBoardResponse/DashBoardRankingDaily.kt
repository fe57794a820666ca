/*
 * Holds one daily leaderboard row as Gson decodes it. Rank and points stay text and need parsing
 * before comparing or summing.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardRankingDaily {
    @SerializedName("gender")
    @Expose
    lateinit var gender: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    /**
     * Typed as Any, so Gson keeps the JSON value's own shape, such as a String for text or a
     * Double for a number.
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
