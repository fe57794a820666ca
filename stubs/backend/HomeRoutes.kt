// Part of the REST server's replacement (see Backend.kt): the home tabs' calls.
package backend

import com.eltatra.study.network.response.answeredQuestionAskResponse.AnsweredQuestionAskResponse
import com.eltatra.study.network.response.dailyClaimRewardVideoResponse.DailyClaimRewardVideoResponse
import com.eltatra.study.network.response.readNotificationResponse.ReadNotificationResponse
import com.eltatra.study.network.response.readNotificationResponse.ReadNotificationResponseData
import com.eltatra.study.network.response.readNotificationResponse.ReadNotificationResponseNotification
import com.eltatra.study.network.response.startChallengeResponse.startChallengeResponse
import com.eltatra.study.network.response.startChallengeResponse.startChallengeResponseData
import com.eltatra.study.network.response.unansweredQuestionResponse.UnAnsweredQuestionResponse
import com.eltatra.study.network.response.userChallengeResponse.UserChallengeResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileNextRankResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.google.gson.Gson

// Calls of the home tabs: the profile, the daily claim, the question feeds, challenges, reading a notification.
fun Backend.homeRoutes() {
    route("GET", "user") { r ->
        val user = store.auth(r)
        UserProfileResponse().apply {
            error = false
            data = UserProfileResponseData().apply {
                id = user.id; email = user.email; name = user.name; username = user.username; gender = user.gender
                levelId = user.levelId?.toString() ?: ""; countryCode = user.countryCode; photo = user.photo
                aboutMe = user.aboutMe; points = user.points.toString(); createdAt = Store.date(user.createdAt)
                verifiedAt = createdAt
                questions = store.questions.count { it.userId == user.id }
                answers = store.answers.count { it.userId == user.id }
                thanks = store.thanks.count { t -> store.answers.any { it.id == t.answerId && it.userId == user.id } }
                followers = store.follows.count { it.followingId == user.id }
                following = store.follows.count { it.followerId == user.id }
                rank = store.rank(user).title
                nextRank = UserProfileNextRankResponse().apply { val next = store.nextRank(user); title = next.title; points = next.points.toString() }
            }
        }
    }
    route("POST", "user/daily_claim") { r ->
        val user = store.auth(r)
        if (store.dailyClaims[user.id] == Store.day()) throw ApiError(422, "You have already claimed today's reward.")
        store.dailyClaims[user.id] = Store.day()
        val points = store.seed.points.getValue("daily_claim")
        store.award(user, points, "daily_claim")
        DailyClaimRewardVideoResponse().apply { error = false; data = points }
    }
    route("GET", "questions/answered") { r ->
        val viewer = store.optionalUser(r)
        val list = store.filteredQuestions(r.param("subject_id"), r.param("level_id")).filter { store.answersOf(it).isNotEmpty() }
        AnsweredQuestionAskResponse().apply { error = false; data = r.page(list).map { store.questionView(it, viewer) } }
    }
    route("GET", "questions/filter") { r ->
        val viewer = store.optionalUser(r)
        val list = store.filteredQuestions(r.param("subject_ids"), r.param("level_ids")).filter {
            when (r.param("type")) {
                "2" -> store.answersOf(it).isEmpty()
                "3" -> store.answersOf(it).isNotEmpty()
                else -> true
            }
        }
        UnAnsweredQuestionResponse().apply { error = false; data = r.page(list).map { store.questionView(it, viewer) } }
    }
    route("GET", "user/challenges/active") { r ->
        val user = store.auth(r)
        UserChallengeResponse().apply { error = false; data = store.activeChallenge(user)?.let { store.userChallengeView(it) } }
    }
    route("POST", "user/challenge/start") { r ->
        val user = store.auth(r)
        val challenge = store.seed.challenges.firstOrNull { it.id.toString() == r.require("challenge_id") }
            ?: throw ApiError(404, "Challenge not found.")
        if (store.activeChallenge(user) != null) throw ApiError(422, "You can attemp only one challenge at a time.")
        val now = System.currentTimeMillis()
        val uc = UserChallenge(store.nextId(), user.id, challenge.id, createdAt = now, expiresAt = now + challenge.hours * 3600_000L)
        store.userChallenges += uc
        startChallengeResponse().apply {
            error = false
            data = startChallengeResponseData().apply {
                id = uc.id; userId = user.id; challengeId = challenge.id; status = 1
                createdAt = serverDate(uc.createdAt); updatedAt = createdAt; expiredAt = serverDate(uc.expiresAt)
            }
        }
    }
    route("POST", "user/notifications/read") { r ->
        val user = store.auth(r)
        val n = store.notifications.firstOrNull { it.id.toString() == r.require("notification_id") && it.userId == user.id }
            ?: throw ApiError(404, "Notification not found.")
        n.read = true
        ReadNotificationResponse().apply {
            error = false
            data = ReadNotificationResponseData().apply {
                unread = store.unread(user.id)
                setNotification(Gson().fromJson(Gson().toJson(store.notificationView(n)), ReadNotificationResponseNotification::class.java))
            }
        }
    }
}

/** Questions newest first, limited to the comma lists of subject and level ids when they are given. */
private fun Store.filteredQuestions(subjectIds: String?, levelIds: String?): List<Question> {
    val subjects = subjectIds.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
    val levels = levelIds.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
    return questions.filter { (subjects.isEmpty() || it.subjectId in subjects) && (levels.isEmpty() || it.levelId in levels) }
        .sortedByDescending { it.createdAt }
}
