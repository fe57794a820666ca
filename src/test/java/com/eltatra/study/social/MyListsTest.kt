/*
 * Drives the signed-in user's own question and answer lists, and another user's question and
 * answer lists, through Robolectric against the in-memory backend store that SocialTest fills.
 * Each test seeds users, questions and answers with the SocialTest helpers and starts a screen. It
 * waits for the adapter to reach an expected row count, then checks the row texts read by rows()
 * and the intents that taps on rows or their icons start. The lists show thirty rows per page,
 * newest first, and a fling asks for the next page. Several tests first let a load run inside
 * offline, then check that paging carries on.
 */
package com.eltatra.study.social

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Answer
import backend.Thanks
import com.eltatra.study.R
import com.eltatra.study.account.pull
import com.eltatra.study.offline
import com.eltatra.study.ui.editAnswerScreen.activities.EditAnswerScreen
import com.eltatra.study.ui.editQuestionScreen.activities.EditQuestionScreen
import com.eltatra.study.ui.myAnswerScreen.activities.MyAnswerScreen
import com.eltatra.study.ui.myQuestionScreen.activities.MyQuestionScreen
import com.eltatra.study.ui.mySendAnswer.activities.MySendAnswers
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.ui.userSendAnswerScreen.activities.UserSendAnswerScreen
import com.eltatra.study.ui.userSendQuestionScreen.activities.UserSendQuestionScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

