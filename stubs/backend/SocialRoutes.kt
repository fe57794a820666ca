// Part of the REST server's replacement (see Backend.kt): the people, lists and book calls.
package backend

import com.eltatra.study.network.response.bookResponse.BookData
import com.eltatra.study.network.response.bookResponse.BookResponse
import com.eltatra.study.network.response.bookResponse.BookResponseData
import com.eltatra.study.network.response.bookResponse.SubjectData
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponse
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponseData
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponseInbox
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponseMessage
import com.eltatra.study.network.response.chatResponse.ChatResponse
import com.eltatra.study.network.response.chatUserListResponse.ChatUserData
import com.eltatra.study.network.response.chatUserListResponse.ChatUserListResponse
import com.eltatra.study.network.response.classResponse.ClassResponse
import com.eltatra.study.network.response.classResponse.ClassResponseData
import com.eltatra.study.network.response.classSubjectResponse.ClassData
import com.eltatra.study.network.response.classSubjectResponse.ClassSubjectResponse
import com.eltatra.study.network.response.classSubjectResponse.ClassSubjectResponseData
import com.eltatra.study.network.response.classSubjectResponse.SubjectList
import com.eltatra.study.network.response.followResponse.FollowResponse
import com.eltatra.study.network.response.followResponse.FollowResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.homeWorkResponse.HomeWork
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponse
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponseBook
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponseData
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponse
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponseData
import com.eltatra.study.network.response.profileResponse.ProfileResponse
import com.eltatra.study.network.response.profileResponse.ProfileResponseData
import com.eltatra.study.network.response.profileResponse.ProfileResponseSubject
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.unFollowResponse.UnFollowResponse
import com.eltatra.study.network.response.unFollowResponse.UnFollowResponseData
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponse
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponseData
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponse
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponseData
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponse
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponseData

