/*
 * Tests the follower and following lists, both the signed-in user's own and another user's tab
 * screen, against follows seeded in the store. Rows come back newest follow first, in pages of 30
 * that load on scroll. The top-level helpers scroll a list, tap every shown row, and make the
 * server stop recognising a user for one step. pagesOnAfterFailures combines them to show that an
 * offline scroll and a failed page both leave paging on. Several tests end by pulling a refresh
 * offline and then tapping the rows still shown.
 */
package com.eltatra.study.social

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.Follow
import backend.User
import com.eltatra.study.R
import com.eltatra.study.offline
import com.eltatra.study.account.pull
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.followingFollowerTab.activities.FollowingFollowerTabScreen
import com.eltatra.study.ui.followingScreen.activities.FollowingScreen
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A scroll of the list: the fling asks for the next page, the stop ends it. */
fun RecyclerView.scrollOn() { fling(0, 8000); stopScroll() }

/** Lays the list out and taps each row it shows (or the view [id] in it). */
fun RecyclerView.tapShown(id: Int = View.NO_ID) {
    // An exact 1000 by 20000 pixel measure and layout gives the list room to attach many rows at
    // once, so childCount covers far more than one screen.
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 20000)
    (0 until childCount).forEach { i -> getChildAt(i).let { if (id == View.NO_ID) it else it.findViewById(id) }.performClick() }
}

/** Runs [step] while the server knows [u] by neither name nor token, so the calls about [u] fail. */
fun gone(u: User, step: () -> Unit) {
    // Keeps the real name and token, swaps both for "gone" while step runs, then restores them.
    val (name, token) = u.username to u.apiToken
    u.username = "gone"; u.apiToken = "gone"
    step()
    u.username = name; u.apiToken = token
}

/** A scroll while off line and one whose page fails leave paging on: the next scroll loads page 2, up to [total] rows. */
fun SocialTest.pagesOnAfterFailures(list: RecyclerView, u: User, failure: String, total: Int, scroll: () -> Unit = { list.scrollOn() }) {
    // An offline scroll must report no connection, and a scroll while the user is unknown must
    // show the given failure text. Only the third, normal scroll may bring the list to total rows.
    offline { scroll(); assertEquals("Please connect to the internet", latestToast()) }
    gone(u) { scroll(); waitFor("failed page") { latestToast() == failure } }
    scroll()
    waitFor("page 2") { list.adapter!!.itemCount == total }
}

class FollowListsTest : SocialTest() {
    @Test
    fun myFollowersListAndFollowBack() {
        val sara = user("Sara"); val ali = user("Ali"); val omar = user("Omar")
        store.follows += Follow(ali.id, sara.id); store.follows += Follow(omar.id, sara.id)
        login(sara)
        val screen = start(FollowerActivity::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_userFollower)
        waitFor("followers") { list.adapter!!.itemCount == 2 }
        // Omar followed last, so he is listed first.
        assertEquals(listOf("Omar", "Ali"), list.rows())

        // Tapping a follower row asks to follow them back. The dialog's text is checked, and the
        // follow must then appear in the store.
        list.row(1).performClick()
        assertEquals("Are you sure you want to follow Ali", confirm())
        waitFor("followed back") { store.follows.any { it.followerId == sara.id && it.followingId == ali.id } }

        list.row(0).findViewById<View>(R.id.iv_followerUserImage).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(UserProfileScreen::class.java.name, profile.component!!.className)
        assertEquals("omar", profile.getStringExtra(Constants.USERNAME))
    }

    @Test
    fun unfollowKeepsTheRowsBelowRight() {
        val sara = user("Sara")
        val (ali, omar, lina) = listOf(user("Ali"), user("Omar"), user("Lina"))
        listOf(ali, omar, lina).forEach { store.follows += Follow(sara.id, it.id) }
        login(sara)
        val screen = start(FollowingScreen::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_userFollowing)
        waitFor("following") { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Lina", "Omar", "Ali"), list.rows())

        // Omar sits at position 1. Once he is removed, Ali moves up to position 1, and the second
        // tap must name Ali.
        list.row(1).performClick()
        assertEquals("Are you sure you want to unfollow Omar", confirm())
        waitFor("unfollowed") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Lina", "Ali"), list.rows())
        list.row(1).performClick()
        assertEquals("Are you sure you want to unfollow Ali", confirm())
        waitFor("unfollowed") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(lina.id), store.follows.map { it.followingId })
    }