class MyListsTest : SocialTest() {
    @Test
    fun myAnswersBySubjectThenOneSubjectsAnswers() {
        val sara = user("Sara"); val ali = user("Ali")
        // Both questions take the default subject 1, so Sara's two answers count under one
        // subject.
        val q1 = question(ali, "2 + 2?"); val q2 = question(ali, "3 * 3?")
        answer(sara, q1, "It is 4"); answer(sara, q2, "It is 9")
        login(sara)
        val screen = start(MyAnswerScreen::class.java)
        val subjects = screen.view<RecyclerView>(R.id.rv_myAnswer)
        // Four subject rows are expected, but only the first two are compared: subject 1 shows as
        // Mathematics with Sara's 2 answers, and Science shows 0.
        waitFor("subjects") { subjects.adapter?.itemCount == 4 }
        assertEquals(listOf("Mathematics | 2", "Science | 0"), subjects.rows().take(2))

        subjects.row(0).performClick()
        val answers = next(screen, MySendAnswers::class.java)
        assertEquals("1", answers.intent.getStringExtra(Constants.SUBJECTID))
        val list = answers.view<RecyclerView>(R.id.rv_mySendAnswers)
        waitFor("answers") { list.adapter!!.itemCount == 2 }
        // Newest first: q2's answer was added after q1's, so "It is 9" leads. The answer text is
        // the second text of each row.
        assertEquals(listOf("It is 9", "It is 4"), list.rows().map { it.split(" | ")[1] })
        list.row(0).performClick()
        assertEquals(q2.id.toString(), shadowOf(answers).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))
        // The pencil on row 1, the older answer, opens the editor with both the question text and
        // the current answer text.
        list.row(1).findViewById<View>(R.id.iv_editAnswer).performClick()
        val edit = shadowOf(answers).nextStartedActivity
        assertEquals(EditAnswerScreen::class.java.name, edit.component!!.className)
        assertEquals(listOf("2 + 2?", "It is 4"), listOf(edit.getStringExtra(Constants.QUESTION), edit.getStringExtra(Constants.ANSWER)))
    }

    @Test
    fun myQuestionsLoadFromTheFirstPage() {
        // Thirty-one questions are one more than a full first page, so exactly one row has to come
        // from the second page.
        val sara = user("Sara")
        (1..31).forEach { question(sara, "Question $it") }
        login(sara)
        val screen = start(MyQuestionScreen::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_myQuestion)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        assertEquals("Question 31", list.rows()[0].substringBefore(" | "))
        // A fling with a positive y velocity scrolls the list down to its end, which asks for the
        // next page.
        list.fling(0, 8000)
        waitFor("second page") { list.adapter!!.itemCount == 31 }
        assertEquals("Question 1", list.rows()[30].substringBefore(" | "))

        list.row(0).performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, open.component!!.className)
        list.row(1).findViewById<View>(R.id.iv_editQuestion).performClick()
        val edit = shadowOf(screen).nextStartedActivity
        assertEquals(EditQuestionScreen::class.java.name, edit.component!!.className)
        assertEquals("Question 30", edit.getStringExtra(Constants.QUESTION))
    }

    @Test
    fun anotherUsersQuestionsPageUntilTheEnd() {
        val ali = user("Ali")
        (1..30).forEach { question(ali, "Question $it") }
        val screen = start(UserSendQuestionScreen::class.java, Intent().putExtra(Constants.USERNAME, "ali"))
        val list = screen.view<RecyclerView>(R.id.rv_userSendQuestion)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        // substringBeforeLast drops the row's last text, so only the question, the subject and the
        // count 0 are compared.
        assertEquals("Question 30 | Mathematics | 0", list.rows()[0].substringBeforeLast(" | "))
        list.fling(0, 8000)
        // The fling asks for page 2, which comes back empty; the progress bar going GONE marks
        // that the request finished.
        waitFor("empty second page") { screen.findViewById<View>(R.id.progressBar_userSendQuestion).visibility == View.GONE }
        list.stopScroll()
        assertEquals(2, screen.page)
        list.row(29).performClick()
        // Row 29 is the oldest question, the first one added to the store.
        assertEquals(store.questions[0].id.toString(), shadowOf(screen).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))
    }

    @Test
    fun anotherUsersAnswersInOneSubject() {
        val sara = user("Sara"); val ali = user("Ali")
        val q = question(sara, "2 + 2?")
        val four = answer(ali, q, "<b>Four</b>")
        // Two thanks on that answer make the count in its row 2, and the row must show the answer
        // without its HTML tags.
        repeat(2) { store.thanks += Thanks(store.nextId(), four.id, sara.id) }
        // This answer is on a subject 2 question, so the subject 1 screen must leave it out and
        // show one row.
        answer(ali, question(sara, "Name a cell part", 2), "Nucleus")
        val screen = start(UserSendAnswerScreen::class.java,
            Intent().putExtra(Constants.USERNAME, "ali").putExtra(Constants.SUBJECTID, "1"))
        val list = screen.view<RecyclerView>(R.id.rv_userSendAnswer)
        waitFor("answers") { list.adapter!!.itemCount == 1 }
        assertEquals("Mathematics | Four | 2", list.rows()[0].split(" | ").take(3).joinToString(" | "))
        list.row(0).performClick()
        assertEquals(q.id.toString(), shadowOf(screen).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))
    }

    @Test
    fun anotherUsersListsPageOnAfterFailures() {
        val sara = user("Sara"); val ali = user("Ali")
        (1..31).forEach { answer(ali, question(sara, "Question $it"), "Answer $it"); question(ali, "Own $it") }
        val questions = start(UserSendQuestionScreen::class.java, Intent().putExtra(Constants.USERNAME, "ali"))
        val list = questions.view<RecyclerView>(R.id.rv_userSendQuestion)
        waitFor("questions") { list.adapter!!.itemCount == 30 }
        pagesOnAfterFailures(list, ali, "User not found.", 31)
        val answers = start(UserSendAnswerScreen::class.java,
            Intent().putExtra(Constants.USERNAME, "ali").putExtra(Constants.SUBJECTID, "1"))
        val rows = answers.view<RecyclerView>(R.id.rv_userSendAnswer)
        waitFor("answers") { rows.adapter!!.itemCount == 30 }
        pagesOnAfterFailures(rows, ali, "User not found.", 31)
    }

    @Test
    fun myQuestionsPageOnAfterAFailureAnEditAndARefresh() {
        val sara = user("Sara")
        (1..61).forEach { question(sara, "Question $it") }
        login(sara)
        val controller = Robolectric.buildActivity(MyQuestionScreen::class.java).setup()
        val list = controller.get().view<RecyclerView>(R.id.rv_myQuestion)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        // A scroll made inside offline; the load it starts is the failed one that the next wait
        // label names.
        offline { list.scrollOn() }
        list.fling(0, 8000)
        // With 61 questions the count is 60, or 61 once the third page's single row has arrived,
        // so >= is used.
        waitFor("second page after the failed one") { list.adapter!!.itemCount >= 60 }
        assertEquals("Question 31", list.rows()[30].substringBefore(" | "))

        list.row(40).performClick() // Question 21, on the second page, edited from its question screen
        val questionScreen = Robolectric.buildActivity(UserQuestionanswerScreen::class.java, shadowOf(controller.get()).nextStartedActivity).setup()
        // Sara is signed in and owns the question, so the test waits for the edit pencil to become
        // visible before tapping it.
        waitFor("owner's pencil") { questionScreen.get().findViewById<View>(R.id.iv_editUserQuestion).visibility == View.VISIBLE }
        questionScreen.get().findViewById<View>(R.id.iv_editUserQuestion).performClick()
        val edit = Robolectric.buildActivity(EditQuestionScreen::class.java, shadowOf(questionScreen.get()).nextStartedActivity).setup().get()
        // The editor is a WebView, so the test fetches the object the app registered under the
        // name "Android" and calls its sendData by reflection with the new text.
        val bridge = shadowOf(edit.findViewById<WebView>(R.id.webEditorEditQuestion)).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("sendData", String::class.java).invoke(bridge, "Question 21, edited") // as the editor page does
        edit.findViewById<View>(R.id.btn_submitEditQuestion).performClick()
        waitFor("edited") { edit.isFinishing }
        questionScreen.pause().resume(); controller.pause().resume()
        assertEquals("Question 21, edited", list.rows()[40].substringBefore(" | "))

        val again = start(MyQuestionScreen::class.java).view<RecyclerView>(R.id.rv_myQuestion)
        assertEquals(30, again.adapter!!.itemCount) // the cached first page
        again.fling(0, 8000)
        waitFor("second page") { again.adapter!!.itemCount >= 60 }
        // No row text appears twice, so the second page was added to the cached first page without
        // doubling it.
        assertEquals(again.rows().size, again.rows().distinct().size)

        // A pull to refresh made inside offline must not leave the adapter and
        // Constants.myQuestionList with different sizes.
        offline { controller.get().view<SwipeRefreshLayout>(R.id.refresh_myQuestion).pull() }
        assertEquals(Constants.myQuestionList.size, list.adapter!!.itemCount) // a tap reads the rows shown
    }

    @Test
    fun myAnswersLoadAfterFailuresWithGregorianDates() {
        val sara = user("Sara"); val ali = user("Ali")
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-03-05 10:20:30")!!.time
        // A0 is added first and given a fixed createdAt, so it is the oldest answer and lands at
        // row 30 on the second page.
        store.answers += Answer(store.nextId(), question(ali, "Q0").id, sara.id, "A0", null, createdAt = at)
        (1..30).forEach { answer(sara, question(ali, "Q$it"), "A$it") }
        login(sara)
        val list = offline { start(MySendAnswers::class.java, Intent().putExtra(Constants.SUBJECTID, "1")).view<RecyclerView>(R.id.rv_mySendAnswers) }
        list.fling(0, 8000)
        waitFor("first page after the offline start") { list.adapter!!.itemCount == 30 }
        offline { list.scrollOn() }
        // Locale.setDefault changes the whole JVM, so the old value is saved and put back in
        // finally for the other tests.
        val saved = Locale.getDefault()
        Locale.setDefault(Locale("th", "TH")) // a device calendar other than the server's
        try {
            list.fling(0, 8000)
            waitFor("second page after the failed one") { list.adapter!!.itemCount == 31 }
            // Under a th_TH default locale, Java's default calendar is the Buddhist one, whose
            // year differs from the Gregorian year. The row must still show the Gregorian day, the
            // English month abbreviation and the year. The row text is the failure message.
            assertTrue(list.rows()[30], list.rows()[30].contains("05-Mar-2024 10:20:30"))
        } finally { Locale.setDefault(saved) }
    }
}
