/*
 * Asks questions through AskQuestionScreen. ask() opens the screen with an empty QUESTION extra
 * and waits until the subject spinner has 5 entries and the level spinner 4. Those lists are
 * fetched because noCachedLists empties the caches before each test. choose selects a spinner
 * position and idles the main looper, so the selection listener runs before the next step. One
 * test submits a question with a photo and checks the stored question and the points spent. The
 * other walks the checks in order: subject, level, text, then points, first against the cached
 * profile and then against the server.
 */
package com.eltatra.study.qa

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import org.robolectric.android.controller.ActivityController
import java.io.File
import com.eltatra.study.R
import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen
import com.eltatra.study.ui.askQuestionScreen.activities.AskQuestionScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AskTest : QaTest() {
    @Before
    fun noCachedLists() {
        Constants.subjectList = emptyList(); Constants.levelList = emptyList(); Constants.sendQuestion = false
    }

    private fun ask(): ActivityController<AskQuestionScreen> {
        val ask = open(AskQuestionScreen::class.java, Constants.QUESTION to "")
        waitFor("subjects and levels") {
            ask.get().findViewById<Spinner>(R.id.sp_askSubject).count == 5 && ask.get().findViewById<Spinner>(R.id.sp_askLevel).count == 4
        }
        return ask
    }

    private fun AskQuestionScreen.choose(id: Int, position: Int) {
        findViewById<Spinner>(id).setSelection(position)
        // The spinner's selection callback is posted to the main looper; idling it runs the
        // callback now.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun asksQuestionWithPhotoSpendingItsPoints() {
        val lina = user("Lina", points = 50)
        login(lina)
        val controller = ask()
        val ask = controller.get()
        assertTrue(shadowOf(ask.findViewById<WebView>(R.id.wv_questionNote)).lastLoadDataWithBaseURL.data.contains("Ask one clear question"))
        assertEquals("file:///android_asset/index.html", shadowOf(ask.findViewById<WebView>(R.id.webEditorQuestion)).lastLoadedUrl)
        ask.choose(R.id.sp_askSubject, 2); ask.choose(R.id.sp_askLevel, 3); ask.choose(R.id.sp_points, 3)
        typeIn(ask.findViewById(R.id.webEditorQuestion), "Why is the sky blue?")
        grantCamera()
        ask.findViewById<View>(R.id.cv_image).performClick()
        crop(ask, picture())
        controller.pause().resume().pause().resume() // back from the crop screen, then from another app
        assertTrue(ask.findViewById<TextView>(R.id.tv_imageName).text.endsWith(".jpg"))
        ask.findViewById<View>(R.id.btn_submitQuestion).performClick()
        waitFor("question sent") { ask.isFinishing }
        assertTrue(toasts().contains("Your question was submitted successfully"))
        assertTrue(Constants.sendQuestion)
        val q = store.questions.single()
        assertEquals(listOf(lina.id, 2, 3, 20), listOf(q.userId, q.subjectId, q.levelId, q.rewardPoints))
        assertEquals("Why is the sky blue?", q.text)
        assertTrue(File(backend.uploadDir, q.picture!!).length() > 0)
        // 50 points minus the 20 reward points gives 30.
        assertEquals(30, lina.points)
    }

    @Test
    fun checksSubjectLevelTextAndPoints() {
        val lina = user("Lina", points = 20)
        login(lina)
        val ask = ask().get()
        val submit = ask.findViewById<View>(R.id.btn_submitQuestion)
        ask.onRequestPermissionsResult(54654, arrayOf(), intArrayOf()) // an interrupted permission dialog
        submit.performClick()
        ask.choose(R.id.sp_askSubject, 1); submit.performClick()
        ask.choose(R.id.sp_askLevel, 1); submit.performClick()
        // The order of the toasts shows the checks run in sequence: subject, then level, then
        // text.
        assertEquals(listOf("Permission denied", "Please select subject", "Please select level", "Please enter questions"), toasts())

        typeIn(ask.findViewById(R.id.webEditorQuestion), "What is a noun?")
        // The points choice is made while the cached profile says 20 points, so submit opens a
        // dialog instead of sending; its watch-video button starts AdMobScreen.
        ask.choose(R.id.sp_points, 5)
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0).edit()
            .putString(SharedPref.userProfileData, "{\"points\":\"20\"}").commit()
        submit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_watchVideo).performClick()
        assertEquals(AdMobScreen::class.java.name, shadowOf(ask).nextStartedActivity.component?.className)

        // With the cached profile emptied, the local check no longer stops the submit, so the
        // server refuses it. No question is stored and Lina keeps her 20 points.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0).edit().putString(SharedPref.userProfileData, "").commit()
        submit.performClick()
        waitFor("server refusal") { toasts().contains("You do not have enough points.") }
        assertTrue(store.questions.isEmpty())
        assertEquals(20, lina.points)
    }
}
