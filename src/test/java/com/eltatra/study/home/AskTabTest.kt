/*
 * Tests the ask tab, which lists answered questions under the three top-ranked users, loads more
 * at the bottom of its scroll view and offers an ask button only to signed-in users. One test
 * holds the store's lock while scrolling and destroying the screen, then expects the late page to
 * reach only the shared list in Constants. The file also holds the refresh helper used by the
 * other home tests, which fires SwipeRefreshLayout's private listener by reflection.
 */
package com.eltatra.study.home

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltatra.study.R
import com.eltatra.study.offline
import com.eltatra.study.ui.askQuestionScreen.activities.AskQuestionScreen
import com.eltatra.study.ui.tabActivity.TabActivity
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The ask tab's feed of answered questions, the top three, and where they lead. */
class AskTabTest : HomeTestBase() {
    @Test
    fun feedLoadsMoreAtTheBottomAndOpensQuestionProfileBoardAndAsk() {
        // Sara has more points than Omar, so she is expected in the first rank and Omar in the
        // second.
        val sara = user("Sara", points = 120)
        val omar = user("Omar", points = 80)
        val first = question(omar, "Question 0", answeredBy = sara)
        (1..30).forEach { question(omar, "Question $it", answeredBy = sara) }
        login(user("Lina"))
        val home = home()
        val list = home.view<RecyclerView>(R.id.rv_brainlistQuestion)
        waitFor("first page") { list.adapter?.itemCount == 30 }
        assertEquals("Sara", home.view<TextView>(R.id.tv_userProfileNameFirst).text.toString())
        assertEquals("120 points", home.view<TextView>(R.id.tv_coinsFirst).text.toString().trim())
        assertEquals("Omar", home.view<TextView>(R.id.tv_userProfileNameSecond).text.toString())

        val scroll = home.view<NestedScrollView>(R.id.nested_ScrollViewAsk)
        offline {
            scroll.scrollToEnd()
            waitFor("offline notice") { latestToast() == home.getString(R.string.str_please_connect_to_internet_txt) }
        }
        scroll.scrollToEnd()
        waitFor("second page") { list.adapter?.itemCount == 31 }
        waitFor { list.childCount == 31 }
        // Row 30 is the only row of the second page.
        assertEquals("Question 0", visibleTexts(list.getChildAt(30)).first())

        list.getChildAt(30).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, open.component?.className)
        assertEquals(first.id.toString(), open.getStringExtra(Constants.QUESTION_ID))
        home.view<android.view.View>(R.id.cv_firstRank).performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(UserProfileScreen::class.java.name, profile.component?.className)
        // The first-rank card opens the profile by username, expected here in lowercase.
        assertEquals("sara", profile.getStringExtra(Constants.USERNAME))
        home.view<TextView>(R.id.tv_viewBrainList).performClick()
        assertEquals(TabActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.view<android.view.View>(R.id.btn_askQuestion).performClick()
        val ask = shadowOf(home).nextStartedActivity
        assertEquals(AskQuestionScreen::class.java.name, ask.component?.className)
        // The ask button starts the ask screen with an empty QUESTION extra rather than none at
        // all.
        assertEquals("", ask.getStringExtra(Constants.QUESTION))
    }

    @Test
    fun aPageArrivingAfterTheScreenIsLeftIsDropped() {
        val sara = user("Sara")
        (0..30).forEach { question(sara, "Question $it", answeredBy = sara) }
        val leaving = homeController()
        val list = leaving.get().view<RecyclerView>(R.id.rv_brainlistQuestion)
        waitFor("first page") { list.adapter?.itemCount == 30 }
        // The lock spans both the scroll that asks for page two and the teardown; the test then
        // expects the page to land in the shared list without the destroyed screen using it.
        synchronized(store) {
            leaving.get().view<NestedScrollView>(R.id.nested_ScrollViewAsk).scrollToEnd()
            leaving.pause().stop().destroy()
        }
        waitFor("second page") { Constants.allansweredQuestionList.size == 31 }
    }

    @Test
    fun visitorHasNoAskButtonAndPullToRefreshBringsNewAnswers() {
        val sara = user("Sara", points = 10)
        question(sara, "Old question", answeredBy = sara)
        val home = home()
        val list = home.view<RecyclerView>(R.id.rv_brainlistQuestion)
        waitFor("feed") { list.adapter?.itemCount == 1 }
        // A visitor does not see the ask block at all.
        assertEquals(android.view.View.GONE, home.view<LinearLayout>(R.id.ll_askQuestion).visibility)

        question(sara, "New question", answeredBy = sara)
        refresh(home.view(R.id.ask_refreshing))
        waitFor("refreshed feed") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        assertEquals(listOf("New question", "Old question"), rows(list))
    }
}

/** Pulls [layout] down as a user's swipe does: its refresh listener runs. */
fun refresh(layout: SwipeRefreshLayout) {
    // mListener is SwipeRefreshLayout's private listener field; reading it by reflection lets the
    // test call onRefresh directly, without a touch gesture. The cast throws if no listener was
    // set.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