// Calls of people, lists and books: profiles, follows, chat, my questions and answers, book solutions.
fun Backend.socialRoutes() {
    route("GET", "profile/([^/]+)") { r ->
        val viewer = store.optionalUser(r)
        val u = store.profileUser(r.pathPart(1))
        val mine = store.answers.filter { it.userId == u.id }
        ProfileResponse().apply {
            error = false
            data = ProfileResponseData().apply {
                id = u.id; name = u.name; username = u.username; photo = u.photo ?: ""; aboutMe = u.aboutMe
                gender = u.gender; countryCode = u.countryCode; levelId = u.levelId?.toString() ?: ""
                points = u.points.toString(); rank = store.rank(u).title; createdAt = Store.date(u.createdAt)
                answersCount = mine.size
                questionsCount = store.questions.count { it.userId == u.id }
                thanksCount = store.thanks.count { t -> mine.any { it.id == t.answerId } }
                followersCount = store.follows.count { it.followingId == u.id }
                followingCount = store.follows.count { it.followerId == u.id }
                isFollowing = store.follows.any { it.followerId == viewer?.id && it.followingId == u.id }
                subjects = store.answerCounts(u).map { (s, n) ->
                    ProfileResponseSubject().apply { id = s.id.toString(); title = s.title; icon = s.icon; answers = n.toString() }
                }
            }
        }
    }
    route("GET", "profile/([^/]+)/(followers|following)") { r ->
        val u = store.profileUser(r.pathPart(1))
        val followers = r.pathPart(2) == "followers"
        val rows = store.follows.filter { if (followers) it.followingId == u.id else it.followerId == u.id }
            .reversed()
        UserFollowerFollowingResponse().apply {
            error = false
            data = r.page(rows).map { f ->
                val other = store.user(if (followers) f.followerId else f.followingId)!!
                UserFollowerFollowingResponseData().apply {
                    id = other.id.toString(); userId = other.id.toString(); name = other.name
                    username = other.username; photo = other.photo ?: ""; createdAt = Store.date(f.createdAt)
                }
            }
        }
    }
    route("GET", "profile/([^/]+)/questions") { r ->
        val u = store.profileUser(r.pathPart(1))
        UserSendQuestionResponse().apply {
            error = false
            data = r.page(store.questions.filter { it.userId == u.id }.sortedByDescending { it.id }).map { q ->
                UserSendQuestionResponseData().apply {
                    id = q.id.toString(); title = q.text; subject = store.subject(q.subjectId)?.title ?: ""
                    subjectIcon = store.subject(q.subjectId)?.icon ?: ""; totalAnswers = store.answersOf(q).size.toString()
                    createdAt = Store.date(q.createdAt)
                }
            }
        }
    }
    route("GET", "profile/([^/]+)/answers/(\\d+)") { r ->
        val u = store.profileUser(r.pathPart(1))
        val s = store.subject(r.pathPart(2).toInt())
        UserSendAnswerResponse().apply {
            error = false
            data = r.page(store.answersIn(u, s?.id)).map { a ->
                UserSendAnswerResponseData().apply {
                    id = a.id.toString(); questionId = a.questionId.toString(); answer = a.text
                    subject = s!!.title; icon = s.icon; createdAt = Store.date(a.createdAt)
                    totalThanks = store.thanks.count { it.answerId == a.id }.toString()
                }
            }
        }
    }
    route("POST", "follow") { r ->
        val me = store.auth(r)
        val other = store.user(r.require("user_id").toIntOrNull()) ?: throw ApiError(404, "User not found.")
        if (other.id == me.id) throw ApiError(422, "You cannot follow yourself.")
        if (store.follows.any { it.followerId == me.id && it.followingId == other.id }) throw ApiError(422, "You already follow ${other.name}.")
        store.follows += Follow(me.id, other.id)
        store.notify(other.id, Store.TYPE_FOLLOWER, me.id, me.id, "${me.name} started following you")
        FollowResponse().apply { error = false; data = FollowResponseData() }
    }
    route("POST", "unfollow") { r ->
        val me = store.auth(r)
        val id = r.require("user_id").toIntOrNull()
        if (!store.follows.removeIf { it.followerId == me.id && it.followingId == id }) throw ApiError(422, "You do not follow this user.")
        UnFollowResponse().apply { error = false; data = UnFollowResponseData() }
    }
    route("GET", "user/followers") { r ->
        val me = store.auth(r)
        FollowerResponse().apply {
            error = false
            data = r.page(store.follows.filter { it.followingId == me.id }.reversed())
                .map { store.followRow(it, store.user(it.followerId)!!) { FollowerResponseData() } }
        }
    }
    route("GET", "user/following") { r ->
        val me = store.auth(r)
        FollowingResponse().apply {
            error = false
            data = r.page(store.follows.filter { it.followerId == me.id }.reversed())
                .map { store.followRow(it, store.user(it.followingId)!!) { FollowingResponseData() } }
        }
    }
    route("GET", "user/inbox") { r ->
        val me = store.auth(r)
        ChatUserListResponse().apply {
            error = false
            data = store.messages.filter { it.senderId == me.id || it.receiverId == me.id }.groupBy { it.inboxId }.values
                .map { it.last() }.sortedByDescending { it.id }.map { last ->
                    val other = store.user(if (last.senderId == me.id) last.receiverId else last.senderId)!!
                    ChatUserData().apply {
                        id = last.inboxId.toString(); user_id = other.id.toString(); name = other.name; photo = other.photo
                        message = last.text; timeAgo = timeAgo(last.createdAt)
                        isRead = if (last.receiverId == me.id && !last.read) "N" else "Y"
                    }
                }
        }
    }
    route("GET", "user/inbox/(\\d+)") { r ->
        val me = store.auth(r)
        val list = store.messages.filter { it.inboxId == r.pathPart(1).toInt() }
        if (list.none { it.senderId == me.id || it.receiverId == me.id }) throw ApiError(404, "Conversation not found.")
        list.filter { it.receiverId == me.id }.forEach { it.read = true }
        val first = list.first()
        ChatMessageListResponse().apply {
            error = false
            data = ChatMessageListResponseData().apply {
                inbox = ChatMessageListResponseInbox().apply {
                    val from = store.user(first.senderId)!!
                    setId(first.inboxId.toString()); message = first.text; senderId = first.senderId.toString()
                    setReceiverId(first.receiverId.toString()); setName(from.name); setUsername(from.username)
                    photo = from.photo; createdAt = Store.date(first.createdAt); setUpdatedAt(createdAt!!)
                }
                messages = list.drop(1).map { m ->
                    ChatMessageListResponseMessage().apply {
                        val from = store.user(m.senderId)!!
                        setId(m.id.toString()); setInboxId(m.inboxId.toString()); message = m.text
                        senderId = m.senderId.toString(); setName(from.name); setUsername(from.username); photo = from.photo
                        setIsRead(if (m.read) "Y" else "N"); createdAt = Store.date(m.createdAt); setUpdatedAt(createdAt!!)
                    }
                }
            }
        }
    }
    route("POST", "user/message/send") { r ->
        val me = store.auth(r)
        val other = store.user(r.require("user_id").toIntOrNull()) ?: throw ApiError(404, "User not found.")
        val text = r.require("message")
        if (other.id == me.id) throw ApiError(422, "You cannot message yourself.")
        val inboxId = store.messages.firstOrNull {
            (it.senderId == me.id && it.receiverId == other.id) || (it.senderId == other.id && it.receiverId == me.id)
        }?.inboxId ?: store.nextId()
        store.messages += Message(store.nextId(), inboxId, me.id, other.id, text)
        store.notify(other.id, Store.TYPE_MESSAGE, inboxId, me.id, "${me.name} sent you a message: $text")
        ChatResponse().apply { error = false; data = inboxId.toString() }
    }
    route("GET", "user/answers") { r ->
        MyAnswerResponse().apply { error = false; data = store.myAnswerSubjects(store.auth(r)) }
    }
    route("GET", "user/answers/subject/(\\d+)") { r ->
        val me = store.auth(r)
        val s = store.subject(r.pathPart(1).toInt())
        MySendAnswerResponse().apply {
            error = false
            data = r.page(store.answersIn(me, s?.id)).map { a ->
                val stars = store.votes.filter { it.answerId == a.id }
                MySendAnswerResponseData().apply {
                    answerId = a.id.toString(); answer = a.text; questionId = a.questionId.toString()
                    question = store.question(a.questionId).text; name = me.name; username = me.username; photo = me.photo ?: ""
                    subjectId = s!!.id.toString(); subject = s.title; subjectIcon = s.icon; subjectUri = ""
                    totalThanks = store.thanks.count { it.answerId == a.id }.toString()
                    totalComments = store.answerComments.count { it.targetId == a.id }.toString()
                    totalStars = stars.sumOf { it.star }.toString(); totalVotes = stars.size.toString()
                    createdAt = Store.date(a.createdAt)
                }
            }
        }
    }
    route("GET", "user/questions") { r ->
        val me = store.auth(r)
        QuestionResponse().apply {
            error = false
            data = r.page(store.questions.filter { it.userId == me.id }.sortedByDescending { it.id }).map { store.myQuestionView(it) }
        }
    }
    route("GET", "archives/classes") {
        ClassResponse().apply {
            error = false
            data = store.seed.classes.map { c ->
                ClassResponseData().apply {
                    classId = c.id.toString(); classTitle = c.title
                    totalSubjects = store.seed.books.filter { it.classId == c.id }.map { it.subjectId }.distinct().size.toString()
                }
            }
        }
    }
    route("GET", "archives/subjects/(\\d+)") { r ->
        val c = store.seed.classes.firstOrNull { it.id == r.pathPart(1).toInt() } ?: throw ApiError(404, "Class not found.")
        val books = store.seed.books.filter { it.classId == c.id }
        ClassSubjectResponse().apply {
            error = false
            data = ClassSubjectResponseData().apply {
                classData = ClassData()
                subjects = store.seed.subjects.filter { s -> books.any { it.subjectId == s.id } }.map { s ->
                    SubjectList().apply {
                        classId = c.id.toString(); subjectId = s.id.toString(); subjectTitle = s.title
                        totalBooks = books.count { it.subjectId == s.id }.toString()
                    }
                }
            }
        }
    }
    route("GET", "archives/books/(\\d+)") { r ->
        val s = store.subject(r.pathPart(1).toInt()) ?: throw ApiError(404, "Subject not found.")
        BookResponse().apply {
            error = false
            data = BookResponseData().apply {
                subject = SubjectData()
                books = store.seed.books.filter { it.subjectId == s.id }.map { b -> BookData().apply { bookId = b.id.toString(); bookTitle = b.title } }
            }
        }
    }
    route("GET", "archives/homeworks/(\\d+)") { r ->
        val b = store.seed.books.firstOrNull { it.id == r.pathPart(1).toInt() } ?: throw ApiError(404, "Book not found.")
        HomeWorkResponse().apply {
            error = false
            data = HomeWorkResponseData().apply {
                book = HomeWorkResponseBook()
                homeworks = store.seed.homework.filter { it.bookId == b.id }.sortedBy { it.page }.map { h ->
                    HomeWork().apply { homeworkId = h.id.toString(); bookId = b.id.toString(); homeworkTitle = h.title; homeworkDesc = h.description }
                }
            }
        }
    }
}

private fun Store.profileUser(username: String) = userByName(username) ?: throw ApiError(404, "User not found.")

/** Every subject with the number of answers [u] gave to its questions. */
private fun Store.answerCounts(u: User) = seed.subjects.map { s -> s to answersIn(u, s.id).size }

/** [u]'s answers to questions of subject [subjectId], newest first. */
private fun Store.answersIn(u: User, subjectId: Int?) =
    answers.filter { a -> a.userId == u.id && questions.any { it.id == a.questionId && it.subjectId == subjectId } }
        .sortedByDescending { it.id }

private fun timeAgo(at: Long): String {
    val minutes = (System.currentTimeMillis() - at) / 60000
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> "$minutes min ago"
        minutes < 24 * 60 -> "${minutes / 60} h ago"
        else -> "${minutes / (24 * 60)} d ago"
    }
}
