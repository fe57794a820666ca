/*
 * Walks the study path from a class's subjects to a book's homework list and then to a homework
 * detail page. Each screen is opened by tapping a row and picked up with next(). Along the way it
 * checks the homework search filter, the page-finder dialog and the page-number list, each of
 * which changes the page text HomeWorkScreen shows.
 */
package com.eltatra.study.social

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.bookListScreen.activities.BookListSCreen
import com.eltatra.study.ui.homeWorkDetailSceen.activities.HomeWorkDetailScreen
import com.eltatra.study.ui.homeworkScreen.activities.HomeWorkScreen
import com.eltatra.study.ui.homeworkScreen.adapter.NumberAdpter
import com.eltatra.study.ui.homeworkScreen.model.NumberModel
import com.eltatra.study.ui.subjectScreen.activities.SubjectScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BookTest : SocialTest() {
    @Test
    fun classToSubjectToBookToHomework() {
        val subjects = start(SubjectScreen::class.java, Intent().putExtra(Constants.CLASSNAME, "Grade 7").putExtra(Constants.CLASSID, "1"))
        val subjectList = subjects.view<RecyclerView>(R.id.rv_subject)
        waitFor("subjects") { subjectList.adapter!!.itemCount == 2 }
        assertEquals(listOf("Mathematics", "Science"), subjectList.rows())

        subjectList.row(0).performClick()
        val books = next(subjects, BookListSCreen::class.java)
        val bookList = books.view<RecyclerView>(R.id.rv_bookList)
        waitFor("books") { bookList.adapter!!.itemCount > 0 }
        assertEquals("Algebra Basics", bookList.rows()[0])

        bookList.row(0).performClick()
        val homework = next(books, HomeWorkScreen::class.java)
        val list = homework.view<RecyclerView>(R.id.rv_homeworkList)
        waitFor("homework") { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Solve linear equations", "Simplify expressions", "Word problems"), list.rows())
        // "WORD" still matches "Word problems", so the search ignores case. Clearing the field
        // brings back all three rows.
        homework.view<EditText>(R.id.et_searchHomeWork).setText("WORD")
        assertEquals(listOf("Word problems"), list.rows())
        homework.view<EditText>(R.id.et_searchHomeWork).setText("")
        assertEquals(3, list.adapter!!.itemCount)

        assertEquals(listOf("1", "2", "3"), homework.view<RecyclerView>(R.id.rv_numbers).rows())
        findPage(homework, "2")
        assertEquals("Collect like terms: 3a + 2a - b = 5a - b.", homework.view<TextView>(R.id.tv_pageDescription).text.toString())
        findPage(homework, "9")
        // Page 9 is not among the three listed pages, so the finder answers with a toast.
        assertEquals("Page not found", latestToast())
        findPage(homework, "3")
        val numbers = homework.view<RecyclerView>(R.id.rv_numbers)
        // Once layout has settled, the number list is swapped for a single entry for page 1.
        // Tapping it must load page 1's text, even though page 3 was the last page found.
        waitFor("laid out") { !numbers.isLayoutRequested }
        (numbers.adapter as NumberAdpter).setList(arrayListOf(NumberModel(1, false)))
        waitFor("one number") { numbers.childCount == 1 }
        numbers.row(0).performClick()
        assertTrue(homework.view<TextView>(R.id.tv_pageDescription).text.startsWith("Move every term with x"))

        list.row(2).performClick()
        val detail = next(homework, HomeWorkDetailScreen::class.java)
        // The detail screen takes the book's name as its title and shows the homework as HTML in a
        // WebView with JavaScript enabled.
        assertEquals("Algebra Basics", detail.view<TextView>(R.id.tv_title).text)
        val web = detail.view<WebView>(R.id.wv_homeWorkDetail)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Write the unknown as x"))
    }

    /**
     * Opens the page-search dialog, types the page number and taps find. The fields are read from
     * the most recently shown dialog.
     */
    private fun findPage(screen: HomeWorkScreen, page: String) {
        screen.view<View>(R.id.iv_searchPage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_searchPage).setText(page)
        dialog.findViewById<View>(R.id.btn_find).performClick()
    }
}
