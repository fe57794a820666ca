/*
 * Checks the answer tab of the home screen: its feed of unanswered questions, paging when the
 * scroll view reaches its end, pull to refresh, and the subject and level filters shown as
 * removable chips. The filter screen and the home screen share state through Constants, so the
 * filter test pauses the home controller before opening the filter screen and resumes it after
 * confirming, and that resume is when the feed reloads. Other tests set those shared fields
 * directly to reach states that are hard to click into, and the last one checks that a home screen
 * left below another still refreshes its own feed.
 */
package com.eltatra.study.home

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.offline
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.ui.filterScreen.activity.FilterActivity
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.myQuestionScreen.activities.MyQuestionScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The answer tab's question feed, its filters and chips, and the visitor's "give answer". */
class AnswerTabTest : HomeTestBase() {
    @Test
    fun feedFiltersWithChipsAndAsksVisitorsToLogIn() {
        val omar = user("Omar")
        val math = question(omar, "Math question", subjectId = 1, levelId = 1)
        val levelTwo = question(omar, "Level two math", subjectId = 1, levelId = 2)
        question(omar, "Science question", subjectId = 2, levelId = 2)
        val controller = homeController()
        val home = controller.get()
        home.showTab(R.id.navigation_answer)
        val list = home.view<RecyclerView>(R.id.rv_question)
        // Three rows, newest first, so the science question, which was created last, heads the
        // list.
        waitFor("feed") { list.childCount == 3 }
        assertEquals(listOf("Science question", "Level two math", "Math question"), column(list, R.id.tv_questionForUser))
        assertEquals("Science · 15 points", column(list, R.id.tv_subject)[0])

        // A visitor tapping answer gets a toast and the login screen instead of an answer form.
        list.getChildAt(0).findViewById<View>(R.id.ll_answer).performClick()
        assertEquals("Please log in to give an answer", latestToast())
        assertEquals(LoginScreen::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Row 2 is the oldest, the math question; its id and its JSON data travel as extras.
        list.getChildAt(2).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, open.component?.className)
        assertEquals(math.id.toString(), open.getStringExtra(Constants.QUESTION_ID))
        assertTrue(open.getStringExtra(Constants.QUESTIONDATA)!!.contains("Math question"))

        home.view<View>(R.id.fab_filter).performClick()
        // Pausing puts the home screen in the background behind the filter screen, so the resume
        // below triggers the reload with the chosen filters.
        controller.pause()
        val filter = next(home, FilterActivity::class.java)
        val subjects = filter.findViewById<RecyclerView>(R.id.rv_filterSubject)
        waitFor("subjects") { subjects.childCount == 4 }
        // Rows are found by their visible text rather than by position, since this test does not
        // fix the subject order.
        for (subject in listOf("Science", "Mathematics")) (0 until 4).map { subjects.getChildAt(it) }
            .first { subject in visibleTexts(it) }.findViewById<View>(R.id.chk_filterSubject).performClick()
        filter.findViewById<View>(R.id.rl_filterLevels).performClick()
        val levels = filter.findViewById<RecyclerView>(R.id.rv_filterLevel)
        waitFor("levels") { levels.childCount == 3 }
        (0 until 3).map { levels.getChildAt(it) }.first { "Middle" in visibleTexts(it) }
            .findViewById<View>(R.id.chk_level).performClick()
        filter.findViewById<View>(R.id.btn_confirm).performClick()
        controller.resume()
        // Science or Mathematics at the Middle level leaves two questions; the math question at
        // level 1 drops out.
        waitFor("filtered feed") { column(list, R.id.tv_questionForUser) == listOf("Science question", "Level two math") }
        val subjectChips = home.view<RecyclerView>(R.id.rv_filterSubjectQuestion)
        val levelChips = home.view<RecyclerView>(R.id.rv_filterLevelQuestion)
        assertEquals(listOf("Mathematics", "Science"), column(subjectChips, R.id.tv_filterTitle).sorted())
        assertEquals(listOf("Middle"), column(levelChips, R.id.tv_filterTitle))

        // The chip is found by title because chip order is not assumed; removing Science leaves
        // Mathematics at Middle, so only the level-two math question remains.
        subjectChips.getChildAt(column(subjectChips, R.id.tv_filterTitle).indexOf("Science")).findViewById<View>(R.id.iv_cancelFilter).performClick()
        waitFor("one subject left") { column(list, R.id.tv_questionForUser) == listOf("Level two math") }
        list.getChildAt(0).performClick()
        assertEquals(levelTwo.id.toString(), shadowOf(home).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))
        // With the level chip gone only the Mathematics filter is left, which brings back both
        // math questions.
        levelChips.getChildAt(0).findViewById<View>(R.id.iv_cancelFilter).performClick()
        waitFor("subject filter only") { column(list, R.id.tv_questionForUser) == listOf("Level two math", "Math question") }
        subjectChips.getChildAt(0).findViewById<View>(R.id.iv_cancelFilter).performClick()
        waitFor("no filter") { list.childCount == 3 }
        // Once every chip is cancelled both chip lists are empty and the unfiltered feed of three
        // returns.
        assertEquals(0, levelChips.childCount + subjectChips.childCount)
    }

    @Test
    fun memberIsGreetedLoadsMoreRefreshesAndOpensOwnQuestions() {
        val omar = user("Omar")
        (1..31).forEach { question(omar, "Question $it") }
        login(user("Lina"))
        val home = home()
        home.showTab(R.id.navigation_answer)
        val list = home.view<RecyclerView>(R.id.rv_question)
        waitFor("first page") { list.adapter?.itemCount == 30 }
        assertEquals("Hey Lina help others by answering their questions.", home.view<TextView>(R.id.tv_messageToUser).text.toString())

        val scroll = home.view<NestedScrollView>(R.id.nested_ScrollView)
        // While offline the load-more attempt only shows the connection toast, and the next scroll
        // must fetch that same page again.
        offline {
            scroll.scrollToEnd()
            waitFor("offline notice") { latestToast() == home.getString(R.string.str_please_connect_to_internet_txt) }
        }
        scroll.scrollToEnd()
        waitFor("second page") { list.adapter?.itemCount == 31 && list.childCount == 31 }
        // The single row on page two is the oldest question.
        assertEquals("Question 1", column(list, R.id.tv_questionForUser).last())

        question(omar, "Newest question")
        // The refresh fires the layout's listener directly; the question added just before must
        // then head the list.
        refresh(home.view(R.id.answer_refreshing))
        waitFor("refreshed") { column(list, R.id.tv_questionForUser).firstOrNull() == "Newest question" }

        home.view<View>(R.id.btn_myQuestionFromAnswer).performClick()
        assertEquals(MyQuestionScreen::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun levelChipsCancelledAfterLoadingMoreKeepRowsAndTapsInStep() {
        val omar = user("Omar")
        // 61 level-two questions fill two pages of 30 with one to spare, and the level-one
        // question is the newest of all.
        val levelTwo = (1..61).map { question(omar, "Question $it", levelId = 2) }
        question(omar, "Level one question", levelId = 1)
        val controller = homeController()
        val home = controller.get()
        home.showTab(R.id.navigation_answer)
        val list = home.view<RecyclerView>(R.id.rv_question)
        waitFor("feed") { list.adapter?.itemCount == 30 }
        // Both levels go into the shared filter state directly, and callUnAnswerd is set so the
        // pause and resume below reload with that filter.
        Constants.checkedLevelList += listOf(1 to "Primary", 2 to "Middle").map { (i, t) -> LevelResponseData().apply { id = i; title = t } }
        Constants.levelID = "1,2"; Constants.callUnAnswerd = true
        controller.pause().resume()
        // answerIsLoading turning false marks the arrival of the filtered first page.
        waitFor("both levels") { !Constants.answerIsLoading }
        val scroll = home.view<NestedScrollView>(R.id.nested_ScrollView)
        scroll.scrollToEnd()
        waitFor("second page") { list.adapter?.itemCount == 60 }
        val chips = home.view<RecyclerView>(R.id.rv_filterLevelQuestion)
        // The first chip is cancelled after two pages have loaded; the next scroll must still
        // leave 60 rows, and row 0 must open the newest level-two question, so the rows shown and
        // the ids tapped stay in step.
        chips.getChildAt(0).findViewById<View>(R.id.iv_cancelFilter).performClick()
        scroll.scrollToEnd()
        waitFor("third page") { list.adapter?.itemCount == 60 && list.childCount == 60 }
        list.getChildAt(0).performClick()
        assertEquals(levelTwo.last().id.toString(), shadowOf(home).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))

        // Cancelling the last chip drops the level filter, so the level-one question comes first
        // again and the feed restarts at one page of 30.
        chips.getChildAt(0).findViewById<View>(R.id.iv_cancelFilter).performClick()
        waitFor("all levels") { column(list, R.id.tv_questionForUser).firstOrNull() == "Level one question" }
        assertEquals(30, list.adapter?.itemCount)
    }

    @Test
    fun aHomeScreenLeftBelowAnotherStillRefreshesItsOwnFeed() {
        val omar = user("Omar")
        question(omar, "First question")
        val below = homeController()
        val home = below.get()
        home.showTab(R.id.navigation_answer)
        val list = home.view<RecyclerView>(R.id.rv_question)
        waitFor("feed") { list.childCount == 1 }
        below.pause()
        // A second home screen is created and torn down while the first is paused; the first must
        // still refresh its own list afterwards.
        homeController().pause().stop().destroy()
        below.resume()
        question(omar, "Newest question")
        refresh(home.view(R.id.answer_refreshing))
        waitFor("refreshed") { column(list, R.id.tv_questionForUser) == listOf("Newest question", "First question") }
    }
}
