package com.eltatra.study

import android.os.Looper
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
        if (!external) {
            val store = backend.store
            val sara = User(store.nextId(), "Sara Ali", "sara", "sara@example.com", "secret1")
            store.users += sara
            val question = Question(store.nextId(), sara.id, 1, 1, "What is 2 + 3?", null, 10, 5)
            store.questions += question
            store.answers += Answer(store.nextId(), question.id, sara.id, "It is 5.", null)
        }
        val splash = start(SplashScreen::class.java)
        waitFor("dashboard and video links") {
            SharedPref.getString(SharedPref.allData) != "" && SharedPref.getString(SharedPref.youtubeLinks) != ""
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        val home = next(splash, HomeScreen::class.java)
        waitFor { true }
        println("Screen: ${home.javaClass.name}")
        visibleTexts(home.window.decorView).forEach { println("  $it") }
        if (!external) {
            assertEquals(listOf("What is 2 + 3?"), Constants.allansweredQuestionList.map { it.title })
            assertTrue(SharedPref.getString(SharedPref.youtubeLinks)!!.contains("vid-fractions"))
            assertTrue(splash.isFinishing)
        }
    }
}
