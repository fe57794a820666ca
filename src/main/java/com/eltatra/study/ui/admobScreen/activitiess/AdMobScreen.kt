/*
 * Plays a rewarded video ad as soon as the screen opens. Once the user earns the reward, it claims
 * that reward from the server and adds the returned points to the cached profile. onCreate reads
 * the ad unit id, initializes Mobile Ads and calls loadRewardedAd, which shows a loader and, when
 * the ad loads, goes straight to showRewardedVideo without waiting for a tap. The reward callback
 * runs rewardVideoService, and closing the ad finishes the activity.
 */
package com.eltatra.study.ui.admobScreen.activitiess

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.ApiService
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestClient
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dailyClaimRewardVideoResponse.DailyClaimRewardVideoResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class AdMobScreen : AppCompatActivity() {

    /**
     * Assigned only in loadRewardedAd, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRewardedAd: RewardedAd
    private var mCountDownTimer: CountDownTimer? = null
    private var mGameOver: Boolean = false
    private var mGamePaused: Boolean = false
    /**
     * True while a load request is in flight, so startGame does not start a second one.
     */
    private var mIsLoading: Boolean = false
    /**
     * Empty until onCreate fills it, and it must be set before the RewardedAd is built.
     */
    var AD_UNIT_ID: String = ""

    var loader: LoaderDialog = LoaderDialog()
    var connection: CheckInternetConnection = CheckInternetConnection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_mob_screen)
        AD_UNIT_ID = getString(R.string.str_unit_app_id)
        MobileAds.initialize(this) {}
        // Must run before startGame, because startGame reads mRewardedAd.isLoaded and that needs
        // the field to be assigned.
        loadRewardedAd()
        startGame()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    override fun onPause() {
        super.onPause()
        // Cancels any timer and marks the screen paused, so onResume knows to clear the flag.
        pauseGame()
    }

    override fun onResume() {
        super.onResume()
        // Resume the game every time the app returns.
        if (!mGameOver && mGamePaused) {
            resumeGame()
        }
    }
    private fun pauseGame() {
        mCountDownTimer?.cancel()
        mGamePaused = true
    }

    private fun resumeGame() {
        mGamePaused = false
    }


    private fun loadRewardedAd(){
        loader.showDialog(this)
        // Builds a new ad only when none exists yet or the current one has not finished loading.
        if (!this::mRewardedAd.isInitialized || !mRewardedAd.isLoaded) {
            mIsLoading = true
            mRewardedAd = RewardedAd(this, AD_UNIT_ID)

            // Both load outcomes clear mIsLoading and hide the loader before they do anything
            // else.
            mRewardedAd.loadAd(
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onRewardedAdLoaded() {
                        // Ad successfully loaded.
                        mIsLoading = false
                        loader.hideDialog()
                        // Shows the ad at once on load, with no button press needed.
                        showRewardedVideo()
                    }

                    override fun onRewardedAdFailedToLoad(errorCode: Int) {
                        // Ad failed to load.
                        mIsLoading = false
                        loader.hideDialog()
                        var tvVideoNotAvailable: AppCompatTextView? = findViewById(R.id.tv_videoNotAvaibale) as? AppCompatTextView
                        // The layout must hold this id as an AppCompatTextView; otherwise the cast
                        // yields null and !! throws.
                        tvVideoNotAvailable!!.visibility = View.VISIBLE
                    }
                })
        }
    }

    private fun startGame() {
        // Right after onCreate's loadRewardedAd, mIsLoading is already true, so this adds no
        // second request.
        if (!mRewardedAd.isLoaded && !mIsLoading) {
            loadRewardedAd()
        }
        mGamePaused = false
        mGameOver = false
    }

    private fun showRewardedVideo(){
        var showVideoButton: Button = findViewById(R.id.show_video_button)
        // Hides the button, since the ad plays on its own.
        showVideoButton.visibility= View.INVISIBLE
        if (mRewardedAd.isLoaded) {
            mRewardedAd.show(this, object : RewardedAdCallback() {
                override fun onRewardedAdOpened() {
                    // Ad opened.
                }
                override fun onRewardedAdClosed() {
                    // Runs whether or not a reward was earned, so leaving early still closes the
                    // screen.
                    finish()
                }
                override fun onUserEarnedReward(reward: RewardItem) {
                    // User earned reward.
                    rewardVideoService()
                }
                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    // Ad failed to display
                    var tvVideoNotAvailable: AppCompatTextView? = findViewById(R.id.tv_videoNotAvaibale) as? AppCompatTextView
                    tvVideoNotAvailable!!.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun rewardVideoService() {
        if (connection.isConnection(this)) {
            // If the client or its service is null, the call is null, enqueue is skipped, and no
            // message is shown.
            val clientInstance: RestClient? = AppController.clientInstance
            val service: ApiService? = clientInstance?.apiService
            val call: Call<DailyClaimRewardVideoResponse>? = service?.rewardVideoResponse(SharedPref.getString(SharedPref.token).toString())

            call?.enqueue(object : CustomCallback<DailyClaimRewardVideoResponse>() {
                override fun onCustomResponse(
                    call: Call<DailyClaimRewardVideoResponse>,
                    response: Response<DailyClaimRewardVideoResponse>

                ) {
                    // Shows the amount the server returned between the two localized strings.
                    SharedPref.message("Success",getString(R.string.str_you_get_txt)+"  ${response.body()?.data}"+"  "+getString(R.string.str_point_txt))

                    // Updates the cached profile only when there is a stored JSON string that is
                    // neither empty nor the literal text "null".
                    if((SharedPref.getString(SharedPref.userProfileData) != "") && (SharedPref.getString(SharedPref.userProfileData) != "null") && (SharedPref.getString(SharedPref.userProfileData) != null)){
                        val data = SharedPref.getString(SharedPref.userProfileData)
                        val obj = Gson().fromJson(data, UserProfileResponseData::class.java)

                        // Treats a blank or missing points value as zero, so toInt does not fail
                        // on it.
                        if((obj.points == "")||(obj.points == "null")||(obj.points == null)){
                            obj.points = "0"
                        }
                        // For example, cached "15" and a returned 10 give "25"; a non-numeric
                        // value such as "12.5" makes toInt throw, and a missing body or data makes
                        // !! throw.
                        var points: Int =obj.points!!.toInt()
                        obj.points = (points+response.body()?.data!!).toString()

                            val json: String = Gson().toJson(obj)
                            // Writes the updated profile back so later reads of the cached profile
                            // see the new total.
                            SharedPref.setString(SharedPref.userProfileData, json)

                    }

                    finish()

                }
                override fun onCustomFailure(
                    call: Call<DailyClaimRewardVideoResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    // When the server gave no message, the text is "null"; a prompt appears only
                    // if the device is also offline, and otherwise nothing is shown.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@AdMobScreen)) {
                            SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
                        }
                    } else {
                        SharedPref.message("Error",errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            // When offline, no request is sent and the screen stays open after the prompt.
            SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
        }



    }

}
