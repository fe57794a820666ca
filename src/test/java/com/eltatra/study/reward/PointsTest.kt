/*
 * Drives each point reward through the app's API client against the backend store, then checks
 * that the totals reach the signed-in profile and the daily leaderboard. Logging in as Sara stores
 * her profile JSON in SharedPref, and the leaderboard screen shows only what she earned today.
 */
package com.eltatra.study.reward

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.account.addUser
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.tabActivity.TabActivity
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Asking spends, answering, best answers, the daily claim and the video earn; ranks and leaderboards follow. */
class PointsTest : com.eltatra.study.AppTest() {
    @Test
    fun pointsFromEveryRewardReachTheProfileAndTheLeaderboard() {
        val sara = addUser().apply { points = 70 }
        val omar = addUser("omar").apply { points = 100 }
        val api = AppController.clientInstance!!.apiService
        assertTrue(api.askQuestionResponse(omar.apiToken, "1", "1", "20", "What is 7 x 8?").execute().isSuccessful)
        val question = backend.store.questions.single()
        assertTrue(api.sendAnswerResponse(question.id.toString(), "56", sara.apiToken).execute().isSuccessful)
        val answer = backend.store.answers.single()
        assertTrue(api.bestAnswerResponse(omar.apiToken, answer.id.toString()).execute().isSuccessful)
        assertEquals(5, api.dailyClaimResponse(sara.apiToken).execute().body()!!.data)
        assertEquals(10, api.rewardVideoResponse(sara.apiToken).execute().body()!!.data)
        // Sara has 70 + 5 daily + 10 video = 85, so the answer and best-answer calls account for
        // the other 25, giving 110. Omar's 100 falls by 20, the figure he passed when asking.
        assertEquals(listOf(110, 80), listOf(sara.points, omar.points))

        val login = start(LoginScreen::class.java)
        login.findViewById<EditText>(R.id.et_emailAddress).setText("sara")
        login.findViewById<EditText>(R.id.et_password).setText("secret1")
        login.findViewById<View>(R.id.btn_login).performClick()
        // The login screen finishing is taken as the point at which the profile JSON is ready to
        // read from SharedPref.
        waitFor("login") { login.isFinishing }
        val profile = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData), UserProfileResponseData::class.java)
        // 110 points put Sara in the Helper rank, with Expert next at 500.
        assertEquals(listOf("110", "Helper", "Expert", "500"), listOf(profile.points, profile.rank, profile.nextRank?.title, profile.nextRank?.points))
        assertTrue(Constants.notificationList.any { it.notification == "Your rank is now Helper" })

        Constants.dailyList = emptyList(); Constants.weeklyList = emptyList()
        Constants.monthlyList = emptyList(); Constants.quarterlyList = emptyList()
        val board = start(TabActivity::class.java)
        waitFor("leaderboard") { Constants.dailyList.isNotEmpty() && board.supportFragmentManager.fragments.size >= 4 }
        val daily = board.supportFragmentManager.fragments.first { it.arguments?.getInt("section_number") == 1 }.requireView()
            .findViewById<RecyclerView>(R.id.rv_brainUsertab)
        waitFor("row") { daily.findViewHolderForAdapterPosition(0) != null }
        val row = daily.findViewHolderForAdapterPosition(0)!!.itemView
        // Daily shows 40 rather than 110, because only today's events count: 25 + 5 + 10. The
        // starting 70 was set directly on the user. Omar, whose only event was spending, gets no
        // row, as the item count of 1 confirms.
        assertEquals(listOf("Sara Ali", "40"), listOf(R.id.tv_userBarinListName, R.id.tv_noPoints).map { row.findViewById<TextView>(it).text.toString() })
        assertEquals(1, daily.adapter!!.itemCount)
    }
}
