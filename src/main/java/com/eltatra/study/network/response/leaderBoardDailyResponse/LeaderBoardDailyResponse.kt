/*
 * Gson envelope for daily rankings: a nullable error flag plus a list of rows.
 */
package com.eltatra.study.network.response.leaderBoardDailyResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily

class LeaderBoardDailyResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * This list holds DashBoardRankingDaily rows from the dashBoard package; reading it throws if
     * the key was missing or null.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: List<DashBoardRankingDaily>
}
