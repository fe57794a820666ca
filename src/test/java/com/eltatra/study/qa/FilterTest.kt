/*
 * Checks the filter screen, which loads subjects and levels from the server and writes the chosen
 * ids into Constants only when Confirm is pressed. Clearing the cached lists and choices first
 * means the screen must fetch them again, which yields four subjects and three levels. Checkbox
 * clicks and spinner selections are then traced to the expected ids.
 */
package com.eltatra.study.qa

import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.filterScreen.activity.FilterActivity
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FilterTest : QaTest() {
    @Test
    fun choicesFromServerAreWrittenOnConfirm() {
        // Empty cached lists and choices make the rows below come from a fresh load, not from an
        // earlier test.
        Constants.subjectList = emptyList(); Constants.levelList = emptyList()
        Constants.filterSubjectList = emptyList(); Constants.filterLevelList = emptyList()
        Constants.checkedSubjectList.clear(); Constants.checkedLevelList.clear()
        Constants.questionType = ""; Constants.callUnAnswerd = false
        val filter = open(FilterActivity::class.java).get()
        val subjects = filter.findViewById<RecyclerView>(R.id.rv_filterSubject)
        val levels = filter.findViewById<RecyclerView>(R.id.rv_filterLevel)
        waitFor("subjects and levels") { subjects.adapter?.itemCount == 4 && levels.adapter?.itemCount == 3 }
        filter.findViewById<View>(R.id.rl_filterLevels).performClick()
        // Ticking level row 1 puts "Middle" into the level summary.
        rows(levels)[1].findViewById<View>(R.id.chk_level).performClick()
        assertEquals("Middle", filter.findViewById<TextView>(R.id.tv_filterLevels).text.toString())
        rows(subjects)[2].findViewById<View>(R.id.chk_filterSubject).performClick()
        rows(subjects)[0].findViewById<View>(R.id.chk_filterSubject).performClick()
        // Subject 2 is ticked, then subject 0, then subject 2 is unticked, so only row 0 remains;
        // on confirm this gives subjectID "1".
        rows(subjects)[2].findViewById<View>(R.id.chk_filterSubject).performClick()

        val category = filter.findViewById<Spinner>(R.id.sp_questionCategory)
        // Idling the main looper lets the spinner's selection listener run; position 1 gives type
        // "2" and position 0 gives "".
        category.setSelection(1); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", Constants.questionType)
        category.setSelection(0); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", Constants.questionType)
        // Position 2 gives type "3", which the final assertion reads.
        category.setSelection(2); shadowOf(Looper.getMainLooper()).idle()

        // The flag is cleared again so the next assertion can only pass because of the clicks that
        // follow.
        Constants.callUnAnswerd = false
        // Ticking and unticking row 3 leaves the selection unchanged but still sets the flag.
        rows(subjects)[3].findViewById<View>(R.id.chk_filterSubject).apply { performClick(); performClick() }
        assertTrue(Constants.callUnAnswerd)
        filter.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(filter.isFinishing)
        // The subject, level and type ids in order: row 0, level row 1 and spinner position 2.
        assertEquals(listOf("1", "2", "3"), listOf(Constants.subjectID, Constants.levelID, Constants.questionType))
    }
}
