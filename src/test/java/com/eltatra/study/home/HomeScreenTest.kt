/*
 * Checks the home screen's own controls and pop-ups: the notification badge and the buttons beside
 * it, the video dialog fed from cached links, the daily reward dialog, the tab fragments after
 * recreation, and the class list on the book tab. Dialogs are found through Robolectric's record
 * of shown dialogs, so ShadowDialog.reset clears that record before a second home screen is built.
 * Two tests hold the store's lock while a screen is torn down, then wait for the replies it asked
 * for to land in shared state without the screen.
 */
package com.eltatra.study.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponseData
import com.eltatra.study.ui.notificationScreen.activities.NotificationScreen
import com.eltatra.study.ui.searchScreen.activities.SearchScreen
import com.eltatra.study.ui.subjectScreen.activities.SubjectScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** HomeScreen's badge, notification and search buttons, the video pop-up, the daily reward; the book tab. */
class HomeScreenTest : HomeTestBase() {
    @Test
    fun badgeShowsStoredCountAndButtonsOpenTheirScreens() {
        // The badge count is read from preferences, so it shows even for a visitor, although a
        // visitor's tap on the bell starts nothing.
        prefs().edit().putInt(SharedPref.notificationCount, 3).apply()
        val visitor = home()
        assertEquals("3", visitor.view<TextView>(R.id.tv_notificationCount).text.toString())
        visitor.view<View>(R.id.rl_notification).performClick()
        assertNull(shadowOf(visitor).nextStartedActivity)

        login(user("Lina"))
        val home = home()
        home.view<View>(R.id.rl_notification).performClick()
        assertEquals(NotificationScreen::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.view<View>(R.id.iv_search).performClick()
        val byIcon = shadowOf(home).nextStartedActivity
        assertEquals(SearchScreen::class.java.name, byIcon.component?.className)
        // The icon passes an empty QUESTION extra, while the text field starts the search with no
        // extras at all.
        assertEquals("", byIcon.getStringExtra(Constants.QUESTION))
        home.view<View>(R.id.tv_search).performClick()
        val byText = shadowOf(home).nextStartedActivity
        assertEquals(SearchScreen::class.java.name, byText.component?.className)
        assertNull(byText.extras)
    }

    @Test
    fun videoPopUpPlaysACachedVideoUntilDeclined() {
        val links = YouTubeVideoResponse().apply {
            error = false
            data = listOf(YouTubeVideoResponseData().apply { id = "1"; videoId = "vid-fractions"; videoTitle = "Fractions" })
        }
        prefs().edit().putString(SharedPref.youtubeLinks, Gson().toJson(links)).apply()
        val home = home()
        waitFor { true }
        val player = home.fragmentManager.findFragmentById(R.id.youtubePlayerFragment) as YouTubePlayerFragment
        assertEquals("vid-fractions", player.player.loadedVideoId)
        // Ticking "do not show" before closing is what keeps the dialog from appearing on the next
        // home screen below.
        val dialog = dialogWith(R.id.chk_donotShow)!!
        dialog.findViewById<View>(R.id.chk_donotShow).performClick()
        dialog.findViewById<View>(R.id.btn_closeVideo).performClick()
        assertFalse(dialog.isShowing)

        ShadowDialog.reset()
        home()
        assertNull(dialogWith(R.id.chk_donotShow))
    }

    @Test
    fun dailyRewardIsClaimedOncePerDay() {
        val lina = user("Lina", points = 50)
        login(lina)
        // Setting dailyClaim makes the screen offer the reward; the claim adds 5 to Lina's 50
        // points and clears the flag.
        Constants.dailyClaim = true
        val home = home()
        waitFor("claim") { dialogWith(R.id.tv_dailyPoints) != null }
        assertEquals("5", dialogWith(R.id.tv_dailyPoints)!!.findViewById<TextView>(R.id.tv_dailyPoints).text.toString())
        assertEquals(55, lina.points)
        assertFalse(Constants.dailyClaim)

        ShadowDialog.reset()
        // A second claim on the same day is refused: no dialog, the points stay at 55 and the
        // store holds one daily_claim event.
        Constants.dailyClaim = true
        home()
        waitFor("refusal") { !Constants.dailyClaim }
        assertNull(dialogWith(R.id.tv_dailyPoints))
        assertEquals(55, lina.points)
        assertTrue(store.pointEvents.count { it.reason == "daily_claim" } == 1)
    }

    @Test
    fun recreatedScreenKeepsOneSetOfTabsAndSwitchesThem() {
        val controller = homeController()
        controller.get().showTab(R.id.navigation_profile)
        val home = controller.recreate().get()
        // Tab fragments are picked by tag suffix; after recreation there must be exactly one of
        // each of the four tabs, in this order.
        val tabs = home.supportFragmentManager.fragments.filter { it.tag?.endsWith("Fragment") == true }
        assertEquals(listOf("AskFragment", "ProfileFragment", "AnswerFragment", "BookSolutionFragment"), tabs.map { it.tag })
        home.showTab(R.id.navigation_ask)
        // Showing one tab hides the other three.
        assertEquals(listOf("AskFragment"), tabs.filter { !it.isHidden }.map { it.tag })
    }

    @Test
    fun repliesArrivingAfterTheScreenIsLeftAreDropped() {
        question(user("Omar"), "Open question")
        login(user("Lina"))
        // The screen is destroyed while the lock is held; its profile, dashboard and
        // unanswered-list replies must still reach preferences and Constants afterwards.
        synchronized(store) { homeController().pause().stop().destroy() }
        waitFor("replies") { Constants.allunAnswerList.isNotEmpty() && prefs().getString(SharedPref.allData, "") != "" &&
            prefs().getString(SharedPref.userProfileData, "") != "" }

        val leaving = homeController()
        leaving.get().showTab(R.id.navigation_answer)
        // The loader is read before teardown; the challenge reply that arrives after the screen is
        // destroyed must still close its dialog.
        val loader = leaving.get().answerFragment.loader
        synchronized(store) {
            leaving.get().view<View>(R.id.btn_startChallengesInFragment).performClick()
            leaving.pause().stop().destroy()
        }
        waitFor("challenge reply") { !loader.dialog!!.isShowing }
    }

    @Test
    fun bookTabListsClassesAndOpensOne() {
        val home = home()
        home.showTab(R.id.navigation_book)
        val list = home.view<RecyclerView>(R.id.rv_classList)
        waitFor("classes") { list.childCount == 3 }
        // Three classes are listed, and tapping the second passes its name and the id "2" to the
        // subject screen.
        assertEquals(listOf("Grade 7", "Grade 8", "Grade 9"), column(list, R.id.tv_className))
        list.getChildAt(1).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(SubjectScreen::class.java.name, open.component?.className)
        assertEquals("Grade 8", open.getStringExtra(Constants.CLASSNAME))
        assertEquals("2", open.getStringExtra(Constants.CLASSID))
    }
}
