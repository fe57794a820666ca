/*
 * Gives every screen a shared set of server calls that fetch or send study data and cache the
 * results for later use. Each request method follows the same path: check connectivity, get the
 * API service from AppController, enqueue a Retrofit call through CustomCallback, then store a
 * successful body either in Constants fields or as Gson JSON in SharedPref. Failures and offline
 * cases show a dialog through SharedPref.message. Subclasses must let onCreate run first so
 * SharedPref holds the current activity, and must inflate a layout before asking for the banner
 * ad.
 */
package com.eltatra.study.ui.baseActivity

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.readNotificationResponse.ReadNotificationResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponse
import com.eltatra.study.network.response.userChallengeResponse.UserChallengeResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponse
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

/**
 * Open base class that screens extend to inherit the loader, the connectivity checker and every
 * request helper below. All calls are asynchronous, so each method returns before its data
 * arrives, and callers read the cached values later.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Each activity instance owns its own loader dialog. Only youTubeLinksService and
     * followingServiceInBaseActivity hide it, in their offline and failure branches, so a caller
     * that shows it elsewhere must hide it itself.
     */
    var loader: LoaderDialog = LoaderDialog()
        /**
         * Renaming the generated JVM getter to loaderDialog frees the JVM name getLoader for the
         * explicit function below. Without it, the two would clash at the same JVM signature.
         */
        @JvmName("loaderDialog") get
    var connection: CheckInternetConnection = CheckInternetConnection()
        /**
         * Renamed for the same reason as loader, so that getConnection below can exist next to the
         * property's own getter.
         */
        @JvmName("internetConnection") get

    fun getLoader() = loader
    fun getConnection() = connection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity with SharedPref on every creation. A subclass that overrides
        // onCreate without calling super skips this registration.
        SharedPref.setActivity(this)
    }
    /**
     * Starts the Mobile Ads SDK and requests a banner into the view with id adView. The activity's
     * content view must already contain that view as an AdView. If findViewById returns null or
     * another view type, the cast throws.
     */
    fun showBannerAdINBaseActivity() {
        // The completion listener is empty, and the ad request below is sent right away rather
        // than after initialization reports back.
        MobileAds.initialize(
            this
        ) { initializationStatus: InitializationStatus? -> }
        val mAdView = findViewById<View>(R.id.adView) as AdView
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * Loads the subject list into Constants.subjectList. This method, getLevels and the other
     * helpers without a token check run whether or not a user is signed in.
     */
    fun getSubjects() {
        // When offline, no request is made and the connect prompt is shown. The prompt is sent
        // with the title "Success", the same title every offline branch in this class uses.
        if (connection.isConnection(this)) {
            // A null client or API service makes call null through the safe-call chain. In that
            // case the method ends silently, with no message.
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.subjectResponse()
            if (call != null) {
                call.enqueue(object : CustomCallback<SubjectResponse?>(){
                    override fun onCustomResponse(
                        call: Call<SubjectResponse?>,
                        response: Response<SubjectResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // Replaces the shared list even when the server returns an empty one.
                            // The !! requires that a successful body and its data are both
                            // present.
                            Constants.subjectList = response.body()?.data!!
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<SubjectResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // Calling toString on a null message gives the text "null". So this branch
                        // covers a missing error body or message, as well as a literal "null"
                        // message. In that case the user is prompted only if the device is now
                        // offline, and otherwise nothing is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            // A real server message is shown as-is under the title "Error". The
                            // other request methods repeat this failure handling, with the small
                            // changes noted on each.
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })

            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Loads the level list into Constants.levelList with the same connectivity and failure
     * handling as getSubjects.
     */
    fun getLevels() {

        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.levelResponse()
            if (call != null) {
                call.enqueue(object : CustomCallback<LevelResponse?>(){
                    override fun onCustomResponse(
                        call: Call<LevelResponse?>,
                        response: Response<LevelResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // Unlike getSubjects, an empty result keeps the earlier list. For
                            // example, if five levels are already loaded and the response holds
                            // zero, all five stay in place. The !! requires a non-null body and
                            // data.
                            if (response.body()?.data?.size!! > 0) {
                                Constants.levelList = response.body()?.data!!
                            }

                        }
                    }

                    override fun onCustomFailure(
                        call: Call<LevelResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Fetches the first page of notifications for the signed-in user and caches it in two places.
     * Nothing happens, not even a message, when there is no usable token.
     */
    fun notificationServiceInBaseActivity() {
        // The token must be non-empty, not the text "null", and not null. Any of these cases skips
        // the whole method. Kotlin's nullable String equals returns false for a null receiver
        // compared with "", so the null case falls through to the last test.
        if(! SharedPref.getString(SharedPref.token).equals("") && ! SharedPref.getString(
                SharedPref.token
            ).equals("null") && SharedPref.getString(SharedPref.token) != null) {
            if (connection.isConnection(this)) {
                val apiService = AppController.getClientInstance()?.getApiService()
                // Sends the token, Constants.limitData as the page size and "0" as the offset, all
                // as strings. The call therefore always asks for the first page.
                val call = apiService?.notificaionResponse(
                    "${SharedPref.getString(
                        SharedPref.token
                    )}", "${Constants.limitData}", "0"
                )
                if (call != null) {
                    call.enqueue(object : CustomCallback<NotificationResponse?>() {
                        override fun onCustomResponse(
                            call: Call<NotificationResponse?>,
                            response: Response<NotificationResponse?>
                        ) {
                            if (response.isSuccessful()) {
                                // The list goes into Constants for immediate use. Then a new
                                // NotificationResponse with error set to false wraps that same
                                // list and is serialized under notificationData. This keeps the
                                // cached JSON in the same shape as an API response, so it can be
                                // parsed back with the same class.
                                Constants.notificationList = response.body()?.data!!
                                val model = NotificationResponse()
                                model.error = false
                                model.data = Constants.notificationList
                                val json = Gson().toJson(model)
                                SharedPref.setString(SharedPref.notificationData, json)
                            }
                        }

                        // Failures are ignored here. No dialog is shown, and the earlier cache and
                        // list stay in place.
                        override fun onCustomFailure(
                            call: Call<NotificationResponse?>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {

                        }
                    })

                }
            } else {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }
        }
    }

    /**
     * Sends a thanks for the given answer with the stored token. Nothing from a successful
     * response is kept; only failures are reported.
     */
    fun thankYouService(answerId:String,position:Int) {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            // The string template turns a null token into the text "null", so the request is sent
            // even when no token is stored.
            val call = apiService?.thanksResponse("${SharedPref.getString(SharedPref.token)}",answerId)
            if (call != null) {
                call.enqueue(object : CustomCallback<BaseResponse?>(){
                    override fun onCustomResponse(
                        call: Call<BaseResponse?>,
                        response: Response<BaseResponse?>
                    ) {
                        response.isSuccessful()
                    }

                    override fun onCustomFailure(
                        call: Call<BaseResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    /**
     * Fetches the video link list for the stored token and caches it as JSON under youtubeLinks.
     */
    fun youTubeLinksService() {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.youTubeVideoResponse("${SharedPref.getString(SharedPref.token)}")
            if (call != null) {
                call.enqueue(object : CustomCallback<YouTubeVideoResponse?>(){
                    override fun onCustomResponse(
                        call: Call<YouTubeVideoResponse?>,
                        response: Response<YouTubeVideoResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // Wraps the data in a new YouTubeVideoResponse with error set to false
                            // before serializing, matching the shape of the API response. Unlike
                            // the list methods below, an empty list still overwrites the cache.
                            // The !! requires non-null data.
                            val model = YouTubeVideoResponse()
                            model.error=false
                            model.data=response.body()?.data!!
                            val json = Gson().toJson(model)
                            SharedPref.setString(SharedPref.youtubeLinks,json)
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<YouTubeVideoResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            // The offline branch hides the loader before prompting, so a caller that showed the
            // loader before this call does not leave it spinning.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )

        }
    }


    /**
     * Submits a vote with the given star value, passed as a string, for the given answer. Failure
     * handling matches getSubjects.
     */
    fun voteService(answerId:String,star:String,position: Int) {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.voteResponse("${SharedPref.getString(SharedPref.token)}",answerId,star)
            if (call != null) {
                call.enqueue(object : CustomCallback<BaseResponse?>(){
                    override fun onCustomResponse(
                        call: Call<BaseResponse?>,
                        response: Response<BaseResponse?>
                    ) {
                        response.isSuccessful()
                    }

                    override fun onCustomFailure(
                        call: Call<BaseResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Fetches the signed-in user's profile. It keeps the points in Constants.userPoints and the
     * full profile as JSON under userProfileData. It uses the same token check as
     * notificationServiceInBaseActivity, and skips silently when the check fails.
     */
    fun userProfileResponse() {
        if (!SharedPref.getString(SharedPref.token).equals("") && !SharedPref.getString(
                SharedPref.token
            ).equals("null") && SharedPref.getString(SharedPref.token)!=null) {
            if (connection.isConnection(this)) {
                val token: String? = SharedPref.getString(SharedPref.token)
                val apiService = AppController.getClientInstance()?.getApiService()
                // After the check above, token is known to be non-null, so toString passes the
                // stored text unchanged.
                val call = apiService?.userProfileResponse(token.toString())
                if (call != null) {
                    call.enqueue(object : CustomCallback<UserProfileResponse?>(){
                        override fun onCustomResponse(
                            call: Call<UserProfileResponse?>,
                            response: Response<UserProfileResponse?>
                        ) {
                            if (response.isSuccessful()) {
                                // If data or points is missing, the template stores the text
                                // "null" instead of a number.
                                Constants.userPoints = "${response.body()?.data?.points}"
                                val gson = Gson()
                                // Only the data object is serialized, not a wrapper, so readers of
                                // userProfileData parse the profile type directly. The !! requires
                                // a non-null body.
                                val json = gson.toJson(
                                    response.body()!!.data
                                )
                                //result: Json in the form of String
                                SharedPref.setString(SharedPref.userProfileData, json)

                            }
                        }

                        override fun onCustomFailure(
                            call: Call<UserProfileResponse?>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@BaseActivity)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else {
                                // An extra guard here means an empty server message produces no
                                // dialog at all.
                                if (errorResponse.data?.message.toString() != "") {
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )
                                }
                            }
                        }
                    })
                }
            } else {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }
        }

    }

    /**
     * Fetches the user's answers and caches them under myAnswerData. There is no token check, so a
     * missing token is sent as the text "null".
     */
    fun myAnswerServiceINBaseActivity() {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.myAnswerResponse("${SharedPref.getString(SharedPref.token)}")
            if (call != null) {
                call.enqueue(object : CustomCallback<MyAnswerResponse?>(){
                    override fun onCustomResponse(
                        call: Call<MyAnswerResponse?>,
                        response: Response<MyAnswerResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // Caches only a non-empty list, so an empty result leaves the earlier
                            // cached answers in place. The !! requires non-null data.
                            if (response.body()?.data!!.size > 0) {
                                // Serializes a new MyAnswerResponse with error set to false and
                                // the received list. The cached JSON then parses back as a full
                                // response.
                                val model = MyAnswerResponse()
                                model.error = false
                                model.data = response.body()?.data!!
                                val json = Gson().toJson(model)
                                SharedPref.setString(SharedPref.myAnswerData, json)
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<MyAnswerResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Fetches the first page of the user's questions and caches them under myQuestionData.
     */
    fun myQuestionServiceINBaseActivity() {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            // The token is passed with !!, so this method expects a stored token. It pages like
            // the notification call: the limit comes from Constants.limitData and the offset is
            // "0".
            val call = apiService?.questionResponse(
                SharedPref.getString(SharedPref.token)!!,
                "${Constants.limitData}",
                "0"
            )
            if (call != null) {
                call.enqueue(object : CustomCallback<QuestionResponse?>(){
                    override fun onCustomResponse(
                        call: Call<QuestionResponse?>,
                        response: Response<QuestionResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // As with answers, an empty page is not written, and the previous
                            // cache is kept.
                            if (response.body()?.data?.size!! > 0) {
                                val model = QuestionResponse()
                                model.error = false
                                model.data = response.body()?.data!!
                                val json = Gson().toJson(model)
                                SharedPref.setString(SharedPref.myQuestionData, json)
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<QuestionResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Fetches the first page of accounts the user follows and caches it under userFollowingData.
     * It is gated by the same token check as the notification call.
     */
    fun followingServiceInBaseActivity() {
        if (!SharedPref.getString(SharedPref.token).equals("") && !SharedPref.getString(
                SharedPref.token
            ).equals("null")&&  SharedPref.getString(SharedPref.token)!=null) {
            if (connection.isConnection(this)) {
                val apiService = AppController.getClientInstance()?.getApiService()
                val call = apiService?.followingResponse("${SharedPref.getString(SharedPref.token)}","${Constants.limitData}","0")
                if (call != null) {
                    call.enqueue(object : CustomCallback<FollowingResponse?>(){
                        override fun onCustomResponse(
                            call: Call<FollowingResponse?>,
                            response: Response<FollowingResponse?>
                        ) {
                            if (response.isSuccessful()) {
                                // Only a non-empty list replaces the cache, wrapped in a
                                // FollowingResponse with error set to false.
                                if (response.body()?.data?.size!! > 0) {
                                    val model = FollowingResponse()
                                    model.error = false
                                    model.data = response.body()?.data!!
                                    val json = Gson().toJson(model)
                                    SharedPref.setString(SharedPref.userFollowingData, json)
                                }
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<FollowingResponse?>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            // This failure handler hides the loader before the usual message
                            // logic. It runs even when no message ends up being shown.
                            loader.hideDialog()

                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@BaseActivity)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else {
                                SharedPref.message(
                                    "Error",
                                    errorResponse.data?.message.toString()
                                )
                            }
                        }
                    })
                }
            } else {
                // The offline branch also hides the loader, matching the failure branch above.
                loader.hideDialog()

                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }
        }
    }
    /**
     * Fetches the first page of followers and caches it under userFollowerData. Its token check,
     * paging and non-empty rule mirror followingServiceInBaseActivity, but it never touches the
     * loader.
     */
    fun followerServiceInBaseActivity() {
        if (! SharedPref.getString(SharedPref.token).equals("") && ! SharedPref.getString(
                SharedPref.token
            ).equals("null") && SharedPref.getString(SharedPref.token) != null) {
            if (connection.isConnection(this)) {
                val apiService = AppController.getClientInstance()?.getApiService()
                val call = apiService?.followerResponse("${SharedPref.getString(SharedPref.token)}","${Constants.limitData}","0")
                if (call != null) {
                    call.enqueue(object : CustomCallback<FollowerResponse?>(){
                        override fun onCustomResponse(
                            call: Call<FollowerResponse?>,
                            response: Response<FollowerResponse?>
                        ) {
                            if (response.isSuccessful()) {
                                if (response.body()?.data?.size!! > 0) {
                                    val model = FollowerResponse()
                                    model.error = false
                                    model.data = response.body()?.data!!
                                    val json = Gson().toJson(model)
                                    SharedPref.setString(SharedPref.userFollowerData, json)
                                }
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<FollowerResponse?>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@BaseActivity)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else {
                                SharedPref.message(
                                    "Error",
                                    errorResponse.data?.message.toString()
                                )
                            }
                        }
                    })

                }
            } else {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }
        }
    }
    /**
     * Marks one notification as read for the stored token. It then saves the server's unread total
     * so badge readers can pick it up.
     */
    fun readNotification(notificationId: String) {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            // Here the notification id comes first and the token second, the opposite of the other
            // calls that take both.
            val call = apiService?.readNotificationService(
                notificationId,
                "${SharedPref.getString(SharedPref.token)}"
            )
            if (call != null) {
                call.enqueue(object : CustomCallback<ReadNotificationResponse?>(){

                    override fun onCustomResponse(
                        call: Call<ReadNotificationResponse?>,
                        response: Response<ReadNotificationResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // Stores the unread count returned by the server, not a local
                            // decrement. For example, a reply of unread 3 sets notificationCount
                            // to 3 whatever it held before. The !! requires body, data and unread
                            // to be present.
                            SharedPref.setInt(
                                SharedPref.notificationCount, response.body()?.data?.unread!!
                            )
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<ReadNotificationResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // Only the missing-message case is handled here, and only by the offline
                        // prompt. A server error message produces no dialog in this method.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        }
                    }
                })

            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * Fetches the user's active challenge and caches its data as JSON under userChallengeData. It
     * has the usual connectivity and failure handling.
     */
    fun userChallengeActiveResponseInBaseActivity() {
        if (connection.isConnection(this)) {
            val apiService = AppController.getClientInstance()?.getApiService()
            val call = apiService?.userChallengeActivteResponse("${SharedPref.getString(SharedPref.token)}")
            if (call != null) {
                call.enqueue(object : CustomCallback<UserChallengeResponse?>(){
                    override fun onCustomResponse(
                        call: Call<UserChallengeResponse?>,
                        response: Response<UserChallengeResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            val gson = Gson()
                            // Unlike most methods here, there is no !!, so a null body or data is
                            // serialized by Gson as the text "null" and still overwrites the
                            // cache.
                            val json = gson.toJson(response.body()?.data)
                            //result: Json in the form of String
                            SharedPref.setString(SharedPref.userChallengeData, json)

                        }
                    }

                    override fun onCustomFailure(
                        call: Call<UserChallengeResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@BaseActivity)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

}
