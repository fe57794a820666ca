package com.eltatra.study.social

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Follow
import com.eltatra.study.R
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.followingFollowerTab.activities.FollowingFollowerTabScreen
import com.eltatra.study.ui.followingScreen.activities.FollowingScreen
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FollowListsTest : SocialTest() {
    @Test
    fun myFollowersListAndFollowBack() {
        val sara = user("Sara"); val ali = user("Ali"); val omar = user("Omar")
        store.follows += Follow(ali.id, sara.id); store.follows += Follow(omar.id, sara.id)
        login(sara)
        val screen = start(FollowerActivity::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_userFollower)
        waitFor("followers") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Omar", "Ali"), list.rows())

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
}
