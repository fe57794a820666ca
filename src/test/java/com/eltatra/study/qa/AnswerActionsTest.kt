/*
 * Covers what users do to existing answers on UserQuestionanswerScreen: star votes, thanks,
 * marking the best answer, and reporting an answer or the question. questionScreen opens the
 * screen for a question id and waits until the answer list has at least one item. Tests switch
 * users with login and reopen the screen to see what the asker can do. Results are checked in the
 * store's votes, thanks, reports, answers, users' points and notifications.
 */
package com.eltatra.study.qa

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

class AnswerActionsTest : QaTest() {
    private fun questionScreen(id: Int): Pair<UserQuestionanswerScreen, RecyclerView> {
        val screen = open(UserQuestionanswerScreen::class.java, Constants.QUESTION_ID to id.toString()).get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_answers)
        // The adapter can still be null before the screen sets it; ?: 0 keeps the wait going
        // instead of failing.
        waitFor("answers") { (list.adapter?.itemCount ?: 0) > 0 }
        return screen to list
    }

    @Test
    fun votesThanksAndMarksBestAnswer() {
        val sara = user("Sara"); val omar = user("Omar", points = 0); val lina = user("Lina")
        val q = question(sara, "What is 2 + 3?")
        val a = answer(q, omar, "Five")
        login(lina)
        val (_, list) = questionScreen(q.id)
        // Setting the rating in code triggers the bar's change listener, which sends a 4-star
        // vote.
        rows(list)[0].findViewById<RatingBar>(R.id.rb_answerRating).rating = 4f
        waitFor("vote") { store.votes.size == 1 }
        assertEquals(4, store.votes[0].star)
        // tv_starCount shows how many votes there are (1), not the star value (4).
        assertEquals("1", rows(list)[0].findViewById<TextView>(R.id.tv_starCount).text.toString())
        rows(list)[0].findViewById<View>(R.id.ll_likes).performClick()
        waitFor("thanks") { store.thanks.size == 1 }
        assertEquals("(1)", rows(list)[0].findViewById<TextView>(R.id.tv_noThanks).text.toString())
        // A second thanks from the same user is refused with a toast, and the store keeps one
        // thanks.
        rows(list)[0].findViewById<View>(R.id.ll_likes).performClick()
        assertEquals("You already thanked this answer", toasts().last())
        assertEquals(1, store.thanks.size)

        // Reopened as the asker Sara, so the row offers the mark-as-best control that other users
        // do not get.
        login(sara)
        val (_, asked) = questionScreen(q.id)
        val row = rows(asked)[0]
        row.findViewById<View>(R.id.ll_markasBrainListQuestion).performClick()
        waitFor("best answer") { rows(asked).firstOrNull()?.findViewById<View>(R.id.ll_brainListAnswer)?.visibility == View.VISIBLE }
        assertTrue(a.best)
        // Omar started at 0 points, so the best answer is worth 5 points to its author.
        assertEquals(5, omar.points)
        assertEquals(View.GONE, rows(asked)[0].findViewById<View>(R.id.ll_markasBrainListQuestion).visibility)
        // Omar's notifications come in action order: vote, thanks, best answer. TYPE_POINT is
        // filtered out because point awards add notifications of their own.
        assertEquals(listOf(Store.TYPE_VOTE, Store.TYPE_THANKS, Store.TYPE_BEST_ANSWER),
            store.notifications.filter { it.userId == omar.id && it.type != Store.TYPE_POINT }.map { it.type })
    }

    @Test
    fun ownAnswerCannotBeRated() {
        val sara = user("Sara"); val omar = user("Omar")
        val q = question(sara, "What is 2 + 3?")
        answer(q, omar, "Five")
        login(omar)
        val (_, list) = questionScreen(q.id)
        // isIndicator makes the bar read-only, so an author cannot rate their own answer; the edit
        // icon shows instead.
        assertTrue(rows(list)[0].findViewById<RatingBar>(R.id.rb_answerRating).isIndicator)
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.iv_editUserAnswer).visibility)
    }

    @Test
    fun reportsAnswerAndQuestionWithTypesFromServer() {
        val sara = user("Sara"); val omar = user("Omar"); val lina = user("Lina")
        val q = question(sara, "What is 2 + 3?")
        val a = answer(q, omar, "Six")
        login(lina)
        val (screen, list) = questionScreen(q.id)
        // Clicks the anchor, taps the first item of the popup menu that opens, then picks the
        // given report type by its text in the dialog's list.
        fun report(anchor: View, type: String) {
            anchor.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
            val dialog = ShadowDialog.getLatestDialog()
            val types = rows(dialog.findViewById(R.id.rv_reportType))
            assertEquals(listOf("Spam", "Wrong answer", "Offensive content"), types.map { texts(it).single() })
            types.first { texts(it).single() == type }.findViewById<View>(R.id.tv_reportType).performClick()
            waitFor("report sent") { toasts().lastOrNull() == "Your report was submitted successfully" }
        }
        report(rows(list)[0].findViewById(R.id.iv_reportSetting), "Wrong answer")
        report(screen.findViewById(R.id.iv_reportQuestion), "Spam")
        assertEquals(listOf("answer ${a.id} 2", "question ${q.id} 1"), store.reports.map { "${it.kind} ${it.targetId} ${it.reportTypeId}" })
        // Both reports are credited to Lina, the logged-in user, not to the authors of the
        // question or the answer.
        assertTrue(store.reports.all { it.userId == lina.id })
    }
}
