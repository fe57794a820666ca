/*
 * Shows a splash screen that plays a bundled intro video, while a dashboard request runs in the
 * background and its result is stored in Constants and SharedPref. A fixed 3500 ms timer then
 * opens HomeScreen and closes this screen. Nothing ties the timer to the request, so HomeScreen
 * can start before the dashboard data has arrived. Extras that arrive in this activity's launch
 * intent are passed on to HomeScreen.
 */
package com.eltatra.study.ui.splashScreen.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_splash_screen.*
import retrofit2.Call
import retrofit2.Response

class SplashScreen: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        SharedPref.setActivity(this)
        val mNotificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app is showing as soon as the app opens.
        mNotificationManager.cancelAll()
        allDashBoardData()
        Constants.clickMyQuestion= true
        ll_appInfo.visibility=View.GONE
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // VideoView plays core_video straight from the APK.
        val uri= Uri.parse("android.resource://" + packageName + "/" + R.raw.core_video)
        vv_animation.setVideoURI(uri)
        vv_animation.requestFocus()
        vv_animation.start()
        // If the intro video can't be played, show the app info instead
        vv_animation.setOnErrorListener( MediaPlayer.OnErrorListener { mp, what, extra ->
            ll_appInfo.visibility=View.VISIBLE
            vv_animation.visibility=View.GONE
            return@OnErrorListener true
        })
        youTubeLinksService()
        // The 3500 ms delay is counted from here, whether or not the video or the request has
        // finished.
        Handler().postDelayed({
            val intent= Intent(this, HomeScreen::class.java)
            val extras = getIntent().extras
            // Constants.passBundle is set only when the launch intent carried extras, and those
            // extras are then copied onto the HomeScreen intent.
            if (extras != null) {
                Constants.passBundle=true
                intent.putExtras(extras)
            }
            startActivity(intent)
            finish()
        },3500)
    }

    /**
     * When there is no connection, the request is skipped and only the connect-to-internet message
     * is shown.
     */
    private fun allDashBoardData() {
        if (getConnection().isConnection(this)) {
            // Requests the first page: the stored token, Constants.limitData as the page size and
            // "0" as the offset.
            AppController.getClientInstance()?.getApiService()?.allDataResponse(SharedPref.getString(SharedPref.token).toString(),Constants.limitData.toString(),"0")?.enqueue(object :
                CustomCallback<DashBoardResponse?>() {
                override fun onCustomResponse(call: Call<DashBoardResponse?>, response: Response<DashBoardResponse?>) {
                    if (response.isSuccessful) {
                        Constants.answeredQuestionList= response.body()?.data?.answered!!
                        // This does not copy the list, so both Constants fields point to the same
                        // list object.
                        Constants.allansweredQuestionList=Constants.answeredQuestionList

                        // The flag is set when the first page came back short, for example a limit
                        // of 10 with only 7 answered items returned.
                        if (Constants.allansweredQuestionList.size < Constants.limitData) {
                            Constants.askIsLoading = true
                        }
                        Constants.unAnswerList= response.body()?.data?.unanswered!!
                        Constants.allunAnswerList=response.body()?.data?.unanswered!!
                        Constants.leaderBoard= response.body()?.data?.topMembers!!
                        Constants.dailyList= response.body()!!.data?.rankings?.daily!!
                        Constants.weeklyList= response.body()!!.data?.rankings?.weekly!!
                        Constants.monthlyList= response.body()!!.data?.rankings?.monthly!!
                        Constants.quarterlyList= response.body()!!.data?.rankings?.quarterly!!
                        Constants.challengesList= response.body()?.data?.challenges as ArrayList<DashBoardChallenges>
                        // Saves the whole response data as JSON, so it is stored as well as held
                        // in the Constants lists.
                        setSharedPreferenceData(response.body()?.data!!)
                    }
                }
                override fun onCustomFailure(call: Call<DashBoardResponse?>, t: Throwable?, errorResponse: RestError) {
                    // A missing message turns into the text "null" through toString. In that case
                    // the user is prompted only if the device is offline; otherwise nothing is
                    // shown.
                    if (errorResponse.data?.message.toString().equals("null")) {
                        if (!getConnection().isConnection(this@SplashScreen)) {
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        }
                    } else {
                        // When the server sent a message, it is shown with the title "Error".
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    private fun setSharedPreferenceData(response: DashBoardResponseData) {
        // The full data object and its userChallenge part are serialised with Gson separately,
        // under two SharedPref keys, so each can be read back without the other.
        val allDataJson = Gson().toJson(response)
        SharedPref.setString(SharedPref.allData, allDataJson)
        val userChallengeJson = Gson().toJson(response.userChallenge)
        SharedPref.setString(SharedPref.userChallengeData, userChallengeJson)
    }
}
