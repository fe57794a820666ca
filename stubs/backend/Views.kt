// Part of the REST server's replacement (see Backend.kt): the store's records as the app's response objects.
package backend

import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.network.response.questionResponse.QuestionResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponseData

// Store records turned into the app's response objects, shared by the calls that list them.

fun Store.answersOf(q: Question) = answers.filter { it.questionId == q.id }

/** A question as the feeds list it, with its answers as seen by [viewer]. */
fun Store.questionView(q: Question, viewer: User? = null) = DashBoardAnsweredUnAnswerData().apply {
    val asker = user(q.userId)!!
    val list = answersOf(q)
    id = q.id.toString()
    userId = q.userId.toString()
    username = asker.username
    name = asker.name
    photo = asker.photo
    title = q.text
    picture = q.picture
    subjectId = q.subjectId.toString()
    subjectTitle = subject(q.subjectId)?.title
    subjectIcon = subject(q.subjectId)?.icon
    levelId = q.levelId.toString()
    levelTitle = level(q.levelId)?.title
    points = q.rewardPoints.toString()
    rewardPoints = q.rewardPoints.toString()
    bestAnswerPoints = q.bestAnswerPoints.toString()
    chooseBestAnswerPoints = q.bestAnswerPoints.toString()
    siteFeesPoints = "0"
    active = "1"
    answered = if (list.any { it.best }) "Y" else "N"
    answerId = list.firstOrNull { it.best }?.id?.toString()
    totalAnswers = list.size.toString()
    answers = list.map { answerView(it, viewer) }
    createdAt = Store.date(q.createdAt)
    updatedAt = Store.date(q.updatedAt)
}

fun Store.answerView(a: Answer, viewer: User? = null) = DashBoardAnswer().apply {
    val author = user(a.userId)!!
    val stars = votes.filter { it.answerId == a.id }
    id = a.id.toString()
    userId = a.userId.toString()
    username = author.username
    name = author.name
    photo = author.photo
    answer = a.text
    attachment = a.picture
    attachmentType = if (a.picture == null) null else "image"
    selected = if (a.best) "Y" else "N"
    verified = "0"
    totalStars = stars.sumOf { it.star }.toString()
    totalVotes = stars.size.toString()
    star = stars.firstOrNull { it.userId == viewer?.id }?.star?.toString()
    totalThanks = thanks.count { it.answerId == a.id }.toString()
    totalComments = answerComments.count { it.targetId == a.id }.toString()
    totalReports = reports.count { it.kind == "answer" && it.targetId == a.id }.toString()
    thanks_id = thanks.firstOrNull { it.answerId == a.id && it.userId == viewer?.id }?.id?.toString()
    vote_id = if (stars.any { it.userId == viewer?.id }) "1" else null
    createdAt = Store.date(a.createdAt)
}

fun Store.challengeView(c: SeedChallenge) = DashBoardChallenges().apply {
    id = c.id.toString()
    subjectId = c.subjectId?.toString() ?: ""
    subject = subject(c.subjectId)?.title
    questions = c.questions.toString()
    hours = c.hours.toString()
    points = c.points.toString()
    active = "1"
    createdAt = "2024-01-01 00:00:00"
    updatedAt = "2024-01-01 00:00:00"
}

/** The user's running challenge; one past its time is marked expired first. */
fun Store.activeChallenge(user: User): UserChallenge? {
    val now = System.currentTimeMillis()
    userChallenges.filter { it.userId == user.id && it.status == "active" && it.expiresAt < now }.forEach { it.status = "expired" }
    return userChallenges.firstOrNull { it.userId == user.id && it.status == "active" }
}

fun Store.userChallengeView(uc: UserChallenge) = DashBoardUserChallenge().apply {
    val c = seed.challenges.first { it.id == uc.challengeId }
    id = uc.id.toString()
    userId = uc.userId.toString()
    challengeId = uc.challengeId.toString()
    status = uc.status
    answered = uc.answered.toString()
    questions = c.questions.toString()
    hours = c.hours.toString()
    points = c.points.toString()
    subjectId = c.subjectId?.toString() ?: ""
    subject = subject(c.subjectId)?.title
    createdAt = serverDate(uc.createdAt)
    updatedAt = serverDate(uc.createdAt)
    expiredAt = serverDate(uc.expiresAt)
}

/** Challenge times as the server writes them, in its own zone (the app's countdown reads "now" in Asia/Calcutta). */
fun serverDate(millis: Long): String =
    java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = java.util.TimeZone.getTimeZone("Asia/Calcutta") }.format(java.util.Date(millis))

