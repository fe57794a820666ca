// Part of the REST server's replacement (see Backend.kt): its in-memory store, seeded from seed.json.
package backend

import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Seeded reference data (seed.json) and everything the calls create, kept in memory.

class Seed(
    val classes: List<SeedClass>, val subjects: List<SeedSubject>, val levels: List<SeedItem>,
    val books: List<SeedBook>, val homework: List<SeedHomework>, val faqs: List<SeedFaq>,
    val pages: List<SeedPage>, val reportTypes: List<SeedItem>, val challenges: List<SeedChallenge>,
    val videoLinks: List<SeedVideo>, val ranks: List<SeedRank>, val points: Map<String, Int>,
    /** Setting fields by name (setting/fields), e.g. question_rules. */
    val settings: Map<String, String>
)
class SeedItem(val id: Int, val title: String)
class SeedClass(val id: Int, val title: String)
class SeedSubject(val id: Int, val title: String, val icon: String)
class SeedBook(val id: Int, val classId: Int, val subjectId: Int, val title: String, val author: String, val cover: String)
class SeedHomework(val id: Int, val bookId: Int, val title: String, val page: Int, val description: String)
class SeedFaq(val id: Int, val title: String, val text: String, val createdAt: String)
class SeedPage(val slug: String, val title: String, val text: String)
class SeedChallenge(val id: Int, val subjectId: Int?, val questions: Int, val hours: Int, val points: Int)
class SeedVideo(val id: Int, val videoId: String, val title: String)
class SeedRank(val title: String, val points: Int)

class User(
    val id: Int, var name: String, var username: String, var email: String, var password: String,
    var phone: String = "", var gender: String = "", var countryCode: String = "", var levelId: Int? = null,
    var aboutMe: String = "", var photo: String? = null, var points: Int = 0, var fbId: String? = null,
    var apiToken: String = UUID.randomUUID().toString(), var fcmToken: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    /** Notification switches by name (system, rank, thanks, ...): "1" on, "0" off. */
    val settings: MutableMap<String, String> = Store.SETTING_NAMES.associateWith { "1" }.toMutableMap()
)
class Question(
    val id: Int, val userId: Int, val subjectId: Int, val levelId: Int, var text: String,
    var picture: String?, val rewardPoints: Int, val bestAnswerPoints: Int,
    val createdAt: Long = System.currentTimeMillis(), var updatedAt: Long = createdAt
)
class Answer(
    val id: Int, val questionId: Int, val userId: Int, var text: String, var picture: String?,
    var best: Boolean = false, val createdAt: Long = System.currentTimeMillis()
)
class Vote(val answerId: Int, val userId: Int, val star: Int)
class Thanks(val id: Int, val answerId: Int, val userId: Int, val createdAt: Long = System.currentTimeMillis())
class Comment(val id: Int, val targetId: Int, val userId: Int, val text: String, val createdAt: Long = System.currentTimeMillis())
class Report(val kind: String, val targetId: Int, val userId: Int, val reportTypeId: Int)
class Follow(val followerId: Int, val followingId: Int, val createdAt: Long = System.currentTimeMillis())
class Message(
    val id: Int, val inboxId: Int, val senderId: Int, val receiverId: Int, val text: String,
    var read: Boolean = false, val createdAt: Long = System.currentTimeMillis()
)
class Notification(
    val id: Int, val userId: Int, val type: Int, val itemId: Int, val fromUserId: Int, val text: String,
    var read: Boolean = false, val createdAt: Long = System.currentTimeMillis()
)
class PointEvent(val userId: Int, val points: Int, val reason: String, val at: Long = System.currentTimeMillis())
class UserChallenge(
    val id: Int, val userId: Int, val challengeId: Int, var answered: Int = 0, var status: String = "active",
    val createdAt: Long = System.currentTimeMillis(), val expiresAt: Long
)

class Store {
    lateinit var seed: Seed
    val users = mutableListOf<User>()
    val questions = mutableListOf<Question>()
    val answers = mutableListOf<Answer>()
    val votes = mutableListOf<Vote>()
    val thanks = mutableListOf<Thanks>()
    val answerComments = mutableListOf<Comment>()
    val questionComments = mutableListOf<Comment>()
    val reports = mutableListOf<Report>()
    val follows = mutableListOf<Follow>()
    val messages = mutableListOf<Message>()
    val notifications = mutableListOf<Notification>()
    val pointEvents = mutableListOf<PointEvent>()
    val userChallenges = mutableListOf<UserChallenge>()
    /** user id -> day ("yyyy-MM-dd") of the last daily claim */
    val dailyClaims = mutableMapOf<Int, String>()
    private var lastId = 0

