/*
 * Covers another user's profile screen. It checks the figures the screen shows, the screens its
 * subject rows and cards open, and following and unfollowing through a confirmation dialog. It
 * also checks the messages shown when the user is missing or the sign-in is stale. Each test signs
 * in as one user and opens a profile through the profile helper, which passes the USERNAME extra.
 */
package com.eltatra.study.social

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.followingFollowerTab.activities.FollowingFollowerTabScreen
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userSendAnswerScreen.activities.UserSendAnswerScreen
import com.eltatra.study.ui.userSendQuestionScreen.activities.UserSendQuestionScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : SocialTest() {
    private fun profile(username: String) = start(UserProfileScreen::class.java,
        Intent().putExtra(Constants.USERNAME, username))

    @Test
    fun profileShowsTheUserAndLinksToTheirLists() {
        val sara = user("Sara"); val ali = user("Ali")
        ali.points = 120; ali.aboutMe = "I like maths"
        answer(ali, question(sara, "2 + 2?"), "4")
        login(sara)
        val screen = profile("ali")
        waitFor("profile") { screen.view<android.widget.TextView>(R.id.tv_profile_name).text == "Ali" }
        // Ali has 120 points, no followers and one answer; the rank title for his points is
        // expected to read Helper.
        assertEquals(listOf("120", "0", "1", "Helper", "I like maths"), listOf(R.id.tv_pointValue, R.id.tv_followersValue,
            R.id.tv_user_answer, R.id.tv_userRank, R.id.tv_statusAboutme).map { screen.view<android.widget.TextView>(it).text.toString() })
        val subjects = screen.view<RecyclerView>(R.id.rv_subjects)
        assertEquals(listOf("Mathematics | 1", "Science | 0", "English | 0", "History | 0"), subjects.rows())

        subjects.row(0).performClick()
        val answers = shadowOf(screen).nextStartedActivity
        assertEquals(UserSendAnswerScreen::class.java.name, answers.component!!.className)
        assertEquals(listOf("1", "ali"), listOf(answers.getStringExtra(Constants.SUBJECTID), answers.getStringExtra(Constants.USERNAME)))
        // Ali has no answers in Science, so tapping that row starts nothing.
        subjects.row(1).performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        screen.view<View>(R.id.ll_userFollower).performClick()
        val tabs = shadowOf(screen).nextStartedActivity
        assertEquals(FollowingFollowerTabScreen::class.java.name, tabs.component!!.className)
        // The default of -1 tells a missing extra apart from tab 1.
        assertEquals(1, tabs.getIntExtra(Constants.SELECTEDTAB, -1))
        screen.view<View>(R.id.cv_askedQuestion).performClick()
        assertEquals(UserSendQuestionScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun followAndUnfollowWithConfirmation() {
        val sara = user("Sara"); val ali = user("Ali")
        login(sara)
        val screen = profile("ali")
        val followers = screen.view<android.widget.TextView>(R.id.tv_followersValue)
        val message = screen.view<View>(R.id.cv_sendMessage)
        waitFor("profile") { followers.text == "0" }
        // Before Sara follows Ali, the message card is dimmed to half opacity and a tap on it
        // starts nothing.
        assertEquals(0.5f, message.alpha)
        message.performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        screen.view<View>(R.id.cv_followUser).performClick()
        assertEquals("Are you sure you want to follow Ali", confirm())
        waitFor("followed") { followers.text == "1" }
        assertEquals(1.0f, message.alpha)
        // Following also gives Ali exactly one notice, of the follower type.
        assertEquals(listOf(Store.TYPE_FOLLOWER), store.notifications.filter { it.userId == ali.id }.map { it.type })

        message.performClick()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ChatScreen::class.java.name, chat.component!!.className)
        // INBOXID is empty here, as the two users have no conversation yet.
        assertEquals(listOf("Ali", ali.id.toString(), ""), listOf(Constants.USERNAME, Constants.USERID, Constants.INBOXID).map { chat.getStringExtra(it) })

        screen.view<View>(R.id.cv_followUser).performClick()
        assertEquals("Are you sure you want to unfollow Ali", confirm())
        waitFor("unfollowed") { followers.text == "0" }
        assertEquals(0.5f, message.alpha)
        // Unfollowing removes the follow record instead of leaving it behind.
        assertEquals(0, store.follows.size)
    }

    @Test
    fun missingUserAndServerErrorsShowAMessage() {
        login(user("Sara"))
        profile("")
        // This is asserted with no wait, and the text lacks the final period of the server's
        // message, so the app itself rejects the empty name.
        assertEquals("User not found", latestToast())
        profile("nobody")
        waitFor("server error") { latestToast() == "User not found." }
        // With every user removed, the signed-in token matches no one, and the follower screen
        // gets Unauthenticated.
        store.users.clear()
        start(FollowerActivity::class.java)
        waitFor("stale sign-in") { latestToast() == "Unauthenticated." }
    }
}
