// Part of the REST server's replacement (see Backend.kt): the question and answer calls.
package backend

import com.eltatra.study.network.response.askQuestionResponse.AskQuestionResponse
import com.eltatra.study.network.response.askQuestionResponse.AskQuestionResponseData
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.baseResponse.BaseResponseData
import com.eltatra.study.network.response.bestAnswerResponse.BestAnswerResponse
import com.eltatra.study.network.response.bestAnswerResponse.BestAnswerResponseData
import com.eltatra.study.network.response.commentListResponse.CommentListResponse
import com.eltatra.study.network.response.commentListResponse.CommentListResponseData
import com.eltatra.study.network.response.editAnswerResponse.EditAnswerResponse
import com.eltatra.study.network.response.editAnswerResponse.EditAnswerResponseData
import com.eltatra.study.network.response.editQuestionResponse.EditQuestionResponse
import com.eltatra.study.network.response.editQuestionResponse.EditQuestionResponseData
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponse
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponseData
import com.eltatra.study.network.response.questionCommentResponse.QuestionCommentResponse
import com.eltatra.study.network.response.questionCommentResponse.QuestionCommentResponseData
import com.eltatra.study.network.response.questionReportResponse.QuestionReportResponse
import com.eltatra.study.network.response.questionReportResponse.QuestionReportResponseData
import com.eltatra.study.network.response.questionSettingFieldResponse.QuestionSettingFieldResponse
import com.eltatra.study.network.response.questionSettingFieldResponse.QuestionSettingFieldResponseData
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponse
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponseData
import com.eltatra.study.network.response.searchResponse.SearchResponse
import com.eltatra.study.network.response.searchResponse.SearchResponseData
import com.eltatra.study.network.response.sendAnswerResponse.SendAnswerResponse
import com.eltatra.study.network.response.thanksListResponse.ThanksListResponse
import com.eltatra.study.network.response.thanksListResponse.ThanksListResponseData
import com.eltatra.study.network.response.userQuestionAnswerResponse.UserQuestionAnswerResponse

