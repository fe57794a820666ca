/*
 * Checks that users can edit their own answer and their own question, and that the question screen
 * shows the change on its next resume. Each test opens the question screen as the owner and
 * follows the pencil to the edit screen. It types HTML through the editor's JavaScript bridge and
 * hands over a photo the way the crop screen does, by setting Constants.pathValue. After
 * submitting, it checks the toast, the text and picture on the store's own objects, and the shared
 * flags that carry the change to the other screens.
 */
package com.eltatra.study.qa

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.editAnswerScreen.activities.EditAnswerScreen
import com.eltatra.study.ui.editQuestionScreen.activities.EditQuestionScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditTest : QaTest() {
    @Test
    fun editsOwnAnswerAndQuestionScreenShowsIt() {
        val sara = user("Sara"); val omar = user("Omar")
        val q = question(sara, "What is 2 + 3?")
        // The answer starts out wrong ("Six"), so the edited text can be told apart from the
        // original.
        val a = answer(q, omar, "Six")
        // Omar wrote the answer, so his row offers the edit button.
        login(omar)
        val questionScreen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString())
        val list = questionScreen.get().findViewById<RecyclerView>(R.id.rv_answers)
        waitFor("answers") { list.adapter?.itemCount == 1 }
        rows(list)[0].findViewById<View>(R.id.iv_editUserAnswer).performClick()
        val editing = follow(questionScreen.get(), EditAnswerScreen::class.java)
        val edit = editing.get()
        // The edit screen receives the current answer text and the answer id, both as string
        // extras.
        assertEquals(listOf("Six", a.id.toString()), listOf(edit.intent.getStringExtra(Constants.ANSWER), edit.intent.getStringExtra(Constants.ANSWERID)))
        typeIn(edit.findViewById(R.id.webEditorForEditAnswer), "<p>Five, sorry.</p>")
        Constants.pathValue = picture().absolutePath // as the crop screen hands the photo over
        editing.pause().resume().pause().resume() // back from the crop screen, then from another app
        edit.findViewById<View>(R.id.btn_sendEditAnswer).performClick()
        waitFor("edited") { edit.isFinishing }
        assertEquals("Edit answer successfully", toasts().last())
        // The answer object created earlier is read again here, so the edit must have changed the
        // store's instance itself.
        assertEquals("<p>Five, sorry.</p>", a.text)
        assertTrue(a.picture!!.endsWith(".png"))
        // The flag is still true after the edit screen closes; the question screen clears it on
        // its next resume, as checked below.
        assertTrue(Constants.isEditAnswer)

        // Pausing and resuming the question screen is what picks up the edit, both in the answer's
        // WebView and in the flag.
        questionScreen.pause().resume()
        assertTrue(shadowOf(rows(list)[0].findViewById<WebView>(R.id.tv_answers)).lastLoadDataWithBaseURL.data.contains("<p>Five, sorry.</p>"))
        assertFalse(Constants.isEditAnswer)
    }

    @Test
    fun editsOwnQuestionWithPhotoForQuestionScreenAndMyQuestions() {
        val sara = user("Sara")
        val q = question(sara, "What is 2 + 3?")
        login(sara)
        val questionScreen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to q.id.toString())
        val screen = questionScreen.get()
        waitFor("owner's pencil") { screen.findViewById<View>(R.id.iv_editUserQuestion).visibility == View.VISIBLE }
        // The question has no picture yet, so its image area is gone before the edit.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_questionImage).visibility)
        Constants.isMyQuestion = true // opened from My questions
        // A cached My questions list holding the old title is stored so the test can check that
        // the edit rewrites it.
        SharedPref.setString(SharedPref.myQuestionData, "{\"error\":false,\"data\":[{\"id\":\"${q.id}\",\"title\":\"What is 2 + 3?\"}]}")
        screen.findViewById<View>(R.id.iv_editUserQuestion).performClick()
        val edit = follow(screen, EditQuestionScreen::class.java)
        typeIn(edit.get().findViewById(R.id.webEditorEditQuestion), "What is 3 + 4?")
        Constants.pathValue = picture().absolutePath // as the crop screen hands the photo over
        edit.pause().resume().pause().resume() // back from the crop screen, then from another app
        // The attachment row is visible after the two resumes, so the photo from pathValue was
        // kept.
        assertEquals(View.VISIBLE, edit.get().findViewById<View>(R.id.ll_attachMentEditQuestion).visibility)
        edit.get().findViewById<View>(R.id.btn_submitEditQuestion).performClick()
        waitFor("edited") { edit.get().isFinishing }
        assertEquals("Edit question successfully", toasts().last())
        assertEquals("What is 3 + 4?", q.text)
        // The stored picture name ends in .png, matching the file that picture() wrote.
        assertTrue(q.picture!!.endsWith(".png"))

        questionScreen.pause().resume()
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.tv_questionForAnswer)).lastLoadDataWithBaseURL.data.contains("What is 3 + 4?"))
        // After the resume the question screen shows the new picture area, which was gone before.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_questionImage).visibility)
        assertTrue(SharedPref.getString(SharedPref.myQuestionData)!!.contains("What is 3 + 4?"))
        assertTrue(Constants.isEditQuestion) // left for My questions to apply
    }
}
