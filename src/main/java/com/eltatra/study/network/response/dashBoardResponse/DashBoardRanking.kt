/*
 * Groups the dashboard leaderboard into daily, monthly, quarterly and weekly lists, each decoded
 * by Gson into its own entry class.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardRanking {
    /**
     * A missing period key leaves that list unset, and reading it throws.
     */
    @SerializedName("daily")
    @Expose
    lateinit var daily: List<DashBoardRankingDaily>

    @SerializedName("monthly")
    @Expose
    lateinit var monthly: List<DashBoardRankingMonthly>

    @SerializedName("quarterly")
    @Expose
    lateinit var quarterly: List<DashBoardRankingQuarterly>

    @SerializedName("weekly")
    @Expose
    lateinit var weekly: List<DashBoardRankingWeekly>

}
