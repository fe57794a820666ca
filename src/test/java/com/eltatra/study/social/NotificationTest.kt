/*
 * Checks the notification list: the type label each row shows, where a tap on each type leads and
 * what that tap changes in shared state. It also checks that paging goes on after failed loads
 * when the scrolling is done on the outer NestedScrollView.
 */
package com.eltatra.study.social

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.notificationScreen.activities.NotificationScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationTest : SocialTest() {
    @Test
    fun listShowsTypesAndTapsOpenWhatTheyName() {
        val sara = user("Sara"); val ali = user("Ali")
        val q = question(sara, "2 + 2?")
        // The third argument of notify is what a tap opens: the question for an answered notice,
        // and the inbox id 77 for the message notice.
        store.notify(sara.id, Store.TYPE_ANSWERED, q.id, ali.id, "Ali answered your question")
        store.notify(sara.id, Store.TYPE_FOLLOWER, ali.id, ali.id, "Ali started following you")
        store.notify(sara.id, Store.TYPE_MESSAGE, 77, ali.id, "Ali sent you a message: hi")
        login(sara)
        val screen = start(NotificationScreen::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_notification)
        waitFor("notifications") { list.adapter!!.itemCount == 3 }
        // Newest first, so the message notice leads; the follower notice shows an empty type
        // label.
        assertEquals(listOf("Message", "", "Answered"), (0..2).map { list.row(it).findViewById<TextView>(R.id.tv_notificationType).text.toString() })
        assertTrue(list.rows()[0].startsWith("Message | Ali sent you a message: hi | "))

        list.row(0).performClick()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ChatScreen::class.java.name, chat.component!!.className)
        // USERNAME carries the display name "Ali", not the username, and INBOXID carries the 77
        // stored with the notice.
        assertEquals(listOf("Ali", ali.id.toString(), "77"), listOf(Constants.USERNAME, Constants.USERID, Constants.INBOXID).map { chat.getStringExtra(it) })
        assertTrue(Constants.sendMessage)
        // The tap also marks that entry in the shared list as read.
        assertEquals("Y", Constants.notificationList[0].isRead)
        list.row(1).performClick()
        assertEquals(FollowerActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        list.row(2).performClick()
        val question = shadowOf(screen).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, question.component!!.className)
        assertEquals(q.id.toString(), question.getStringExtra(Constants.QUESTION_ID))
    }

    @Test
    fun pagesOnAfterFailures() {
        val sara = user("Sara"); val ali = user("Ali")
        (1..31).forEach { store.notify(sara.id, Store.TYPE_FOLLOWER, ali.id, ali.id, "Ali followed you $it") }
        login(sara)
        val screen = start(NotificationScreen::class.java)
        val list = screen.view<RecyclerView>(R.id.rv_notification)
        waitFor("first page") { list.adapter!!.itemCount == 30 }
        val outer = screen.view<NestedScrollView>(R.id.nested_scrollNotification)
        // The block given to the helper scrolls the outer NestedScrollView that holds the list,
        // after laying it out at 1000 by 1000 pixels.
        pagesOnAfterFailures(list, sara, "Unauthenticated.", 31) {
            val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            outer.measure(exactly, exactly); outer.layout(0, 0, 1000, 1000)
            // Scrolling to 0 first makes the move to the bottom a real change even when the view
            // is already there, because scrollTo to the current position reports no scroll.
            outer.scrollTo(0, 0); outer.scrollTo(0, outer.getChildAt(0).measuredHeight - 1000)
        }
        // Row 30 is the oldest of the 31 notices, which comes from the second page.
        assertEquals("Ali followed you 1", list.row(30).findViewById<TextView>(R.id.tv_notification).text.toString())
    }
}
