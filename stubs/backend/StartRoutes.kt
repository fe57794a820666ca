// Part of the REST server's replacement (see Backend.kt): the calls the app makes on start.
package backend

import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRanking
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingWeekly
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardTopMemberData
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.network.response.subjectResponse.SubjectResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse

// Calls the app makes on start: the dashboard, video links, subjects, levels, notifications.
fun Backend.startRoutes() {
    route("GET", "all") { r ->
        val viewer = store.optionalUser(r)
        val newest = store.questions.sortedByDescending { it.createdAt }
        DashBoardResponse().apply {
            error = false
            data = DashBoardResponseData().apply {
                answered = r.page(newest.filter { store.answersOf(it).isNotEmpty() }).map { store.questionView(it, viewer) }
                unanswered = r.page(newest.filter { store.answersOf(it).isEmpty() }).map { store.questionView(it, viewer) }
                challenges = store.seed.challenges.map { store.challengeView(it) }
                topMembers = store.users.sortedByDescending { it.points }.take(3).map { u ->
                    DashBoardTopMemberData().apply { username = u.username; name = u.name; photo = u.photo; points = u.points.toString() }
                }
                rankings = DashBoardRanking().apply {
                    daily = store.rankingRows("daily") { DashBoardRankingDaily() }
                    weekly = store.rankingRows("weekly") { DashBoardRankingWeekly() }
                    monthly = store.rankingRows("monthly") { DashBoardRankingMonthly() }
                    quarterly = store.rankingRows("quarterly") { DashBoardRankingQuarterly() }
                }
                viewer?.let { store.activeChallenge(it) }?.let { userChallenge = store.userChallengeView(it) }
            }
        }
    }
    route("GET", "youtube/links") {
        YouTubeVideoResponse().apply { error = false; data = store.videoLinkViews() }
    }
    route("GET", "subjects") {
        SubjectResponse().apply {
            error = false
            data = store.seed.subjects.map { s -> SubjectResponseData().apply { id = s.id; title = s.title; iconUrl = s.icon } }
        }
    }
    route("GET", "levels") {
        LevelResponse().apply {
            error = false
            data = store.seed.levels.map { l -> LevelResponseData().apply { id = l.id; title = l.title } }
        }
    }
    route("GET", "user/notifications") { r ->
        val user = store.auth(r)
        NotificationResponse().apply {
            error = false
            data = r.page(store.notifications.filter { it.userId == user.id }.sortedByDescending { it.id }).map { store.notificationView(it) }
        }
    }
}

/** One period's leaderboard rows; the four period classes share their fields. */
fun <T : Any> Store.rankingRows(period: String, row: () -> T): List<T> =
    ranking(PERIOD_DAYS.getValue(period)).mapIndexed { i, (u, earned) ->
        row().setFields(
            "userId" to u.id.toString(), "username" to u.username, "name" to u.name, "gender" to u.gender,
            "photo" to (u.photo ?: ""), "points" to earned.toString(), "totalPoints" to u.points.toString(), "rank" to (i + 1).toString()
        )
    }
