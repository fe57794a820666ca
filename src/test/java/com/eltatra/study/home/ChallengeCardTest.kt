/*
 * Checks the challenge card on the answer tab as it moves from an offer with a start button to a
 * running challenge with progress and a countdown, and back to the offer once the challenge
 * expires. The answerTab helper waits until the dashboard reply is cached in preferences before
 * switching tabs, since the card is drawn from that data. Some tests put a UserChallenge straight
 * into the backend store to reach the running or refused states, and time is moved on by idling
 * the main looper rather than by waiting.
 */
package com.eltatra.study.home

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import backend.UserChallenge
import com.eltatra.study.R
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The challenge card on the answer tab, also for an any-subject challenge. */
class ChallengeCardTest : HomeTestBase() {
    private fun HomeScreen.text(id: Int) = view<TextView>(id).text.toString()

    private fun answerTab(): HomeScreen {
        val home = home()
        // allData becoming non-empty marks the dashboard reply as stored.
        waitFor("dashboard") { prefs().getString(SharedPref.allData, "") != "" }
        home.showTab(R.id.navigation_answer)
        return home
    }

    @Test
    fun offerIsStartedAndShownRunningWithItsRemainingTime() {
        val lina = user("Lina")
        login(lina)
        val home = answerTab()
        assertEquals(View.VISIBLE, home.view<View>(R.id.btn_startChallengesInFragment).visibility)
        assertEquals(View.GONE, home.view<View>(R.id.ll_remaningTimeInfo).visibility)
        assertTrue(home.text(R.id.tv_startchallengesDescription).startsWith("Answer "))

        home.view<View>(R.id.btn_startChallengesInFragment).performClick()
        waitFor("running") { home.view<View>(R.id.ll_remaningTimeInfo).visibility == View.VISIBLE }
        // Lina must have exactly one challenge after starting; its seed template gives the
        // expected question total and length in hours.
        val running = store.userChallenges.single { it.userId == lina.id }
        val challenge = store.seed.challenges.first { it.id == running.challengeId }
        assertEquals(View.GONE, home.view<View>(R.id.btn_startChallengesInFragment).visibility)
        assertEquals("0", home.text(R.id.tv_challengesCompleteQuestion))
        assertEquals(challenge.questions.toString(), home.text(R.id.tv_challengesTotalQuestion))
        waitFor("countdown") { home.text(R.id.tv_challengeRemaningTime).isNotEmpty() }
        // The timer has just started, so it shows one hour less than the length, with 59 minutes;
        // a 48-hour challenge gives 47 hours, shown as 23 after the mod 24, and any day part
        // before it is optional in the pattern.
        val hoursLeft = challenge.hours - 1
        assertTrue(home.text(R.id.tv_challengeRemaningTime), home.text(R.id.tv_challengeRemaningTime)
            .matches(Regex("(\\d\\dd : )?${"%02d".format(hoursLeft % 24)}h : 59m : \\d\\ds")))
    }

    @Test
    fun runningChallengeShowsProgressThenLeavesTheCardWhenItExpires() {
        val lina = user("Lina")
        login(lina)
        val now = System.currentTimeMillis()
        // Challenge 1 is running with one answer in and expires in 90 seconds; the refresh below
        // makes the card pick it up.
        store.userChallenges += UserChallenge(store.nextId(), lina.id, 1, answered = 1, createdAt = now, expiresAt = now + 90_000)
        val home = answerTab()
        refresh(home.view(R.id.answer_refreshing))
        waitFor("running") { home.text(R.id.tv_challengesCompleteQuestion) == "1" }
        assertEquals("3", home.text(R.id.tv_challengesTotalQuestion))
        // One of three questions answered gives 1 * 100 / 3, which truncates to 33.
        assertEquals(33, home.view<ProgressBar>(R.id.progressForChallenge).progress)
        assertTrue(home.text(R.id.tv_startchallengesDescription).contains("Mathematics"))

        // Idling the looper for two minutes passes the 90-second expiry, so the start button
        // returns and the stored challenge is cleared to an empty string.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(View.VISIBLE, home.view<View>(R.id.btn_startChallengesInFragment).visibility)
        assertEquals("", prefs().getString(SharedPref.userChallengeData, null))
    }

    @Test
    fun startingASecondChallengeShowsTheServerRefusalAndTheRunningOne() {
        val lina = user("Lina")
        login(lina)
        val home = answerTab()
        val now = System.currentTimeMillis()
        // Added after the screen has loaded, so the card still offers a start; the server then
        // refuses the second challenge and returns the running one, challenge 2, with two of five
        // answered.
        store.userChallenges += UserChallenge(store.nextId(), lina.id, 2, answered = 2, createdAt = now, expiresAt = now + 3_600_000)
        home.view<View>(R.id.btn_startChallengesInFragment).performClick()
        waitFor("refusal") { latestToast() == "You can attemp only one challenge at a time." }
        waitFor("running one") { home.text(R.id.tv_challengesCompleteQuestion) == "2" }
        assertEquals("5", home.text(R.id.tv_challengesTotalQuestion))
        assertTrue(home.text(R.id.tv_startchallengesDescription).contains("any subject"))
        // The refusal adds nothing to the store.
        assertEquals(1, store.userChallenges.size)
    }

    @Test
    fun anySubjectChallengeReadsAnySubjectOnTheCardTheListAndWhileRunning() {
        login(user("Lina"))
        val home = home()
        waitFor("dashboard") { prefs().getString(SharedPref.allData, "") != "" }
        // Only the challenge with id "2" is kept in the shared list, so the card and the list
        // screen both show it.
        Constants.challengesList.retainAll { it.id == "2" }
        home.showTab(R.id.navigation_answer)
        assertTrue(home.text(R.id.tv_startchallengesDescription).contains("from any subject in 48 hours"))
        val list = start(ChallengesScreen::class.java).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_challenges)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_challengesDescription).text.contains("from any subject in 48 hours"))

        home.view<View>(R.id.btn_startChallengesInFragment).performClick()
        waitFor("running") { home.view<View>(R.id.ll_remaningTimeInfo).visibility == View.VISIBLE }
        assertTrue(home.text(R.id.tv_startchallengesDescription).contains("from any subject in 48 hours"))
    }
}
