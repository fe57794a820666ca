/*
 * Exercises one-to-one chat in three cases: starting a conversation with an empty inbox id,
 * opening an existing inbox from the message list, and sending from a screen that was opened
 * offline. Messages and notifications are read straight from the backend store. Rows are checked
 * for the date header, own messages on the right and received ones on the left. The inbox list
 * reloads on a local MyMessage broadcast, which the second test uses to refresh the read styles
 * and the latest message.
 */
package com.eltatra.study.social

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import backend.Follow
import backend.Message
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.offline
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.messageScreen.activities.MessagesListScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatTest : SocialTest() {
    @Test
    fun firstMessageOpensTheConversation() {
        val sara = user("Sara"); val ali = user("Ali")
        store.follows += Follow(sara.id, ali.id)
        login(sara)
        // Constants.sendMessage is shared static state, so each test sets it before starting
        // ChatScreen.
        Constants.sendMessage = false
        val chat = start(ChatScreen::class.java, Intent().putExtra(Constants.USERNAME, "Ali")
            .putExtra(Constants.USERID, ali.id.toString()).putExtra(Constants.INBOXID, ""))
        val field = chat.view<EditText>(R.id.et_chat)
        val send = chat.view<View>(R.id.fab_chat_send)
        // Text made only of spaces is refused with a toast.
        field.setText("   ")
        send.performClick()
        assertEquals("Please enter your message", latestToast())

        field.setText("Hello Ali")
        send.performClick()
        val list = chat.view<RecyclerView>(R.id.rv_chat)
        // The first message, sent with an empty INBOXID, has to create the conversation. The
        // second must land in the same inbox, which the distinct inbox count of 1 checks.
        waitFor("conversation") { list.adapter?.itemCount == 1 }
        field.setText("Are you there?")
        send.performClick()
        waitFor("second message") { list.adapter!!.itemCount == 2 }
        assertEquals("Today", list.row(0).findViewById<android.widget.TextView>(R.id.tv_date).text)
        // Only the first row of the day carries the Today header. The sender's own message shows
        // on the right side only.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(0, 1).map { list.row(it).findViewById<View>(R.id.ll_date).visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.ll_right, R.id.ll_left).map { list.row(1).findViewById<View>(it).visibility })
        assertEquals("Are you there?", list.row(1).findViewById<android.widget.TextView>(R.id.tv_right).text)
        assertEquals(listOf("Hello Ali", "Are you there?"), store.messages.map { it.text })
        assertEquals(1, store.messages.map { it.inboxId }.distinct().size)
        // Each sent message also gives Ali one notification of the message type.
        assertEquals(listOf(Store.TYPE_MESSAGE, Store.TYPE_MESSAGE), store.notifications.filter { it.userId == ali.id }.map { it.type })
    }

    @Test
    fun inboxOpensTheChatWithItsHistory() {
        val sara = user("Sara"); val ali = user("Ali")
        // Both messages belong to inbox 50, the value the chat later receives as INBOXID, and both
        // go from Ali to Sara.
        store.messages += Message(store.nextId(), 50, ali.id, sara.id, "Hi Sara")
        store.messages += Message(store.nextId(), 50, ali.id, sara.id, "Did you solve it?")
        login(sara)
        val inbox = start(MessagesListScreen::class.java)
        val list = inbox.view<RecyclerView>(R.id.rv_userMesage)
        waitFor("inbox") { list.adapter!!.itemCount == 1 }
        // The inbox shows one row per conversation with its latest message, and that message is
        // bold while unread.
        assertEquals(listOf("Ali | Did you solve it? | just now"), list.rows())
        assertEquals(android.graphics.Typeface.BOLD, list.row(0).findViewById<android.widget.TextView>(R.id.tv_userMessage).typeface?.style)

        list.row(0).performClick()
        val chat = next(inbox, ChatScreen::class.java)
        assertEquals(listOf("Ali", ali.id.toString(), "50"), listOf(Constants.USERNAME, Constants.USERID, Constants.INBOXID).map { chat.intent.getStringExtra(it) })
        val history = chat.view<RecyclerView>(R.id.rv_chat)
        waitFor("history") { history.adapter?.itemCount == 2 }
        assertEquals("Hi Sara", history.row(0).findViewById<android.widget.TextView>(R.id.tv_left).text)
        assertEquals(View.GONE, history.row(0).findViewById<View>(R.id.ll_right).visibility)
        // Opening the chat marks every message in the store read.
        assertEquals(true, store.messages.all { it.read })

        // After the broadcast, the name stays bold while the message and time become normal. A
        // null typeface counts as 0.
        LocalBroadcastManager.getInstance(inbox).sendBroadcast(Intent("MyMessage"))
        val styles = { listOf(R.id.tv_messageUserName, R.id.tv_userMessage, R.id.tv_messageTime).map { list.row(0).findViewById<android.widget.TextView>(it).typeface?.style ?: 0 } }
        waitFor("read style") { styles()[1] == android.graphics.Typeface.NORMAL }
        assertEquals(listOf(android.graphics.Typeface.BOLD, 0, 0), styles())

        // A new message followed by another broadcast must replace the row's preview with the
        // newest text.
        store.messages += Message(store.nextId(), 50, ali.id, sara.id, "Answer me")
        LocalBroadcastManager.getInstance(inbox).sendBroadcast(Intent("MyMessage"))
        waitFor("reload") { list.rows() == listOf("Ali | Answer me | just now") }
    }

    @Test
    fun chatOpenedOfflineShowsWhatIsSentOnceOnline() {
        val sara = user("Sara"); val ali = user("Ali")
        store.messages += Message(store.nextId(), 50, ali.id, sara.id, "Hi Sara")
        login(sara)
        Constants.sendMessage = true
        // Opened offline, the chat shows no history even though inbox 50 holds "Hi Sara". Once
        // back online, the sent message is the only row, on the right.
        val chat = offline { start(ChatScreen::class.java, Intent().putExtra(Constants.USERNAME, "Ali")
            .putExtra(Constants.USERID, ali.id.toString()).putExtra(Constants.INBOXID, "50")) }
        chat.view<EditText>(R.id.et_chat).setText("Back online")
        chat.view<View>(R.id.fab_chat_send).performClick()
        val list = chat.view<RecyclerView>(R.id.rv_chat)
        waitFor("sent message") { list.adapter?.itemCount == 1 }
        assertEquals("Back online", list.row(0).findViewById<android.widget.TextView>(R.id.tv_right).text)
    }
}
