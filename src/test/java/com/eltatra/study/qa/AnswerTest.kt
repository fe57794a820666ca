/*
 * Writes answers through UserAnswerActivity and checks what the server and screens do with them.
 * It covers a text answer from the question screen that also completes a running challenge, a
 * photo answer made through the crop flow, and refusals for empty text or a missing question. The
 * editor is a WebView loading editor.html, and typeIn fills it. The template is the editor's
 * starting HTML, so an answer has content only when text follows it.
 */
package com.eltatra.study.qa

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import backend.UserChallenge
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import org.robolectric.RuntimeEnvironment
import com.eltatra.study.R
import com.eltatra.study.ui.userAnswerScreen.activities.UserAnswerActivity
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class AnswerTest : QaTest() {
    private val template = "<b>Answer:</b><br><br><b>Step-by-step explanation:</b><br>"

    @Test
    fun answersWithTextEarnsPointsAndShowsOnQuestion() {
        val sara = user("Sara"); val lina = user("Lina", points = 0)
        val q = question(sara, "What is water made of?", subjectId = 2)
        // Challenge 3 already has one answer for Lina and expires in an hour, so one more answer
        // completes it.
        store.userChallenges += UserChallenge(store.nextId(), lina.id, 3, answered = 1, expiresAt = System.currentTimeMillis() + 3600_000)
        login(lina)
        // the running challenge as the answer tab's card holds it
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0).edit()
            .putString(SharedPref.userChallengeData, """{"challenge_id":"3","subject":"Science","answered":"1","questions":"2"}""").commit()
        // The cached challenge list holds id "3", so the test can check that completing the
        // challenge removes it.
        Constants.challengesList = arrayListOf(DashBoardChallenges().apply { id = "3" })
        val questionScreen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString())
        val screen = questionScreen.get()
        waitFor("question") { screen.findViewById<TextView>(R.id.tv_askedBy).text.isNotEmpty() }
        // ll_giveAnswer only becomes visible once the question has loaded.
        waitFor("give answer") { screen.findViewById<View>(R.id.ll_giveAnswer).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.btn_giveAnswer).performClick()
        // follow takes the UserAnswerActivity that the give-answer button started.
        val ua = follow(screen, UserAnswerActivity::class.java).get()
        val editor = ua.findViewById<WebView>(R.id.webEditor)
        assertEquals("file:///android_asset/editor.html", shadowOf(editor).lastLoadedUrl)
        // editor.html passes its innerHTML through Android.sendData, and that is how the typed
        // text reaches the activity.
        assertTrue(ua.assets.open("editor.html").reader().readText().contains("Android.sendData(editor.innerHTML)"))
        typeIn(editor, "${template}Hydrogen and oxygen.")
        ua.findViewById<View>(R.id.btn_sendAnswer).performClick()
        waitFor("answer sent") { ua.isFinishing }
        assertTrue(toasts().toString(), toasts().contains("You earn 10 Points"))
        assertEquals("${template}Hydrogen and oxygen.", store.answers.single().text)
        // 10 for the answer, 20 for finishing the Science challenge (2 answers)
        assertEquals(30, lina.points)
        assertEquals("completed", store.userChallenges.single().status)
        assertTrue(Constants.challengesList.none { it.id == "3" })
        assertTrue(store.notifications.any { it.userId == sara.id && it.type == Store.TYPE_ANSWERED })

        // Pausing and resuming reloads the question, so the new answer row appears and the
        // give-answer bar is hidden.
        questionScreen.pause().resume()
        val row = rows(screen.findViewById(R.id.rv_answers)).single()
        assertEquals("Lina", row.findViewById<TextView>(R.id.tv_userNameAnswer).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rl_titleAnswer).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_giveAnswer).visibility)
    }

    @Test
    fun answersWithPhotoTakenThroughCropScreen() {
        val sara = user("Sara"); val lina = user("Lina")
        val q = question(sara, "Draw a triangle")
        login(lina)
        val ua = open(UserAnswerActivity::class.java, Constants.QUESTION_ID to q.id.toString(), Constants.ANSWERREWARDPOINTS to "10")
        // A permission result with no grants shows "Permission denied".
        ua.get().onRequestPermissionsResult(54654, arrayOf(), intArrayOf()) // an interrupted permission dialog
        assertEquals("Permission denied", toasts().last())
        grantCamera()
        ua.get().findViewById<View>(R.id.ll_attachmentImage).performClick()
        // The attach click sets imageType to "AskScreen", even though this is the answer screen.
        assertEquals("AskScreen", Constants.imageType)
        crop(ua.get(), picture())
        val path = Constants.pathValue
        ua.pause().resume().pause().resume() // back from the crop screen, then from the question's picture
        assertEquals(File(path).name, ua.get().findViewById<TextView>(R.id.tv_imageNameAnswer).text.toString())
        typeIn(ua.get().findViewById(R.id.webEditor), "${template}See the picture.")
        ua.get().findViewById<View>(R.id.btn_sendAnswer).performClick()
        waitFor("answer sent") { ua.get().isFinishing }
        val saved = File(backend.uploadDir, store.answers.single().picture!!).readBytes()
        // FF D8 is the JPEG start-of-image marker, so the upload was stored as a JPEG.
        assertEquals(listOf(0xFF, 0xD8), saved.take(2).map { it.toInt() and 0xFF })
        // SUBMITANSWER.attachment holds the same file name the server stored for the answer's
        // picture.
        assertEquals(store.answers.single().picture, Constants.SUBMITANSWER.attachment)
    }

    @Test
    fun emptyAnswerIsRefusedAndServerErrorsShow() {
        val sara = user("Sara"); val lina = user("Lina")
        val q = question(sara, "Name a prime number")
        login(lina)
        val ua = open(UserAnswerActivity::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        // The first click has an untouched editor and the second has only the template; both give
        // the same toast, and nothing is sent.
        ua.findViewById<View>(R.id.btn_sendAnswer).performClick()
        typeIn(ua.findViewById(R.id.webEditor), template)
        ua.findViewById<View>(R.id.btn_sendAnswer).performClick()
        assertEquals(listOf("Please enter your reply", "Please enter your reply"), toasts())
        // With the store's questions cleared, the server answers "Question not found.", the
        // activity stays open and nothing is saved.
        store.questions.clear()
        typeIn(ua.findViewById(R.id.webEditor), "${template}Seven.")
        ua.findViewById<View>(R.id.btn_sendAnswer).performClick()
        waitFor("server error") { toasts().contains("Question not found.") }
        assertTrue(store.answers.isEmpty() && !ua.isFinishing)
    }
}