// Calls of questions and answers: view, ask, answer, edit, vote, thanks, best answer, reports,
// comments, search and the question rules.
fun Backend.qaRoutes() {
    fun ok() = BaseResponse().apply { error = false; data = BaseResponseData() }
    fun reportType(r: Request) = r.require("report_id").toIntOrNull()?.takeIf { id -> store.seed.reportTypes.any { it.id == id } }
        ?: throw ApiError(422, "The selected report type is invalid.")
    /** The answer named by answer_id, which [user] may act on only when it is someone else's. */
    fun othersAnswer(r: Request, user: User, what: String): Answer {
        val a = store.answer(r.require("answer_id").toIntOrNull())
        if (a.userId == user.id) throw ApiError(422, "You cannot $what your own answer.")
        return a
    }

    route("GET", "question/(\\d+)") { r ->
        val q = store.question(r.pathPart(1).toInt())
        UserQuestionAnswerResponse().apply { error = false; data = store.questionView(q, store.optionalUser(r)) }
    }
    route("POST", "question") { r ->
        val user = store.auth(r)
        val subject = store.subject(r.require("subject_id").toIntOrNull()) ?: throw ApiError(422, "The selected subject is invalid.")
        val level = store.level(r.require("level_id").toIntOrNull()) ?: throw ApiError(422, "The selected level is invalid.")
        val points = r.require("points").toIntOrNull()?.takeIf { it > 0 } ?: throw ApiError(422, "The points must be a number.")
        val text = r.require("question")
        if (user.points < points) throw ApiError(422, "You do not have enough points.")
        val q = Question(store.nextId(), user.id, subject.id, level.id, text, save(r.files["picture"]), points,
            store.seed.points.getValue("best_answer_bonus"))
        store.questions += q
        store.award(user, -points, "ask")
        AskQuestionResponse().apply { error = false; data = AskQuestionResponseData() }
    }
    route("POST", "answer") { r ->
        val user = store.auth(r)
        val q = store.question(r.require("question_id").toIntOrNull())
        val text = r.require("answer")
        if (q.userId == user.id) throw ApiError(422, "You cannot answer your own question.")
        val a = Answer(store.nextId(), q.id, user.id, text, save(r.files["picture"]))
        store.answers += a
        store.award(user, q.rewardPoints, "answer")
        store.countChallengeAnswer(user, q.subjectId)
        store.notify(q.userId, Store.TYPE_ANSWERED, q.id, user.id, "${user.name} answered your question")
        SendAnswerResponse().apply { error = false; data = store.answerView(a, user) }
    }
    route("POST", "answer/vote") { r ->
        val user = store.auth(r)
        val a = othersAnswer(r, user, "vote")
        val star = r.require("star").toIntOrNull()?.takeIf { it in 1..5 } ?: throw ApiError(422, "The star must be between 1 and 5.")
        if (store.votes.any { it.answerId == a.id && it.userId == user.id }) throw ApiError(422, "You already voted this answer.")
        store.votes += Vote(a.id, user.id, star)
        store.notify(a.userId, Store.TYPE_VOTE, a.questionId, user.id, "${user.name} rated your answer $star stars")
        ok()
    }
    route("POST", "answer/thanks") { r ->
        val user = store.auth(r)
        val a = othersAnswer(r, user, "thank")
        if (store.thanks.any { it.answerId == a.id && it.userId == user.id }) throw ApiError(422, "You already thanked this answer.")
        store.thanks += Thanks(store.nextId(), a.id, user.id)
        store.notify(a.userId, Store.TYPE_THANKS, a.questionId, user.id, "${user.name} thanked you for your answer")
        ok()
    }
    route("POST", "answer/best_answer") { r ->
        val user = store.auth(r)
        val a = store.answer(r.require("answer_id").toIntOrNull())
        val q = store.question(a.questionId)
        if (q.userId != user.id) throw ApiError(403, "Only the asker can choose the best answer.")
        if (store.answersOf(q).any { it.best }) throw ApiError(422, "A best answer was already chosen.")
        a.best = true
        store.award(store.user(a.userId)!!, q.bestAnswerPoints, "best_answer")
        store.notify(a.userId, Store.TYPE_BEST_ANSWER, q.id, user.id, "${user.name} chose your answer as the best")
        BestAnswerResponse().apply { error = false; data = BestAnswerResponseData() }
    }
    route("POST", "answer/report") { r ->
        val user = store.auth(r)
        val a = othersAnswer(r, user, "report")
        store.reports += Report("answer", a.id, user.id, reportType(r))
        ok()
    }
    route("POST", "question/report") { r ->
        val user = store.auth(r)
        val q = store.question(r.require("question_id").toIntOrNull())
        store.reports += Report("question", q.id, user.id, reportType(r))
        QuestionReportResponse().apply { error = false; data = QuestionReportResponseData() }
    }
    route("GET", "report_types") {
        ReportTypeResponse().apply {
            error = false
            data = store.seed.reportTypes.map { t -> ReportTypeResponseData().apply { id = t.id.toString(); title = t.title } }
        }
    }
    route("POST", "answer/comment") { r ->
        val user = store.auth(r)
        val a = store.answer(r.require("answer_id").toIntOrNull())
        store.answerComments += Comment(store.nextId(), a.id, user.id, r.require("comment"))
        store.notify(a.userId, Store.TYPE_COMMENT, a.questionId, user.id, "${user.name} commented on your answer")
        ok()
    }
    route("GET", "question/(\\d+)/comments") { r ->
        val a = store.answer(r.require("answer_id").toIntOrNull())
        CommentListResponse().apply {
            error = false
            data = store.answerComments.filter { it.targetId == a.id }.map { c ->
                val u = store.user(c.userId)!!
                CommentListResponseData().apply {
                    id = c.id.toString(); comment = c.text; name = u.name; username = u.username; photo = u.photo
                    createdAt = Store.date(c.createdAt)
                }
            }
        }
    }
    route("GET", "question/(\\d+)/thanks") { r ->
        val a = store.answer(r.require("answer_id").toIntOrNull())
        ThanksListResponse().apply {
            error = false
            data = store.thanks.filter { it.answerId == a.id }.map { t ->
                val u = store.user(t.userId)!!
                ThanksListResponseData().apply {
                    id = t.id.toString(); name = u.name; username = u.username; photo = u.photo ?: ""
                    createdAt = Store.date(t.createdAt)
                }
            }
        }
    }
    route("GET", "questions/comments/(\\d+)") { r ->
        val q = store.question(r.pathPart(1).toInt())
        QuestionCommentListResponse().apply {
            error = false
            data = store.questionComments.filter { it.targetId == q.id }.map { c ->
                QuestionCommentListResponseData().apply {
                    id = c.id.toString(); commentText = c.text; userId = c.userId.toString(); questionId = q.id.toString()
                    createdAt = Store.date(c.createdAt); updatedAt = createdAt
                }
            }
        }
    }
    route("POST", "user/questions/post/comment") { r ->
        val user = store.auth(r)
        val q = store.question(r.require("question_id").toIntOrNull())
        val c = Comment(store.nextId(), q.id, user.id, r.require("comment"))
        store.questionComments += c
        store.notify(q.userId, Store.TYPE_COMMENT, q.id, user.id, "${user.name} commented on your question")
        QuestionCommentResponse().apply { error = false; data = QuestionCommentResponseData().apply { id = c.id.toString() } }
    }
    route("POST", "user/questions/edit/(\\d+)") { r ->
        val user = store.auth(r)
        val q = store.question(r.pathPart(1).toInt())
        if (q.userId != user.id) throw ApiError(403, "You can edit only your own question.")
        q.text = r.require("question")
        save(r.files["picture"])?.let { q.picture = it }
        q.updatedAt = System.currentTimeMillis()
        val v = store.questionView(q, user)
        EditQuestionResponse().apply {
            error = false
            data = EditQuestionResponseData().apply {
                id = q.id; userId = v.userId; title = q.text; picture = q.picture; subjectId = v.subjectId; levelId = v.levelId
                points = v.points; rewardPoints = v.rewardPoints; bestAnswerPoints = v.bestAnswerPoints
                chooseBestAnswerPoints = v.chooseBestAnswerPoints; siteFeesPoints = v.siteFeesPoints; answered = v.answered
                answerId = v.answerId; active = v.active; verified = "0"; createdAt = v.createdAt; updatedAt = v.updatedAt
            }
        }
    }
    route("POST", "user/answers/edit/(\\d+)") { r ->
        val user = store.auth(r)
        val a = store.answer(r.pathPart(1).toInt())
        if (a.userId != user.id) throw ApiError(403, "You can edit only your own answer.")
        a.text = r.require("answer")
        save(r.files["picture"])?.let { a.picture = it }
        EditAnswerResponse().apply {
            error = false
            data = EditAnswerResponseData().apply {
                answer = a.text; attachment = a.picture; attachmentType = if (a.picture == null) null else "image"
                questionId = a.questionId.toString()
            }
        }
    }
    route("GET", "search") { r ->
        val words = (r.param("q") ?: "").lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = store.questions.filter { q ->
            val text = q.text.replace(Regex("<[^>]*>"), " ").lowercase()
            words.isNotEmpty() && words.all { text.contains(it) }
        }.sortedByDescending { it.id }
        SearchResponse().apply {
            error = false
            data = r.page(found).map { q ->
                val asker = store.user(q.userId)!!
                SearchResponseData().apply {
                    id = q.id.toString(); title = q.text; photo = asker.photo; username = asker.username
                    setName(asker.name); setSubjectId(q.subjectId.toString()); setSubject(store.subject(q.subjectId)?.title ?: "")
                    setSubjectUri(""); setLevelTitle(store.level(q.levelId)?.title ?: "")
                    setTotalAnswers(store.answersOf(q).size.toString()); setCreatedAt(Store.date(q.createdAt))
                }
            }
        }
    }
    route("POST", "setting/fields") { r ->
        val name = r.require("name")
        val value = store.seed.settings[name] ?: throw ApiError(404, "Setting not found.")
        QuestionSettingFieldResponse().apply {
            error = false
            data = QuestionSettingFieldResponseData().apply { if (name == "question_rules") questionRules = value }
        }
    }
}
