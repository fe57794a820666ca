package com.eltatra.study.network.response.brainListUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingWeekly

/**
 * Each period list parses its entries as the matching DashBoardRanking type from
 * dashBoardResponse, so those classes define each entry's JSON fields.
 */
class BrainListUserResponseData {
    /**
     * A missing period key leaves its list null, while an empty JSON array gives an empty list.
     * Callers must handle both cases.
     */
    @SerializedName("daily")
    @Expose
    @JvmField var daily: List<DashBoardRankingDaily>? = null


    @SerializedName("weekly")
    @Expose
    @JvmField var weekly: List<DashBoardRankingWeekly>? = null


    @SerializedName("monthly")
    @Expose
    @JvmField var monthly: List<DashBoardRankingMonthly>? = null


    @SerializedName("quarterly")
    @Expose
    @JvmField var quarterly: List<DashBoardRankingQuarterly>? = null

    fun getDaily(): List<DashBoardRankingDaily>? = daily

    fun setDaily(daily: List<DashBoardRankingDaily>) {
        this.daily = daily
    }

    fun getWeekly(): List<DashBoardRankingWeekly>? = weekly

    fun setWeekly(weekly: List<DashBoardRankingWeekly>) {
        this.weekly = weekly
    }

    fun getMonthly(): List<DashBoardRankingMonthly>? = monthly

    fun setMonthly(monthly: List<DashBoardRankingMonthly>) {
        this.monthly = monthly
    }

    fun getQuarterly(): List<DashBoardRankingQuarterly>? = quarterly

    fun setQuarterly(quarterly: List<DashBoardRankingQuarterly>) {
        this.quarterly = quarterly
    }
}
