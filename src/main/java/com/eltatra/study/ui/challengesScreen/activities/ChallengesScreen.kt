/*
 * Shows the list of challenges and lets the user start one, keeping at most one running challenge
 * stored as JSON in SharedPref under userChallengeData. onCreate fills the shared challengesList
 * from memory or from the cached dashboard JSON. setChallengeData then reads any running
 * challenge, and setChallengeAdapter builds the adapter with its id and times. A "startChallenge"
 * click copies the row's details into fields and calls startChallengeService. Its success callback
 * merges those details with the server's reply, stores the result and pushes the new id and times
 * into the adapter.
 */
package com.eltatra.study.ui.challengesScreen.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge
import com.eltatra.study.network.response.startChallengeResponse.startChallengeResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.challengesScreen.adapter.ChallengesAdapeter
import com.eltatra.study.utils.Constants.Companion.NOTIFICATIONID
import com.eltatra.study.utils.Constants.Companion.challengesList
import com.eltatra.study.utils.Constants.Companion.showAd
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_challenges_screen.*
import retrofit2.Call
import retrofit2.Response

class ChallengesScreen : BaseActivity() {
    /**
     * Created in setChallengeAdapter and null before that, so the success callback reaches it
     * through a safe call.
     */
    var challengesAdapter: ChallengesAdapeter? = null
    /**
     * Filled from the cached dashboard JSON only when challengesList was empty on creation;
     * otherwise it keeps its default value.
     */
    var allData = DashBoardResponseData()
    /**
     * Id of the clicked challenge, set just before startChallengeService, which sends it as
     * challenge_id.
     */
    var challengeId: String = ""
    lateinit var button: AppCompatButton
    /**
     * Id of the running challenge, taken from SharedPref in setChallengeData or from the start
     * response; the adapter receives it together with expireTime and createTime.
     */
    var userChallengeStartId: String = ""
    var userChallengeData = DashBoardUserChallenge()
    /**
     * These five hold the clicked row's values as strings between the click and the response
     * callback, which copies them into userChallengeData alongside the server's fields.
     */
    var points: String = ""
    var subjectId: String = ""
    var questions: String = ""
    var subjects: String = ""
    var hours: String = ""
    var expireTime: String = ""
    var createTime: String = ""
    /**
     * Running challenge parsed from SharedPref; only its id, times and answered count are read.
     */
    var userChallengeDataRunning = DashBoardUserChallenge()
    /**
     * Defaults to "0" so the adapter gets a count even when no challenge is running.
     */
    var answerQuestion: String = "0"
    var notificationIdForService = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenges_screen)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.str_challenges_txt)
        if (showAd) {
            showBannerAdINBaseActivity()
        }
        // Opened from a notification, the intent carries its id, and that notification is marked read.
        if (intent.hasExtra(NOTIFICATIONID)) {
            // getString with a default yields "" when the key holds nothing, so the empty check
            // below skips marking anything read.
            notificationIdForService =
                intent.extras!!.getString(NOTIFICATIONID, "")
            if (notificationIdForService != "") {
                readNotification(notificationIdForService)
            }
        }
        // Pull-to-refresh only hides the spinner again; it does not reload the list.
        refresh_challengeScreen.setOnRefreshListener { refresh_challengeScreen.isRefreshing = false }
        rv_challenges.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // challengesList lives in the Constants companion and outlives this activity, so the
        // cached JSON is parsed only while that list is still empty.
        if (challengesList.isEmpty()) {
            // Both null and "" count as no cache; in that case nothing below runs and the list
            // gets no adapter.
            if (SharedPref.getString(SharedPref.allData) != "" && SharedPref.getString(SharedPref.allData) != null) {
                allData = Gson().fromJson(
                    SharedPref.getString(SharedPref.allData),
                    DashBoardResponseData::class.java
                )
                // Assigning here also fills the shared list, so later visits in the same process
                // take the else branch.
                challengesList = allData.challenges as ArrayList<DashBoardChallenges>
                // An empty cached list shows the no-challenges text instead of building an
                // adapter.
                if (challengesList.isEmpty()) {
                    tv_noChallenges.visibility = View.VISIBLE
                } else {
                    setChallengeData()
                }
            }
        } else {
            setChallengeData()
        }
    }

    fun setChallengeData() {
        tv_noChallenges.visibility = View.GONE
        // null, "" and the literal string "null" all mean no running challenge; the start click
        // below checks the same three values.
        if (SharedPref.getString(SharedPref.userChallengeData) != null && SharedPref.getString(
                SharedPref.userChallengeData
            ) != "null" && SharedPref.getString(SharedPref.userChallengeData) != ""
        ) {
            // For a stored challenge, its challengeId, expiredAt, createdAt and answered are
            // copied into the fields the adapter reads; toString turns a missing value into
            // "null".
            userChallengeDataRunning = Gson().fromJson(
                SharedPref.getString(SharedPref.userChallengeData),
                DashBoardUserChallenge::class.java
            )
            userChallengeStartId = userChallengeDataRunning.challengeId.toString()
            expireTime = userChallengeDataRunning.expiredAt.toString()
            createTime = userChallengeDataRunning.createdAt.toString()
            answerQuestion = userChallengeDataRunning.answered.toString()

        }
        // Runs whether or not a running challenge was found; without one, the adapter gets the
        // empty id and times and answerQuestion "0".
        setChallengeAdapter()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    // set Challenge Adapter
    fun setChallengeAdapter() {
        // The adapter receives the list and the running challenge's id, expiry, creation time and
        // answered count, and reports clicks back through the listener with a string tag.
        challengesAdapter = ChallengesAdapeter(
            challengesList,
            userChallengeStartId,
            expireTime,
            createTime,
            answerQuestion,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    // Only the "startChallenge" tag is handled; any other tag is ignored.
                    when (clickOn) {
                        "startChallenge" -> {
                            // A stored running challenge blocks a new start locally, with a
                            // message, before any request is sent.
                            if (SharedPref.getString(SharedPref.userChallengeData) != "" && SharedPref.getString(
                                    SharedPref.userChallengeData
                                ) != null && SharedPref.getString(SharedPref.userChallengeData) != "null"
                            ) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_you_can_attempt_only_one_challenge_txt)
                                )

                            } else {

                                // Row values are captured by position now, because the response
                                // callback needs them after the click has returned.
                                challengeId = challengesList[position].id.toString()
                                points = challengesList[position].points.toString()
                                questions = challengesList[position].questions.toString()
                                subjectId = challengesList[position].subjectId.toString()
                                hours = challengesList[position].hours.toString()
                                subjects = challengesList[position].subject.toString()
                                button = view.findViewById(R.id.btn_startChallenges)
                                startChallengeService()
                            }

                        }
                    }
                }
            })
        rv_challenges.adapter = challengesAdapter
    }

    // start Challenge Service
    fun startChallengeService() {
        // The dialog opened here is hidden in the response callback, in the failure callback and
        // in the offline branch.
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            val clientInstance = AppController.clientInstance
            if (clientInstance != null) {
                val apiService = clientInstance.apiService
                if (apiService != null) {
                    // The stored token is sent with the challenge id; toString turns a missing
                    // token into the string "null".
                    val responseStartChallenge = apiService.startChallengeResponse(
                        challenge_id = challengeId,
                        api_token = SharedPref.getString(SharedPref.token).toString()
                    )
                    responseStartChallenge?.enqueue(object :
                        CustomCallback<startChallengeResponse>() {
                        override fun onCustomResponse(
                            call: Call<startChallengeResponse>,
                            response: Response<startChallengeResponse>
                        ) {
                            loader.hideDialog()
                            // Within this callback, a response that is not successful changes
                            // nothing beyond closing the dialog.
                            if (response.isSuccessful) {
                                // Each server field passes through toString, so a missing body or
                                // field is stored as the string "null"; for example, an absent
                                // expiredAt makes expireTime "null".
                                userChallengeData.id = response.body()?.data?.id.toString()
                                userChallengeData.userId = response.body()?.data?.userId.toString()
                                userChallengeData.challengeId =
                                    response.body()?.data?.challengeId.toString()
                                userChallengeData.status = response.body()?.data?.status.toString()
                                // A newly started challenge begins with no answered questions.
                                userChallengeData.answered = "0"
                                userChallengeData.expiredAt =
                                    response.body()?.data?.expiredAt.toString()
                                userChallengeData.createdAt =
                                    response.body()?.data?.createdAt.toString()
                                userChallengeData.updatedAt =
                                    response.body()?.data?.updatedAt.toString()
                                userChallengeData.points = points
                                userChallengeData.questions = questions
                                userChallengeData.subjectId = subjectId
                                userChallengeData.hours = hours
                                userChallengeData.subject = subjects
                                // Saving this JSON makes later start clicks and later
                                // setChallengeData calls treat the challenge as running.
                                SharedPref.setString(
                                    SharedPref.userChallengeData,
                                    Gson().toJson(userChallengeData)
                                )
                                userChallengeStartId =
                                    response.body()?.data?.challengeId.toString()
                                expireTime = response.body()?.data?.expiredAt.toString()
                                createTime = response.body()?.data?.createdAt.toString()
                                // Updates the existing adapter in place instead of rebuilding it;
                                // the answered count is not passed here.
                                challengesAdapter?.setUserChallengeValue(
                                    userChallengeStartId,
                                    expireTime,
                                    createTime
                                )
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<startChallengeResponse>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            loader.hideDialog()
                            // A null message becomes the string "null"; then only a lost
                            // connection is reported, and otherwise nothing is shown.
                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@ChallengesScreen)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else {
                                // This is an exact, case-sensitive match against the server's
                                // text; any other wording falls to the generic branch below.
                                if (errorResponse.data?.message.equals(
                                        "You can attemp only one challenge at a time."
                                    )
                                ) {
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )
                                    // Only this message also triggers
                                    // userChallengeActiveResponseInBaseActivity, after the message
                                    // is shown.
                                    userChallengeActiveResponseInBaseActivity()

                                } else {
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )

                                }
                            }
                        }
                    })
                }
            }
        } else {
            // When offline, no request is made, so the dialog is closed here.
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }
}