    init {
        reset()
    }

    /** Back to the seeded state, with no users and nothing they made. */
    fun reset() {
        seed = Gson().fromJson(Store::class.java.getResource("/seed.json")!!.readText(), Seed::class.java)
        listOf(users, questions, answers, votes, thanks, answerComments, questionComments, reports, follows,
            messages, notifications, pointEvents, userChallenges).forEach { it.clear() }
        dailyClaims.clear()
        lastId = 0
    }

    fun nextId() = ++lastId

    fun user(id: Int?) = users.firstOrNull { it.id == id }
    fun userByName(username: String?) = users.firstOrNull { it.username == username }
    fun question(id: Int?) = questions.firstOrNull { it.id == id } ?: throw ApiError(404, "Question not found.")
    fun answer(id: Int?) = answers.firstOrNull { it.id == id } ?: throw ApiError(404, "Answer not found.")
    fun subject(id: Int?) = seed.subjects.firstOrNull { it.id == id }
    fun level(id: Int?) = seed.levels.firstOrNull { it.id == id }

    /** The user the api_token names; a call that needs one and has none is refused. */
    fun auth(request: Request): User =
        users.firstOrNull { it.apiToken == request.param("api_token") && it.apiToken.isNotEmpty() }
            ?: throw ApiError(403, "Unauthenticated.")

    fun optionalUser(request: Request): User? = users.firstOrNull { it.apiToken == request.param("api_token") }

    /** Adds (or, when negative, spends) points and keeps the event for the period leaderboards. */
    fun award(user: User, points: Int, reason: String) {
        if (points == 0) return
        val before = rank(user)
        user.points += points
        pointEvents += PointEvent(user.id, points, reason)
        if (points > 0) notify(user.id, TYPE_POINT, user.id, user.id, "You earned $points points")
        val after = rank(user)
        if (after.title != before.title) notify(user.id, TYPE_RANK, user.id, user.id, "Your rank is now ${after.title}")
    }

    fun rank(user: User): SeedRank = seed.ranks.last { user.points >= it.points }
    fun nextRank(user: User): SeedRank = seed.ranks.firstOrNull { it.points > user.points } ?: seed.ranks.last()

    /** Stores a notification unless the receiver switched its kind off (or caused it himself). */
    fun notify(userId: Int, type: Int, itemId: Int, fromUserId: Int, text: String) {
        val receiver = user(userId) ?: return
        if (fromUserId == userId && type != TYPE_POINT && type != TYPE_RANK && type != TYPE_CHALLENGE) return
        if (receiver.settings[SETTING_OF_TYPE[type]] == "0") return
        notifications += Notification(nextId(), userId, type, itemId, fromUserId, text)
    }

    fun unread(userId: Int) = notifications.count { it.userId == userId && !it.read }

    companion object {
        // activity_type numbers as the app's notification list labels them
        const val TYPE_RANK = 1
        const val TYPE_THANKS = 2
        const val TYPE_VOTE = 3
        const val TYPE_COMMENT = 4
        const val TYPE_REPORT = 5
        const val TYPE_POINT = 6
        const val TYPE_ANSWERED = 7
        const val TYPE_DELETE = 8
        const val TYPE_BEST_ANSWER = 9
        const val TYPE_MESSAGE = 10
        const val TYPE_FOLLOWER = 11
        const val TYPE_CHALLENGE = 12
        val SETTING_NAMES = listOf("system", "rank", "thanks", "vote", "comment", "point", "answered",
            "delete", "best_answer", "message", "follower", "challenge")
        val SETTING_OF_TYPE = mapOf(
            TYPE_RANK to "rank", TYPE_THANKS to "thanks", TYPE_VOTE to "vote", TYPE_COMMENT to "comment",
            TYPE_REPORT to "system", TYPE_POINT to "point", TYPE_ANSWERED to "answered", TYPE_DELETE to "delete",
            TYPE_BEST_ANSWER to "best_answer", TYPE_MESSAGE to "message", TYPE_FOLLOWER to "follower",
            TYPE_CHALLENGE to "challenge"
        )
        private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        fun date(millis: Long): String = synchronized(format) { format.format(Date(millis)) }
        fun day(millis: Long = System.currentTimeMillis()): String = date(millis).substring(0, 10)
    }
}
