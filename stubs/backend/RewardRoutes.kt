// Part of the REST server's replacement (see Backend.kt): the leaderboard and reward calls.
package backend

import com.eltatra.study.network.response.brainListUserResponse.BrainListUserResponse
import com.eltatra.study.network.response.brainListUserResponse.BrainListUserResponseData
import com.eltatra.study.network.response.dailyClaimRewardVideoResponse.DailyClaimRewardVideoResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingWeekly
import com.eltatra.study.network.response.leaderBoardDailyResponse.LeaderBoardDailyResponse
import com.eltatra.study.network.response.leaderBoardMonthlyResponse.LeaderBoardMonthlyResponse
import com.eltatra.study.network.response.leaderBoardQuarterly.LeaderBoardQuarterlyResponse
import com.eltatra.study.network.response.leaderBoardWeeklyResponse.LeaderBordWeeklyResponse

// Calls of points and rewards.
fun Backend.rewardRoutes() {
    route("GET", "leaderboard/all") { r ->
        BrainListUserResponse().apply {
            error = false
            data = BrainListUserResponseData().apply {
                daily = r.top(store.rankingRows("daily") { DashBoardRankingDaily() })
                weekly = r.top(store.rankingRows("weekly") { DashBoardRankingWeekly() })
                monthly = r.top(store.rankingRows("monthly") { DashBoardRankingMonthly() })
                quarterly = r.top(store.rankingRows("quarterly") { DashBoardRankingQuarterly() })
            }
        }
    }
    route("GET", "leaderboard/daily") { r -> LeaderBoardDailyResponse().apply { error = false; data = r.top(store.rankingRows("daily") { DashBoardRankingDaily() }) } }
    route("GET", "leaderboard/weekly") { r -> LeaderBordWeeklyResponse().apply { error = false; data = r.top(store.rankingRows("weekly") { DashBoardRankingWeekly() }) } }
    route("GET", "leaderboard/monthly") { r -> LeaderBoardMonthlyResponse().apply { error = false; data = r.top(store.rankingRows("monthly") { DashBoardRankingMonthly() }) } }
    route("GET", "leaderboard/quarterly") { r -> LeaderBoardQuarterlyResponse().apply { error = false; data = r.top(store.rankingRows("quarterly") { DashBoardRankingQuarterly() }) } }
    route("POST", "user/video/ended") { r ->
        val user = store.auth(r)
        val points = store.seed.points.getValue("video")
        store.award(user, points, "video")
        DailyClaimRewardVideoResponse().apply { error = false; data = points }
    }
}

private fun <T> Request.top(rows: List<T>) = rows.take(int("limit", 30))