fun Store.notificationView(n: Notification) = NotificationResponseData().apply {
    val from = user(n.fromUserId)
    id = n.id.toString()
    userId = n.userId.toString()
    activityType = n.type.toString()
    activityItemId = n.itemId.toString()
    activityUid = n.fromUserId.toString()
    activityUri = "" as Object
    notification = n.text
    isRead = if (n.read) "Y" else "N"
    username = from?.username ?: ""
    name = from?.name ?: ""
    photo = (from?.photo ?: "") as Object
    createdAt = Store.date(n.createdAt)
    updatedAt = Store.date(n.createdAt)
}

/** [list] cut to the page that limit and offset name. */
fun <T> Request.page(list: List<T>): List<T> = list.drop(int("offset", 0)).take(int("limit", 30))

/** Users with the points each earned in the last [days] days, most first; those who earned none are left out. */
fun Store.ranking(days: Int): List<Pair<User, Int>> {
    val since = System.currentTimeMillis() - days * 24L * 3600 * 1000
    return users.map { u -> u to pointEvents.filter { it.userId == u.id && it.at >= since && it.points > 0 }.sumOf { it.points } }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
}

val PERIOD_DAYS = mapOf("daily" to 1, "weekly" to 7, "monthly" to 30, "quarterly" to 91)

// The user's own lists as login, signup and the profile calls send them.

fun Store.myQuestionView(q: Question) = questionView(q).let { v ->
    QuestionResponseData().apply {
        id = v.id!!; title = v.title!!; picture = q.picture ?: ""; answered = v.answered!!; answerId = v.answerId ?: ""
        subjectId = v.subjectId!!; subjectTitle = v.subjectTitle ?: ""; subjectIcon = v.subjectIcon ?: ""; subjectUri = ""
        levelId = v.levelId!!; levelTitle = v.levelTitle ?: ""; points = v.points!!; rewardPoints = v.rewardPoints!!
        bestAnswerPoints = v.bestAnswerPoints!!; totalAnswers = v.totalAnswers!!; createdAt = v.createdAt!!
    }
}

/** The user's answers counted per subject, every subject listed, as the "my answers" list shows them. */
fun Store.myAnswerSubjects(user: User) = seed.subjects.map { s ->
    MyAnswerResponseData().apply {
        id = s.id.toString(); title = s.title; icon = s.icon; uri = ""
        totalAnswers = answers.count { it.userId == user.id && question(it.questionId).subjectId == s.id }.toString()
    }
}

/** A follower or following row (the two classes share their fields); [other] is the user it names, status "1" when the list's owner follows him. */
fun <T : Any> Store.followRow(f: Follow, other: User, row: () -> T): T {
    val owner = if (f.followerId == other.id) f.followingId else f.followerId
    return row().setFields(
        "id" to other.id.toString(), "followerId" to f.followerId.toString(), "followingId" to f.followingId.toString(),
        "name" to other.name, "username" to other.username, "photo" to (other.photo ?: ""),
        "status" to if (follows.any { it.followerId == owner && it.followingId == other.id }) "1" else "0",
        "createdAt" to Store.date(f.createdAt), "updatedAt" to Store.date(f.createdAt)
    )
}

/** Sets the named fields of a reply row, for the response classes that share field names but no type. */
fun <T : Any> T.setFields(vararg values: Pair<String, Any?>): T = also { r ->
    val fields = r.javaClass.declaredFields.associateBy { it.name }
    values.forEach { (name, value) -> fields[name]?.apply { isAccessible = true; set(r, value) } }
}

fun Store.videoLinkViews() = seed.videoLinks.map { v ->
    YouTubeVideoResponseData().apply {
        id = v.id.toString(); videoId = v.videoId; videoTitle = v.title
        videoUrl = "https://www.youtube.com/watch?v=${v.videoId}"; status = "1"
    }
}

// An answer counts toward the answerer's running challenge (any subject, or the challenge's own).

/** Counts an answer in [subjectId] toward [user]'s active challenge; finishing it awards the challenge's points. */
fun Store.countChallengeAnswer(user: User, subjectId: Int) {
    val uc = activeChallenge(user) ?: return
    val c = seed.challenges.first { it.id == uc.challengeId }
    if (c.subjectId != null && c.subjectId != subjectId) return
    uc.answered++
    if (uc.answered < c.questions) return
    uc.status = "completed"
    award(user, c.points, "challenge")
    notify(user.id, Store.TYPE_CHALLENGE, c.id, user.id, "You completed the challenge and earned ${c.points} points")
}
