package com.eltatra.study.home

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import backend.Notification
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.fireBaseClass.MyFirebaseMessagingService
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.splashScreen.activity.SplashScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 4 jobs 5 and 6: a push raises the badge and posts a notification; opening the app from one. */
class PushTest : HomeTestBase() {
    @Test
    fun pushRaisesBadgeRefreshesProfileAndPostsNotificationThatOpensTheQuestion() {
        val sara = user("Sara", points = 70)
        val question = question(user("Omar"), "What is a prime?")
        login(sara)
        val home = home()
        waitFor("profile cache") { prefs().getString(SharedPref.userProfileData, "")!!.contains("\"points\":\"70\"") }
        sara.points = 90
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("activity_type" to "7", "activity_item_id" to question.id.toString(), "id" to "1")))
        service.onMessageReceived(RemoteMessage(mapOf("activity_type" to "7")))
        waitFor("profile refresh") { prefs().getString(SharedPref.userProfileData, "")!!.contains("\"points\":\"90\"") }
        assertEquals(1, prefs().getInt(SharedPref.notificationCount, 0))
        assertEquals("1", home.view<TextView>(R.id.tv_notificationCount).text.toString())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(UserQuestionanswerScreen::class.java.name, opens.component?.className)
        assertEquals(question.id.toString(), opens.getStringExtra(Constants.QUESTION_ID))
        assertEquals("1", opens.getStringExtra(Constants.NOTIFICATIONID))
    }

    @Test
    fun openingFromNotificationMarksItReadAndOpensItsScreen() {
        val sara = user("Sara")
        val question = question(sara, "What is a prime?")
        val note = Notification(store.nextId(), sara.id, Store.TYPE_ANSWERED, question.id, sara.id, "New answer")
        store.notifications += note
        login(sara)
        prefs().edit().putInt(SharedPref.notificationCount, 1).apply()
        val launch = android.content.Intent(RuntimeEnvironment.getApplication(), SplashScreen::class.java)
            .putExtra("activity_type", "7").putExtra("activity_item_id", question.id.toString()).putExtra("id", note.id.toString())
        val splash = start(SplashScreen::class.java, launch)
        waitFor("splash data") { prefs().getString(SharedPref.allData, "") != "" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val home = next(splash, HomeScreen::class.java)
        waitFor("read") { note.read && prefs().getInt(SharedPref.notificationCount, -1) == 0 }
        val opens = shadowOf(home).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, opens.component?.className)
        assertEquals(question.id.toString(), opens.getStringExtra(Constants.QUESTION_ID))
        assertTrue(!Constants.passBundle)
    }
}
