/*
 * Checks the question screen as seen by someone who neither asked nor answered: the question HTML,
 * header texts, answer rows with their thanks count, and which buttons are shown. It also checks
 * that new answers appear after a "MyAnswer" local broadcast and after pull-to-refresh, but not
 * once the screen is destroyed. QuestionExtrasTest covers the share chooser, the points dialog and
 * the full-screen picture with its rotation.
 */
package com.eltatra.study.qa

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import backend.Upload
import com.eltatra.study.ui.displayImage.activities.DisplayImageScreen
import org.robolectric.shadows.ShadowDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Thanks
import com.eltatra.study.R
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class QuestionScreenTest : QaTest() {
    @Test
    fun showsQuestionAnswersAndReloadsOnNewAnswer() {
        val sara = user("Sara"); val omar = user("Omar"); val lina = user("Lina")
        val q = question(sara, "What is 2 + 3?")
        val a = answer(q, omar, "It is <b>5</b>.")
        // One thank from Sara gives the answer row its "(1)".
        store.thanks += Thanks(store.nextId(), a.id, sara.id)
        // Lina did not ask or answer, so giving an answer and reporting are offered and editing is
        // hidden.
        login(lina)
        val controller = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString())
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_answers)
        waitFor("answers") { list.adapter?.itemCount == 1 }
        val text = screen.findViewById<WebView>(R.id.tv_questionForAnswer)
        assertTrue(shadowOf(text).lastLoadDataWithBaseURL.data.contains("What is 2 + 3?"))
        // The WebView client's onPageFinished is called directly, and idling 500 ms then lets
        // delayed work finish before the visibility check.
        shadowOf(text).webViewClient.onPageFinished(text, "about:blank") // as the WebView reports its page loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, text.visibility)
        // AssetManager.open throws if the file does not exist, so opening and closing these two
        // assets checks that the formula scripts ship with the app.
        screen.assets.open("config/TeX-AMS-MML_HTMLorMML.js").close() // the formula script that the page names
        screen.assets.open("MathJax.js").close()
        val shown = texts(screen.window.decorView)
        // The header shows the asker line, a subject name and 15, the total of the question's 10
        // points and the answer's 5.
        assertTrue(shown.toString(), shown.containsAll(listOf("Asked by Sara", "Mathematics", "15")))
        val row = rows(list)[0]
        // Omar's name appears exactly once in his row.
        assertEquals(listOf("Omar"), texts(row).filter { it == "Omar" })
        assertTrue(texts(row).contains("(1)"))
        assertTrue(shadowOf(row.findViewById<WebView>(R.id.tv_answers)).lastLoadDataWithBaseURL.data.contains("It is <b>5</b>."))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_giveAnswer).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_reportQuestion).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_editUserQuestion).visibility)

        answer(q, user("Nour"), "Five.")
        // The pause and resume come before the broadcast, so the receiver has to be active again
        // after a resume.
        controller.pause().resume() // the screen still hears of new answers after a resume
        // The broadcast carries the question id as a string under "AnswerData".
        LocalBroadcastManager.getInstance(screen).sendBroadcast(Intent("MyAnswer").putExtra("AnswerData", q.id.toString()))
        waitFor("the new answer") { list.adapter?.itemCount == 2 }

        answer(q, user("Rami"), "2 + 3 = 5")
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.refresh_userQuestionAnswer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("pulled to refresh") { list.adapter?.itemCount == 3 }

        controller.pause().stop().destroy()
        answer(q, user("Hala"), "5")
        LocalBroadcastManager.getInstance(screen).sendBroadcast(Intent("MyAnswer").putExtra("AnswerData", q.id.toString()))
        // settle idles the looper, so any reload the broadcast could start has time to finish
        // before the count is checked.
        settle()
        assertEquals("a closed screen no longer reloads", 3, list.adapter?.itemCount)
    }
}

class QuestionExtrasTest : QaTest() {
    @Test
    fun sharesQuestionAndExplainsPoints() {
        val sara = user("Sara")
        val q = question(sara, "What is 2 + 3?")
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        // Waiting for "15" in the points field makes sure the question has loaded before the
        // buttons are pressed.
        waitFor("question") { screen.findViewById<TextView>(R.id.tv_questionPoints).text == "15" }
        screen.findViewById<View>(R.id.iv_share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the question's text, then a newline, then a link that ends with the
        // question's id.
        assertEquals("What is 2 + 3?\nhttp://www.qa-portal.example/question/${q.id}", share.getStringExtra(Intent.EXTRA_TEXT))
        screen.findViewById<View>(R.id.iv_info).performClick()
        val info = ShadowDialog.getLatestDialog()
        val explained = info.findViewById<TextView>(R.id.tv_questionPointForAnswer).text.toString()
        // The dialog states the question's 10 points and the answer's 5 points.
        assertTrue(explained, explained.contains("question 10 Points") && explained.contains("answer 5 Points"))
        info.findViewById<View>(R.id.btn_okForInfo).performClick()
        assertTrue(!info.isShowing)
    }

    @Test
    fun opensPictureFullScreenAndRotatesIt() {
        // save returns the stored name of the upload, and !! fails the test if it returns null.
        val shape = backend.save(Upload("shape.png", picture("SHAPE").readBytes()))!!
        val q = question(user("Sara"), "Which shape is this?", picture = shape)
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString()).get()
        waitFor("picture") { screen.findViewById<ImageView>(R.id.iv_QuestionImage).drawable != null }
        screen.findViewById<View>(R.id.iv_QuestionImage).performClick()
        val image = follow(screen, DisplayImageScreen::class.java).get()
        // The full-screen screen receives the image base URL followed by the stored name.
        assertEquals(Constants.questionImageUrl + shape, image.intent.getStringExtra(Constants.IMAGE))
        waitFor("full screen picture") { image.findViewById<ImageView>(R.id.iv_attachmentImage).drawable != null }
        assertEquals(listOf("Attachment"), texts(image.window.decorView))
        image.findViewById<View>(R.id.iv_roted).performClick()
        image.findViewById<View>(R.id.iv_roted).performClick()
        // Two clicks give 180 degrees, so each click turns the picture by 90.
        assertEquals(180f, image.findViewById<View>(R.id.iv_attachmentImage).rotation)
        image.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(image.isFinishing)
    }
}
