/*
 * Feeds RemoteMessage data maps to MyFirebaseMessagingService and checks what follows. That covers
 * the posted notification whose PendingIntent targets a screen, the badge count in prefs and on
 * the home screen, and the refreshed profile cache. It also covers whether opening from a
 * notification marks the store's Notification read. The push helper sends one message through a
 * newly set-up service and returns the saved intent of the newest posted notification, so a call
 * only returns its own intent if that message posted one.
 */
package com.eltatra.study.home

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import backend.Notification
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.fireBaseClass.MyFirebaseMessagingService
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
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

/** A push raises the badge and posts a notification; opening the app from one, also after other screens, and each answer push opening its own question. */
class PushTest : HomeTestBase() {
    /**
     * A getter, so each read fetches the notification manager from the current application.
     */
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun push(vararg data: Pair<String, String>): android.content.Intent {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(mapOf(*data)))
        // The shadow gives the intent saved inside the PendingIntent without firing it, and last()
        // picks the newest notification.
        return shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent
    }

    @Test
    fun afterEachPushTheAppOpensFromLauncherAndMenusAndATapOpensItsTargetAndMarksItRead() {
        val sara = user("Sara")
        login(sara)
        home()
        // Each activity_type is paired with the screen its tap must open: "1" opens HomeScreen,
        // "10" ChatScreen, "11" FollowerActivity and "12" ChallengesScreen.
        for ((type, target) in listOf("1" to HomeScreen::class.java, "10" to ChatScreen::class.java,
                "11" to FollowerActivity::class.java, "12" to ChallengesScreen::class.java)) {
            // The notification's own id is sent as "id", so opening from the push can mark this
            // record read.
            val note = Notification(store.nextId(), sara.id, type.toInt(), sara.id, sara.id, "Push $type").also { store.notifications += it }
            val tap = push("activity_type" to type, "activity_item_id" to "1", "id" to note.id.toString(), "user_id" to "1", "name" to "Omar")
            // Other screens are opened between the push and the tap, so the saved intent must
            // still target its own screen after the app has moved on.
            home(); start(ChallengesScreen::class.java); start(FollowerActivity::class.java)
            assertEquals(target.name, tap.component?.className)
            // Starting the target with the tapped intent is what opening from the notification
            // does; waitFor then polls until the store flags the record read.
            start(target, tap)
            waitFor("read $type") { note.read }
            // For type "1", HomeScreen must also land on the profile tab, read through its static
            // navView.
            if (type == "1") assertEquals(R.id.navigation_profile, HomeScreen.navView!!.selectedItemId)
        }
    }

    @Test
    fun eachAnswerPushOpensItsOwnQuestion() {
        val sara = user("Sara")
        login(sara)
        home()
        val questions = listOf(question(sara, "First?"), question(sara, "Second?"))
        // Two answer pushes for different questions; the returned QUESTION_ID extras must match
        // the question ids in order, so the second notification's intent does not carry the first
        // one's extras.
        val opens = questions.map { push("activity_type" to "7", "activity_item_id" to it.id.toString(), "id" to "1").getStringExtra(Constants.QUESTION_ID) }
        assertEquals(questions.map { it.id.toString() }, opens)
    }

    @Test
    fun pushRaisesBadgeRefreshesProfileAndPostsNotificationThatOpensTheQuestion() {
        val sara = user("Sara", points = 70)
        val question = question(user("Omar"), "What is a prime?")
        login(sara)
        val home = home()
        // Waits until login has cached the profile with 70 points, so seeing 90 later proves that
        // the push caused a new fetch.
        waitFor("profile cache") { prefs().getString(SharedPref.userProfileData, "")!!.contains("\"points\":\"70\"") }
        sara.points = 90
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("activity_type" to "7", "activity_item_id" to question.id.toString(), "id" to "1")))
        // A type-7 message with no item id and no "id". The single notification and the count of 1
        // below mean this message adds neither a notification nor a count.
        service.onMessageReceived(RemoteMessage(mapOf("activity_type" to "7")))
        waitFor("profile refresh") { prefs().getString(SharedPref.userProfileData, "")!!.contains("\"points\":\"90\"") }
        // The count is saved in prefs and also shown on the home screen's tv_notificationCount.
        assertEquals(1, prefs().getInt(SharedPref.notificationCount, 0))
        assertEquals("1", home.view<TextView>(R.id.tv_notificationCount).text.toString())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(UserQuestionanswerScreen::class.java.name, opens.component?.className)
        assertEquals(question.id.toString(), opens.getStringExtra(Constants.QUESTION_ID))
        // NOTIFICATIONID carries the push's "id" value, so the opened screen can mark that
        // notification read.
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
        // The launch intent carries the push fields as extras on SplashScreen, as when the app is
        // opened from a posted notification.
        val launch = android.content.Intent(RuntimeEnvironment.getApplication(), SplashScreen::class.java)
            .putExtra("activity_type", "7").putExtra("activity_item_id", question.id.toString()).putExtra("id", note.id.toString())
        val splash = start(SplashScreen::class.java, launch)
        // The splash first loads its data into allData, and only then is the clock moved on.
        waitFor("splash data") { prefs().getString(SharedPref.allData, "") != "" }
        // Advances the main looper's clock by 3.5 seconds, so the splash's delayed work runs and
        // it starts HomeScreen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val home = next(splash, HomeScreen::class.java)
        waitFor("read") { note.read && prefs().getInt(SharedPref.notificationCount, -1) == 0 }
        val opens = shadowOf(home).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, opens.component?.className)
        assertEquals(question.id.toString(), opens.getStringExtra(Constants.QUESTION_ID))
        // passBundle is false again once HomeScreen has used the launch extras.
        assertTrue(!Constants.passBundle)
    }
}
