/*
 * Drives the app from SplashScreen into HomeScreen under Robolectric. Each test starts the splash,
 * uses waitFor until the splash's replies have filled SharedPref, moves the main looper's clock
 * forward, and then builds HomeScreen from the intent the splash started. The first test seeds the
 * store only when the backend runs in-process, prints what the home screen shows, and checks the
 * cached data only in that mode. The second test signs a member in through the preferences and
 * walks the four bottom tabs.
 */
package com.eltatra.study

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.RuntimeEnvironment
import backend.Answer
import backend.Question
import backend.User
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.splashScreen.activity.SplashScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: SplashScreen loads the dashboard and video links, then opens HomeScreen. */
class StartTest : AppTest() {
    @Test
    fun splashLoadsDataThenOpensHome() {
        // An external server keeps its own data, so seeding and the closing asserts both depend on
        // the in-process store.
        if (!external) {
            val store = backend.store
            val sara = User(store.nextId(), "Sara Ali", "sara", "sara@example.com", "secret1")
            store.users += sara
            val question = Question(store.nextId(), sara.id, 1, 1, "What is 2 + 3?", null, 10, 5)
            store.questions += question
            store.answers += Answer(store.nextId(), question.id, sara.id, "It is 5.", null)
        }
        val splash = start(SplashScreen::class.java)
        // Both keys read "" until the matching replies are stored, so both must be non-empty
        // before going on. Otherwise waitFor fails after 300 rounds of about 20 ms.
        waitFor("dashboard and video links") {
            SharedPref.getString(SharedPref.allData) != "" && SharedPref.getString(SharedPref.youtubeLinks) != ""
        }
        // Moves the main looper's clock 3.5 s forward so that work the splash posted for later
        // runs now; next then requires that HomeScreen was the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val home = next(splash, HomeScreen::class.java)
        // A condition that is already true idles the main looper once and returns, so HomeScreen's
        // first posted work runs before its texts are printed.
        waitFor { true }
        println("Screen: ${home.javaClass.name}")
        visibleTexts(home.window.decorView).forEach { println("  $it") }
        if (!external) {
            // With a fresh store, the one seeded question with an answer is the only entry the
            // dashboard reply leaves in this list.
            assertEquals(listOf("What is 2 + 3?"), Constants.allansweredQuestionList.map { it.title })
            // No video is seeded here, so the "vid-fractions" link must come from the backend's
            // own data.
            assertTrue(SharedPref.getString(SharedPref.youtubeLinks)!!.contains("vid-fractions"))
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun memberStartsAndSwitchesTheFourTabs() {
        // This user is added to the store without checking external, so this test relies on the
        // in-process backend.
        val lina = User(backend.store.nextId(), "Lina", "lina", "lina@example.com", "secret1")
        backend.store.users += lina
        // Only the token and the id are stored, not the names that login() writes, so the name
        // "Lina" on the profile tab must come from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0).edit()
            .putString(SharedPref.token, lina.apiToken).putString(SharedPref.user_id, lina.id.toString()).commit()
        val splash = start(SplashScreen::class.java)
        waitFor("dashboard") { SharedPref.getString(SharedPref.allData) != "" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val home = next(splash, HomeScreen::class.java)
        val nav = home.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(R.id.navigation_ask, nav.selectedItemId)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_askQuestion).visibility)
        nav.selectedItemId = R.id.navigation_answer
        waitFor("greeting") { home.findViewById<TextView>(R.id.tv_messageToUser).isShown }
        nav.selectedItemId = R.id.navigation_book
        // No classes are seeded, so the three rows come from the backend's own data.
        waitFor("classes") { home.findViewById<RecyclerView>(R.id.rv_classList).adapter?.itemCount == 3 }
        nav.selectedItemId = R.id.navigation_profile
        waitFor("profile") { home.findViewById<TextView>(R.id.tv_login_userName).text.toString() == "Lina" }
        assertEquals(View.GONE, home.findViewById<View>(R.id.rl_search).visibility)
    }
}
