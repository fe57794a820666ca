/*
 * Checks the four leaderboard tabs of TabActivity against point events seeded in the backend
 * store, where each tab ranks only the events inside its own period. The helpers find a tab's
 * fragment by its section_number argument and read each laid-out row as rank, name and points, so
 * each assertion compares plain strings. Both tests clear the four shared Constants lists before
 * starting the screen, because the waits depend on those lists filling up again. The second test
 * inspects the daily tab's LiveData to check that paging back and forth does not stack observers.
 */
package com.eltatra.study.reward

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.PointEvent
import com.eltatra.study.R
import com.eltatra.study.account.addUser
import com.eltatra.study.account.host
import com.eltatra.study.account.pull
import com.eltatra.study.ui.tabActivity.TabActivity
import com.eltatra.study.ui.tabActivity.ui.main.PageViewModel
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LeaderboardTest : com.eltatra.study.AppTest() {
    /**
     * One day in milliseconds, 86,400,000, held as a Long. Any product with it therefore stays
     * Long: 40 days is 3,456,000,000, which is past Int's maximum of 2,147,483,647.
     */
    private val day = 24L * 3600 * 1000

    /**
     * Tab index i maps to section_number i + 1, so page(0) is the section 1 fragment. first throws
     * if that fragment is not attached yet, which is why callers first wait for at least four
     * fragments.
     */
    private fun TabActivity.page(i: Int): View =
        supportFragmentManager.fragments.first { it.arguments?.getInt("section_number") == i + 1 }.requireView()

    /**
     * A hidden list gives emptyList(), so an empty tab compares equal to no rows. Otherwise each
     * adapter position must already have a bound view holder, or the !! throws.
     */
    private fun View.rows(): List<List<String>> {
        val list = findViewById<RecyclerView>(R.id.rv_brainUsertab)
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.adapter!!.itemCount).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(R.id.tv_userQulity, R.id.tv_userBarinListName, R.id.tv_noPoints).map { row.findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun fourTabsRankThePointsOfTheirPeriod() {
        val store = backend.store
        val sara = addUser()
        val omar = addUser("omar").apply { photo = "omar.png" }
        val lina = addUser("lina")
        val now = System.currentTimeMillis()
        // Omar's 50 is 10 days old, Sara's 30 is 3 days old and Lina's 5 is 40 days old. So daily
        // has nobody, weekly has Sara, monthly has Omar then Sara, and quarterly has all three.
        store.pointEvents += listOf(PointEvent(omar.id, 50, "answer", now - 10 * day),
            PointEvent(sara.id, 30, "answer", now - 3 * day), PointEvent(lina.id, 5, "answer", now - 40 * day))
        host()
        Constants.dailyList = emptyList(); Constants.weeklyList = emptyList()
        Constants.monthlyList = emptyList(); Constants.quarterlyList = emptyList()

        val screen = start(TabActivity::class.java)
        waitFor("leaderboards") { Constants.quarterlyList.isNotEmpty() && screen.supportFragmentManager.fragments.size >= 4 }
        waitFor { true }
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Daily", "Weekly", "Monthly", "Quarterly"), (0..3).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, screen.page(0).findViewById<View>(R.id.tv_noData).visibility)
        assertEquals(listOf(listOf("1", "Sara Ali", "30")), screen.page(1).rows())
        assertEquals(listOf(listOf("1", "Omar Ali", "50"), listOf("2", "Sara Ali", "30")), screen.page(2).rows())
        assertEquals(listOf("Omar Ali", "Sara Ali", "Lina Ali"), screen.page(3).rows().map { it[1] })

        // Position 1 of the monthly tab is Sara, behind Omar's 50. Tapping her avatar must open
        // her profile by the lowercase username, not by the shown name.
        val saraRow = screen.page(2).findViewById<RecyclerView>(R.id.rv_brainUsertab).findViewHolderForAdapterPosition(1)!!.itemView
        assertNotNull(saraRow.findViewById<ImageView>(R.id.iv_userCenterImage).drawable)
        saraRow.findViewById<View>(R.id.iv_userCenterImage).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(UserProfileScreen::class.java.name, profile.component!!.className)
        assertEquals("sara", profile.getStringExtra(Constants.USERNAME))

        // Lina's new 10-point event is the only one inside the daily window. After a
        // pull-to-refresh, the daily tab must swap its no-data text for a single row.
        store.award(lina, 10, "video")
        screen.page(0).findViewById<SwipeRefreshLayout>(R.id.refresh_leaderBoard).pull()
        waitFor("daily refresh") { screen.page(0).rows() == listOf(listOf("1", "Lina Ali", "10")) }
        assertEquals(View.GONE, screen.page(0).findViewById<View>(R.id.tv_noData).visibility)
    }

    @Test
    fun switchingTabsKeepsOneObserverAndLeavingBeforeARefreshReplies() {
        host()
        Constants.dailyList = emptyList(); Constants.weeklyList = emptyList()
        Constants.monthlyList = emptyList(); Constants.quarterlyList = emptyList()
        val controller = Robolectric.buildActivity(TabActivity::class.java).setup()
        val screen = controller.get()
        waitFor("tabs") { screen.supportFragmentManager.fragments.size >= 4 }
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        repeat(2) { pager.setCurrentItem(1, false); waitFor { true }; pager.setCurrentItem(0, false); waitFor { true } }
        val daily = screen.supportFragmentManager.fragments.first { it.arguments?.getInt("section_number") == 1 }
        // Reads LiveData's private mObservers map by reflection, so this check depends on that
        // androidx field name. After two round trips between tabs, the count must still be one.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(ViewModelProviders.of(daily).get(PageViewModel::class.java).text) as SafeIterableMap<*, *>
        assertEquals(1, observers.size())
        daily.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_leaderBoard).pull()
        // The activity is paused, stopped and destroyed before the refresh reply arrives. The wait
        // still requires the latest dialog to end up closed.
        controller.pause().stop().destroy()
        waitFor("reply") { !ShadowDialog.getLatestDialog().isShowing }
    }
}
