/*
 * Gson envelope for monthly rankings: a nullable error flag plus a list of rows.
 */
package com.eltatra.study.network.response.leaderBoardMonthlyResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly

class LeaderBoardMonthlyResponse {

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * This list holds DashBoardRankingMonthly rows; reading it throws if the key was missing or
     * null.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: List<DashBoardRankingMonthly>
}