    @Test
    fun anotherUsersFollowersAndFollowingTabs() {
        val sara = user("Sara"); val ali = user("Ali"); val lina = user("Lina")
        store.follows += Follow(sara.id, ali.id); store.follows += Follow(ali.id, lina.id)
        login(sara)
        val screen = start(FollowingFollowerTabScreen::class.java,
            Intent().putExtra(Constants.USERNAME, "ali").putExtra(Constants.SELECTEDTAB, 1))
        val pager = screen.view<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)
        val followers = screen.view<RecyclerView>(R.id.rv_follower)
        val following = screen.view<RecyclerView>(R.id.rv_following)
        waitFor("both tabs") { followers.adapter!!.itemCount == 1 && following.adapter!!.itemCount == 1 }
        assertEquals(listOf("Sara"), followers.rows())
        assertEquals(listOf("Lina"), following.rows())
        assertEquals(listOf("Following", "Followers"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })

        followers.row(0).findViewById<View>(R.id.iv_followerUserImage).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals("sara", profile.getStringExtra(Constants.USERNAME))
        following.row(0).performClick()
        assertEquals("lina", shadowOf(screen).nextStartedActivity.getStringExtra(Constants.USERNAME))
        assertTrue(screen.view<TextView>(R.id.tv_noFollower).visibility != View.VISIBLE)
    }

    @Test
    fun myFollowersPageOnAfterFailuresAndRefreshOffline() {
        val sara = user("Sara")
        (1..31).forEach { store.follows += Follow(user("Fan $it", "fan$it").id, sara.id) }
        login(sara)
        val screen = start(FollowerActivity::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_userFollower)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        pagesOnAfterFailures(list, sara, "Unauthenticated.", 31)
        assertEquals("Fan 1", list.rows()[30])

        val refresh = screen.view<SwipeRefreshLayout>(R.id.refresh_followerList)
        // The offline refresh is followed by tapping every shown row. An online refresh then drops
        // the list back to the first 30 rows.
        offline { refresh.pull() }
        list.tapShown()
        refresh.pull()
        waitFor("refreshed") { list.adapter!!.itemCount == 30 }
        list.row(0).performClick()
        assertEquals("Are you sure you want to follow Fan 31", confirm())
        waitFor("followed back") { store.follows.any { it.followerId == sara.id } }
    }

    @Test
    fun followingPagesOnAfterFailuresAndStartsAgainWithoutRepeats() {
        val sara = user("Sara")
        (1..32).forEach { store.follows += Follow(sara.id, user("Star $it", "star$it").id) }
        login(sara)
        val screen = start(FollowingScreen::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_userFollowing)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        pagesOnAfterFailures(list, sara, "Unauthenticated.", 32)
        list.row(0).performClick()
        confirm()
        offline { waitFor("unfollowed") { list.adapter!!.itemCount == 31 } }

        // After one unfollow, 31 follows remain. A fresh screen scrolled past its first page must
        // hold 30 + 1 = 31 rows with no name repeated.
        val again = start(FollowingScreen::class.java)
        val rows = again.view<RecyclerView>(R.id.rv_userFollowing)
        rows.scrollOn()
        waitFor("next page") { again.view<View>(R.id.progressBar_myFollowing).visibility == View.GONE }
        assertEquals(listOf(31, 31), listOf(rows.adapter!!.itemCount, rows.rows().distinct().size))
        offline { again.view<SwipeRefreshLayout>(R.id.refresh_followingList).pull() }
        rows.tapShown()
    }

    @Test
    fun anotherUsersTabsPageOnAfterFailuresAndRefreshOffline() {
        val sara = user("Sara"); val ali = user("Ali")
        (1..31).map { user("Pal $it", "pal$it") }.forEach { store.follows += Follow(it.id, ali.id); store.follows += Follow(ali.id, it.id) }
        login(sara)
        val screen = start(FollowingFollowerTabScreen::class.java, Intent().putExtra(Constants.USERNAME, "ali"))
        val lists = listOf(R.id.rv_follower, R.id.rv_following).map { screen.view<RecyclerView>(it) }
        waitFor("both tabs") { lists.all { it.adapter!!.itemCount == 30 } }
        // The failure text is "User not found." because gone() renames Ali, the user being viewed,
        // while Sara stays signed in.
        lists.forEach { pagesOnAfterFailures(it, ali, "User not found.", 31) }

        listOf(R.id.refresh_userFollower, R.id.refresh_userFollowing).forEach { offline { screen.view<SwipeRefreshLayout>(it).pull() } }
        lists[0].tapShown(R.id.iv_followerUserImage)
        lists[1].tapShown()
    }
}
