/*
 * Gson envelope for quarterly rankings: a nullable error flag plus a list of rows.
 */
package com.eltatra.study.network.response.leaderBoardQuarterly

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly

class LeaderBoardQuarterlyResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * This list holds DashBoardRankingQuarterly rows; reading it throws if the key was missing or
     * null.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: List<DashBoardRankingQuarterly>
}
