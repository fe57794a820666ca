/*
 * Tests the challenge list, challenges opened from a push, and the rewarded-video screen against
 * the local backend. challenges() copies the backend's /all payload into SharedPref before
 * starting ChallengesScreen, so the rows come from the data the store serves. row() waits for a
 * view holder to be bound before returning it. The challenge test changes state on the backend and
 * clears the cached userChallengeData between steps, so the buttons reflect what the server
 * reports.
 */
package com.eltatra.study.reward

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Notification
import backend.Store
import backend.ranking
import com.eltatra.study.R
import com.eltatra.study.account.addUser
import com.eltatra.study.account.signIn
import com.eltatra.study.account.text
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class RewardTest : com.eltatra.study.AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun challenges(): ChallengesScreen {
        // Empties the shared challengesList first, so the new screen does not start with rows left
        // by an earlier test.
        Constants.challengesList = ArrayList()
        val all = Gson().fromJson(URL("http://localhost:${backend.port}/all").readText(), DashBoardResponse::class.java)
        SharedPref.setString(SharedPref.allData, Gson().toJson(all.data), app)
        return start(ChallengesScreen::class.java)
    }

    /**
     * Waits until position i has a bound view holder and returns its item view. The !! only runs
     * after that wait.
     */
    private fun ChallengesScreen.row(i: Int) =
        findViewById<RecyclerView>(R.id.rv_challenges).also { waitFor { it.findViewHolderForAdapterPosition(i) != null } }
            .findViewHolderForAdapterPosition(i)!!.itemView

    private fun ChallengesScreen.rowText(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()

    @Test
    fun challengesAreOfferedAndOneCanRunAtATime() {
        val sara = addUser()
        signIn(sara)
        SharedPref.setString(SharedPref.userChallengeData, "", app)
        val screen = challenges()
        val t = { id: Int -> text(id) }
        // Row 0 wraps the values 3 questions, Mathematics, 24 hours and 30 points in string
        // resources, so the expected text is assembled from the same resources.
        assertEquals("${t(R.string.str_answer_challenge_txt)} 3 ${t(R.string.str_questionschallenge_txt)} ${t(R.string.str_from_txt)} " +
            "Mathematics ${t(R.string.str_in_txt)} 24 ${t(R.string.str_hours_txt)} ${t(R.string.str_to_collect_txt)} 30 ${t(R.string.str_points_dot_txt)}",
            screen.rowText(0, R.id.tv_challengesDescription))
        assertTrue(screen.rowText(1, R.id.tv_challengesDescription).contains(text(R.string.str_any_subject_txt)))
        // Starting row 0 records challenge 1 for Sara on the backend, shows the in-progress text
        // and shows 0 questions done. A second start is then refused by toast at once, with no
        // wait.
        screen.row(0).findViewById<TextView>(R.id.btn_startChallenges).performClick()
        waitFor("start") { screen.rowText(0, R.id.btn_startChallenges) == text(R.string.str_in_progress_txt) }
        assertEquals("0", screen.rowText(0, R.id.tv_noofQuestionComplete))
        assertEquals(1, backend.store.userChallenges.single { it.userId == sara.id }.challengeId)
        screen.row(1).findViewById<TextView>(R.id.btn_startChallenges).performClick()
        assertEquals(text(R.string.str_you_can_attempt_only_one_challenge_txt), latestToast())

        // With the backend at 2 answers and the cached record cleared, another start attempt is
        // refused with a differently worded toast. The running challenge is also reloaded, and the
        // next wait reads it back as answered 2.
        backend.store.userChallenges.single().answered = 2
        SharedPref.setString(SharedPref.userChallengeData, "")
        screen.row(1).findViewById<TextView>(R.id.btn_startChallenges).performClick()
        waitFor("refusal") { latestToast() == "You can attemp only one challenge at a time." }
        waitFor("running challenge again") { SharedPref.getString(SharedPref.userChallengeData)!!.contains("\"answered\":\"2\"") }
        val again = challenges()
        assertEquals("2", again.rowText(0, R.id.tv_noofQuestionComplete))
        // The running challenge expires; once the second one starts, the first row offers a start again.
        val startText = again.rowText(1, R.id.btn_startChallenges)
        backend.store.userChallenges.single().status = "expired"
        SharedPref.setString(SharedPref.userChallengeData, "")
        again.row(1).findViewById<TextView>(R.id.btn_startChallenges).performClick()
        waitFor("second start") { again.rowText(1, R.id.btn_startChallenges) == text(R.string.str_in_progress_txt) }
        assertEquals(startText, again.rowText(0, R.id.btn_startChallenges))
    }

    @Test
    fun openedFromAPushItMarksTheNotificationRead() {
        val sara = addUser()
        signIn(sara)
        // The notification's id is passed as a string NOTIFICATIONID extra, and the screen is
        // expected to mark that notification read in the store.
        val push = Notification(backend.store.nextId(), sara.id, Store.TYPE_CHALLENGE, 1, sara.id, "A new challenge")
        backend.store.notifications += push
        Constants.challengesList = ArrayList()
        start(ChallengesScreen::class.java, Intent(app, ChallengesScreen::class.java).putExtra(Constants.NOTIFICATIONID, push.id.toString()))
        waitFor("read") { push.read }
    }

    @Test
    fun watchingTheVideoAddsTheServersPoints() {
        val sara = addUser().apply { points = 5 }
        signIn(sara)
        // The cached profile starts at the same 5 points, so the screen's update can be checked as
        // 5 + 10 = 15 both on the backend and in SharedPref.
        SharedPref.setString(SharedPref.userProfileData, Gson().toJson(UserProfileResponseData().apply { points = "5" }), app)
        val screen = start(AdMobScreen::class.java)
        // The expected toast has two spaces on each side of the 10.
        waitFor("reward") { latestToast() == "${text(R.string.str_you_get_txt)}  10  ${text(R.string.str_point_txt)}" }
        assertTrue(screen.isFinishing)
        assertEquals(15, sara.points)
        assertEquals("15", Gson().fromJson(SharedPref.getString(SharedPref.userProfileData), UserProfileResponseData::class.java).points)
        // ranking(1) holds Sara with only the 10 from the video, because her starting 5 was set on
        // the user rather than recorded as an event.
        assertEquals(listOf(sara to 10), backend.store.ranking(1))
    }

    @Test
    fun videoThatCannotLoadShowsNotAvailable() {
        signIn(addUser())
        // With no active network the video cannot load. The screen must show its not-available
        // text and leave the latest dialog closed.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val screen = start(AdMobScreen::class.java)
        waitFor("not available") { screen.findViewById<View>(R.id.tv_videoNotAvaibale).visibility == View.VISIBLE }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
