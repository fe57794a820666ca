/*
 * Drives the question and answer comment screens against a backend store that each test seeds,
 * then checks what the lists show, what the store holds and which toasts appear. Every test
 * creates users, a question and sometimes an answer through the QaTest helpers and logs one user
 * in. It then opens a screen with intent extras and reaches the next screen by following the
 * activity that screen started. Posts are confirmed twice: by the RecyclerView's item count and by
 * the store's comment or thanks collections. The cases covered are the comment page, the comment
 * box on an answer row, the Comment/Thanks tabs, a question comment posted after the list loaded
 * offline, and a thank sent just before its screen is destroyed.
 */
package com.eltatra.study.qa

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Comment
import backend.Thanks
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.offline
import com.eltatra.study.ui.commentThanksScreen.activities.CommentThanksActivity
import com.eltatra.study.ui.questionCommentScreen.activities.QuestionCommentScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentsTest : QaTest() {
    @Test
    fun readsAndPostsQuestionComments() {
        // Sara asks, Omar's comment is seeded and Lina posts, so the poster, the earlier commenter
        // and the asker are three different people.
        val sara = user("Sara"); val omar = user("Omar"); val lina = user("Lina")
        val q = question(sara, "What is 2 + 3?")
        // Seeding straight into the store makes the list start with one row, so the later post is
        // seen as the count going from 1 to 2.
        store.questionComments += Comment(store.nextId(), q.id, omar.id, "Do you mean addition?")
        login(lina)
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        waitFor("question") { screen.findViewById<TextView>(R.id.tv_askedBy).text.isNotEmpty() }
        screen.findViewById<View>(R.id.ll_commentQuestion).performClick()
        val comments = follow(screen, QuestionCommentScreen::class.java).get()
        // The comment screen receives the asker's id rather than the viewer's; that is the user
        // the notification check at the end of this test expects.
        assertEquals(sara.id.toString(), comments.intent.getStringExtra(Constants.USERID))
        val list = comments.findViewById<RecyclerView>(R.id.rv_questionComment)
        waitFor("comments") { list.adapter?.itemCount == 1 }
        // Flattening every row's texts and comparing against a one-element list proves that
        // exactly the seeded comment is shown and nothing else.
        assertEquals(listOf("Do you mean addition?"), rows(list).flatMap { texts(it) })
        comments.findViewById<View>(R.id.iv_commentSendQuestion).performClick()
        // The send button was pressed with an empty box, so the last toast must be the prompt and
        // no comment is stored.
        assertEquals("Please enter comment", toasts().last())
        comments.findViewById<EditText>(R.id.et_commentSendForQuestion).setText("Yes, add them.")
        comments.findViewById<View>(R.id.iv_commentSendQuestion).performClick()
        // Two rows means the seeded comment plus Lina's new one.
        waitFor("posted") { list.adapter?.itemCount == 2 }
        assertEquals("Yes, add them.", store.questionComments.last().text)
        assertEquals(lina.id, store.questionComments.last().userId)
        assertTrue(comments.findViewById<EditText>(R.id.et_commentSendForQuestion).text.isEmpty())
        // Sara is the one notified because she asked the question, not because she commented.
        assertTrue(store.notifications.any { it.userId == sara.id && it.type == Store.TYPE_COMMENT })
    }

    @Test
    fun postsACommentFromTheAnswerRow() {
        val lina = user("Lina")
        val q = question(user("Sara"), "What is 2 + 3?")
        val a = answer(q, user("Omar"), "Five")
        login(lina)
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        val answers = screen.findViewById<RecyclerView>(R.id.rv_answers)
        waitFor("answers") { answers.adapter?.itemCount == 1 }
        // rows is called again each time so the list is laid out anew and the current view for
        // position 0 is used.
        rows(answers)[0].findViewById<View>(R.id.iv_sendComment).performClick()
        assertEquals("Please enter comment", toasts().last())
        val box = rows(answers)[0].findViewById<EditText>(R.id.et_comment)
        box.setText("Add them.")
        rows(answers)[0].findViewById<View>(R.id.iv_sendComment).performClick()
        // The answer row's counter reads "(1)" once the single comment is accepted.
        waitFor("count raised") { rows(answers)[0].findViewById<TextView>(R.id.tv_nocomment).text == "(1)" }
        // single() fails unless exactly one answer comment exists, and its target, author and text
        // are compared as one list.
        assertEquals(listOf(a.id, lina.id, "Add them."), store.answerComments.map { listOf(it.targetId, it.userId, it.text) }.single())
        assertTrue(box.text.isEmpty())
    }

    @Test
    fun commentsAndThanksOnOneAnswer() {
        val sara = user("Sara"); val omar = user("Omar"); val lina = user("Lina")
        val q = question(sara, "What is 2 + 3?")
        answer(q, omar, "Five")
        login(lina)
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        val answers = screen.findViewById<RecyclerView>(R.id.rv_answers)
        waitFor("answers") { answers.adapter?.itemCount == 1 }
        // This link on the answer row starts the two-tab screen for comments and thanks.
        rows(answers)[0].findViewById<View>(R.id.tv_giveComment).performClick()
        val tabs = follow(screen, CommentThanksActivity::class.java).get()
        val tabLayout = tabs.findViewById<TabLayout>(R.id.tabs)
        // Tab titles are read in order from 0 to tabCount - 1, so both their count and their order
        // are checked.
        assertEquals(listOf("Comment", "Thanks"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })

        tabs.findViewById<EditText>(R.id.et_commentSend).setText("Nice and short.")
        tabs.findViewById<View>(R.id.iv_commentSend).performClick()
        val comments = tabs.findViewById<RecyclerView>(R.id.rv_commentList)
        waitFor("comment listed") { comments.adapter?.itemCount == 1 }
        assertTrue(rows(comments)[0].let { texts(it).containsAll(listOf("Lina", "Nice and short.")) })
        // This flag was reset to false before the test, so true here can only come from this
        // comment.
        assertTrue(Constants.sendCommentThanksAnswer)

        // Page index 1 is the Thanks tab; the test switches to it before pressing the thanks
        // button.
        tabs.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        tabs.findViewById<View>(R.id.fab_thanks).performClick()
        val thanks = tabs.findViewById<RecyclerView>(R.id.rv_thanksList)
        waitFor("thanks listed") { thanks.adapter?.itemCount == 1 }
        assertTrue(texts(rows(thanks)[0]).contains("Lina"))
        // No thanks were seeded in this test, so Lina's must be the only one.
        assertEquals(listOf(lina.id), store.thanks.map { it.userId })
    }

    @Test
    fun postsAQuestionCommentThoughTheListFailedToLoad() {
        val sara = user("Sara")
        val q = question(sara, "What is 2 + 3?")
        login(user("Lina"))
        // Only opening the screen runs inside offline; the post that follows runs outside it.
        val comments = offline { open(QuestionCommentScreen::class.java, Constants.QUESTION_ID to q.id.toString(), Constants.USERID to sara.id.toString()).get() }
        comments.findViewById<EditText>(R.id.et_commentSendForQuestion).setText("Add them.")
        comments.findViewById<View>(R.id.iv_commentSendQuestion).performClick()
        val list = comments.findViewById<RecyclerView>(R.id.rv_questionComment)
        // The posted comment appears as the only row even though the first load returned nothing.
        waitFor("posted") { list.adapter?.itemCount == 1 }
        assertEquals("Add them.", store.questionComments.single().text)
    }

    @Test
    fun thankSentJustBeforeLeavingTheScreen() {
        val sara = user("Sara"); val omar = user("Omar"); val lina = user("Lina")
        val a = answer(question(sara, "What is 2 + 3?"), omar, "Five")
        // One comment and one thank from Sara are seeded so both lists start with exactly one row.
        store.answerComments += Comment(store.nextId(), a.id, sara.id, "Right.")
        store.thanks += Thanks(store.nextId(), a.id, sara.id)
        login(lina)
        // The screen is opened directly with the question, answer and answerer ids, without going
        // through the question screen.
        val tabs = open(CommentThanksActivity::class.java, Constants.QUESTION_ID to a.questionId.toString(),
            Constants.ANSWERID to a.id.toString(), Constants.USERID to omar.id.toString())
        waitFor("both lists") { listOf(R.id.rv_commentList, R.id.rv_thanksList).all { tabs.get().findViewById<RecyclerView>(it).adapter?.itemCount == 1 } }
        tabs.get().findViewById<View>(R.id.fab_thanks).performClick()
        // The screen is paused, stopped and destroyed right after the click, before any reply can
        // reach it.
        tabs.pause().stop().destroy()
        waitFor("thank sent") { Constants.sendCommentThanksAnswer }
        // Sara's seeded thank comes first and Lina's is added after it, even though its screen is
        // gone.
        assertEquals(listOf(sara.id, lina.id), store.thanks.map { it.userId })
    }
}
