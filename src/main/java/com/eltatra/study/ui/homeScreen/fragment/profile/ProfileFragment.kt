/*
 * Shows the signed-in user's profile and handles the replies to email and Facebook sign-in,
 * storing the returned account data in SharedPref and Constants so other screens can read it. A
 * sign-in reply first stores the session token, ids and notification count, then passes its data
 * to private helpers. Each helper stores one part of it as JSON, and userDataResponse also copies
 * the profile into userProfileData and calls setUserProfileData to fill the views. onResume picks
 * between the signed-out panel and the profile, which it takes from the cached JSON or, after an
 * edit, from the network. A local broadcast receiver, registered in onStart and unregistered in
 * onStop, refreshes the profile quietly; fcm_token is filled later by a Firebase callback started
 * in onResume and is sent with both sign-in calls.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponse
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseData
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.loginUserDataResponse.LoginUserDataResponse
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileNextRankResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse
import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen
import com.eltatra.study.ui.changePasswordScreen.activities.ChangePasswordScreen
import com.eltatra.study.ui.editEmailScreen.activities.EditEmailScreen
import com.eltatra.study.ui.editProfileScreen.activities.EditProfileScreen
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

class ProfileFragment : Fragment() {
    /**
     * A layout that belongs to the host activity, not to this fragment's view; both sign-in
     * success paths set its alpha to 1.
     */
    private lateinit var notification: RelativeLayout
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * loginService sends these two values exactly as they are held, so a caller must set them
     * before calling it.
     */
    var email: String =""
    var password: String =""
    var connection=CheckInternetConnection()
    /**
     * One loader is shared by every request here, so each call that shows it must hide it on each
     * of its exits.
     */
    var loader= LoaderDialog()
    var emailAddress=""
    private var error: String = ""
    /**
     * Of these four, fbLoginSignupService sends only fb_token, so that one must be set before the
     * call.
     */
    var fb_id = ""
    var fb_email = ""
    var fb_name = ""
    var fb_token = ""
    /**
     * Empty until the success listener started in registerFCMtoken runs; both sign-in calls send
     * whatever it holds when they are made.
     */
    var fcm_token=""
    /**
     * Badge views that live in the activity layout; onCreateView looks them up and onResume looks
     * them up again.
     */
    lateinit var notificationCountRelativeLayout: RelativeLayout
    lateinit var notificationCountTextView: AppCompatTextView
    /**
     * The model that setUserProfileData draws from. It is replaced by a network reply, by the
     * cached JSON, or by userDataResponse, and editDialog passes it to the edit screens. It starts
     * as an empty instance, so it is never null.
     */
    var userProfileData:UserProfileResponseData = UserProfileResponseData()

    /**
     * Reads three views from the activity before inflating its own layout, so the host activity
     * must exist (the !! throws otherwise) and its layout must contain those ids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        notification = activity!!.findViewById(R.id.rl_notification)
        notificationCountTextView  = activity!!.findViewById(R.id.tv_notificationCount)
        notificationCountRelativeLayout = activity!!.findViewById(R.id.rl_notificationCount)
        // This ViewModel is tied to this fragment instance and survives configuration changes
        // along with it.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_profile, container, false)

        profileViewModel.text.observe(this, OnCreateViewObserver(this))

        return root
    }

    /**
     * Starts the token fetch, updates the badge from the stored count, and then chooses between
     * the signed-out panel and the profile.
     */
    override fun onResume() {
        super.onResume()

        registerFCMtoken()
        notificationCountTextView  = activity!!.findViewById(R.id.tv_notificationCount)
        notificationCountRelativeLayout = activity!!.findViewById(R.id.rl_notificationCount)
        // The stored count becomes the shared value, and the badge follows it: a count of 3 shows
        // "3", and 0 hides the badge.
        Constants.notificationCount=SharedPref.getInt(SharedPref.notificationCount)
        if(Constants.notificationCount==0){
            notificationCountRelativeLayout.visibility=View.GONE
        }
        else{
            notificationCountRelativeLayout.visibility=View.VISIBLE
            notificationCountTextView.text=Constants.notificationCount.toString()
        }
        // An empty or missing token means no one is signed in, so only the no-data panel is shown.
        val userToken = SharedPref.getString(SharedPref.token)
        if ( userToken == "" || userToken==null) {
            requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility=View.VISIBLE
        }
        else{
            // isShowVideo is cleared in both branches, so each time it is set the check runs once.
            // userPoints holds "null" when a reply had no points, because the sign-in handlers
            // call toString on a nullable value; that case shows the dialog without parsing.
            if(Constants.isShowVideo){
                if(Constants.userPoints == "null"||Constants.userPoints==""){
                    watchVideoDialog()
                    Constants.showDialogOnce=false
                    Constants.isShowVideo=false;
                }
                else{
                    Constants.showDialogOnce=false
                    Constants.isShowVideo=false;

                    // Parsed only when it is neither "null" nor empty. For example "3" opens the
                    // video dialog and "7" does not.
                    if(Constants.userPoints.toInt()<5){
                        watchVideoDialog()
                    }
                }

            }
            requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility=View.GONE
            // When editProfileStatus is set, the flag is cleared and fresh data is fetched with
            // the loader showing. Otherwise the cached copy is drawn and no network call is made.
            if(Constants.editProfileStatus){
                Constants.editProfileStatus=false
                userProfileResponse(true)
            }
            else{
                val uData = SharedPref.getString(SharedPref.userProfileData)
                if (uData != "" && uData != null) {
                    // This is the JSON that userProfileResponse or userDataResponse wrote, read
                    // back into the same model class.
                    userProfileData = Gson().fromJson(uData, UserProfileResponseData::class.java)!!
                    setUserProfileData()
                }
            }
        }
    }


    /**
     * Writes the remember-me values only when both fields hold more than whitespace. If the box is
     * checked, the trimmed values are stored; if not, both are cleared. If either field is blank,
     * nothing changes. It reads views through requireView, so it must run while this fragment's
     * view exists.
     */
    fun setRememberData(){
        if(requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress).text.toString().trim().isNotEmpty()){
            if(requireView().findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim().isNotEmpty()){
                if(requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).isChecked){
                    SharedPref.setString(SharedPref.REMEMBERUSERNAME, requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress).text.toString().trim())
                    SharedPref.setString(SharedPref.REMEMBERPASSWORD, requireView().findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim())
                }
                else{
                    SharedPref.setString(SharedPref.REMEMBERUSERNAME, "")
                    SharedPref.setString(SharedPref.REMEMBERPASSWORD, "")
                }
            }
        }
    }

    /**
     * Shows the loader before the connectivity check so that the offline branch and both callbacks
     * can hide it. It sends fb_token, fcm_token, the limit value and a fixed "0".
     */
    fun fbLoginSignupService() {
        loader.showDialog(activity)
        if(connection.isConnection(activity)){
            val apiService = AppController.clientInstance?.apiService
            val call=apiService?.fbLoginRegistrationResponse(fb_token,fcm_token,Constants.limitData.toString(),"0")
            if (call != null) {
                call.enqueue(object : CustomCallback<FBLoginRegistrationResponse>() {
                    override fun onCustomResponse(call: Call<FBLoginRegistrationResponse>,response: Response<FBLoginRegistrationResponse>) {
                        loader.hideDialog()
                        if(response.isSuccessful){
                            // A successful reply starts a session: it flags the once-only dialog,
                            // stores the points, stores the token and triggers the daily claim on
                            // the host.
                            Constants.showDialogOnce=true
                            Constants.userPoints=response.body()?.data?.points.toString()
                            SharedPref.setString(SharedPref.token, response.body()?.data?.token.toString())
                            Constants.dailyClaim=true
                            (activity as HomeScreen).dailyClaimService()
                            SharedPref.setString(SharedPref.user_id, response.body()?.data?.id.toString())
                            SharedPref.setString(SharedPref.USERNAME, response.body()?.data?.username.toString())
                            SharedPref.setString(SharedPref.NAME, response.body()?.data?.name.toString())
                            requireView().findViewById<AppCompatTextView>(R.id.tv_login_userName)?.text =  response.body()?.data?.name
                            setRememberData()
                            // The reply's action chooses the cache handling. "login" restores the
                            // existing account's data from the reply, and "signup" clears every
                            // cached part for a new account. Any other value changes neither, but
                            // still switches tabs below.
                            val action = response.body()?.data?.action
                            if(action=="login"){
                                SharedPref.setString(SharedPref.userChallengeData,Gson().toJson(response.body()?.data?.userChallenge))
                                // Each helper stores one part of the reply in SharedPref and
                                // Constants. userDataResponse also redraws the profile views.
                                userYoutubeLinkData(response.body()!!.data)
                                userDataResponse(response.body()!!.data)
                                userFollowing_followerResponse(response.body()!!.data)
                                userNotificationSettingData(response.body()!!.data)
                                userAnswer_Question(response.body()!!.data)
                                userNotificationData(response.body()!!.data)

                                requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility=View.VISIBLE
                                requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility=View.GONE

                                notification.setAlpha(1f)
                                // The !! requires the server to send a notification count; without
                                // one the callback throws before the badge is updated.
                                SharedPref.setInt(SharedPref.notificationCount,response.body()?.data?.count?.notifications!!)
                                Constants.notificationCount=response.body()?.data?.count?.notifications!!
                                if(Constants.notificationCount==0){
                                    notificationCountRelativeLayout.visibility=View.GONE
                                }
                                else{
                                    notificationCountRelativeLayout.visibility=View.VISIBLE
                                    notificationCountTextView.text=Constants.notificationCount.toString()
                                }
                            }
                            else if(action=="signup"){
                                notification.setAlpha(1f)
                                notificationCountRelativeLayout.visibility=View.GONE
                                requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility=View.VISIBLE
                                requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility=View.GONE

                                // A new account starts with a zero count, and the cached parts
                                // below are cleared so nothing left over from an earlier user is
                                // shown. Only the profile part is rebuilt from the reply.
                                SharedPref.setInt(SharedPref.notificationCount,0)
                                Constants.notificationCount=0
                                notificationCountRelativeLayout.visibility=View.GONE
                                SharedPref.setString(SharedPref.userChallengeData,"")
                                SharedPref.setString(SharedPref.youtubeLinks,"")
                                userDataResponse(response.body()!!.data)
                                SharedPref.setString(SharedPref.userFollowingData,"")
                                SharedPref.setString(SharedPref.userFollowerData,"")
                                SharedPref.setString(SharedPref.notificationSettingData,"")
                                // The answers cache is cleared with null, while the other parts
                                // are cleared with an empty string.
                                SharedPref.setString(SharedPref.myAnswerData,null)
                                SharedPref.setString(SharedPref.myQuestionData,"")
                                SharedPref.setString(SharedPref.notificationData,"")


                            }
                            // After any successful reply, the bottom navigation moves to the ask
                            // tab when the shared navView exists.
                            if (HomeScreen.navView != null) {
                                HomeScreen.navView!!.selectedItemId = R.id.navigation_ask
                            }

                        }
                    }

                    // Signs out of the Facebook SDK on every failure, so the next attempt starts a
                    // fresh Facebook login.
                    override fun onCustomFailure(call: Call<FBLoginRegistrationResponse>,t: Throwable?,errorResponse: RestError) {
                        loader.hideDialog()
                        LoginManager.getInstance().logOut()
                        // A message that prints as "null" means the server sent no text. In that
                        // case the user sees the no-connection message only when the device is
                        // offline, and nothing otherwise.
                        if(errorResponse.data?.message.toString() =="null"){
                            if (!connection.isConnection(activity)) {
                                SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                            }
                        }
                        else{
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }
                })
            }
        }
        else{
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }


    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop using the same receiver instance, so it only
        // receives "MyData" broadcasts while the fragment is started.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(mMessageReceiver, IntentFilter("MyData"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Shows a prompt with a transparent background that can be cancelled. Watch opens AdMobScreen
     * and then dismisses the prompt; cancel only dismisses it.
     */
    private fun watchVideoDialog() {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_watch_video_alert_txt)

        val cancelButton = dialog.findViewById(R.id.btn_cancelWatchVideo) as AppCompatButton
        val watchVideoButton = dialog.findViewById(R.id.btn_watchVideo) as AppCompatButton

        dialog.show()

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        watchVideoButton.setOnClickListener {
            startActivity(Intent(activity, AdMobScreen::class.java))
            dialog.dismiss()
        }
    }

    // A single instance so that onStop unregisters the receiver registered in onStart
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Acts only when there is a signed-in user, and it always refreshes without the loader. An
        // ItemType of "10" is ignored. A missing key gives "" and a missing extras bundle gives
        // null; neither equals "10", so both trigger a refresh.
        override fun onReceive(context: Context?, intent: Intent?) {
            val userToken = SharedPref.getString(SharedPref.token)
            if (userToken != null && userToken != "") {
                val bundle = intent?.extras
                if(bundle?.getString("ItemType", "") != "10"){
                    userProfileResponse(false)
                }
            }
        }
    }

     /**
      * loaderStatus controls whether the loader is shown, so a broadcast refresh stays silent
      * while a refresh after an edit blocks the screen. A token of "null" is treated as signed
      * out, since the sign-in handlers can store that text.
      */
     fun userProfileResponse(loaderStatus:Boolean){
        val userToken = SharedPref.getString(SharedPref.token)
        if(userToken != "" && userToken != "null" && userToken != null){
            if(loaderStatus){
                loader.showDialog(activity)
            }
            // The connectivity check uses the activity held by SharedPref, not this fragment's
            // activity.
            if(connection.isConnection(SharedPref.activity as FragmentActivity?)){
                val getUserToken = SharedPref.getString(SharedPref.token)
                val apiService = AppController.clientInstance?.apiService
                val call = apiService?.userProfileResponse(getUserToken.toString())

                if (call != null) {
                    call.enqueue(object : CustomCallback<UserProfileResponse>() {
                        override fun onCustomResponse(call: Call<UserProfileResponse>,response: Response<UserProfileResponse>) {
                            if(loaderStatus){
                                loader.hideDialog()
                            }
                            if (response.isSuccessful) {
                                // On success the points go into Constants, the data replaces
                                // userProfileData and is cached as JSON for onResume, and then the
                                // views are redrawn.
                                Constants.userPoints=response.body()?.data?.points.toString()
                                userProfileData=response.body()!!.data!!
                                val response1 = Gson().toJson(response.body()!!.data)
                                SharedPref.setString(SharedPref.userProfileData, response1)
                                setUserProfileData()
                            }
                        }

                        override fun onCustomFailure(call: Call<UserProfileResponse>,t: Throwable?,errorResponse: RestError) {
                            if(loaderStatus){
                                loader.hideDialog()
                            }
                            // This applies the same no-text rule as the sign-in calls. A server
                            // message that is present but empty is also not shown.
                            if(errorResponse.data?.message.toString() =="null"){
                                if (!connection.isConnection(activity)) {
                                    context?.getString(R.string.str_please_connect_to_internet_txt)?.let { SharedPref.message("Success", it) }
                                }
                            }
                            else{
                                if(errorResponse.data?.message.toString()!=""){
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }

                        }
                    })
                }
            }
            else{
                if(loaderStatus){
                    loader.hideDialog()
                }
                SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
            }
        }

    }

     /**
      * Copies userProfileData into the profile views. Each lookup uses ?. so a layout that lacks
      * one of the ids just skips that field.
      */
     fun setUserProfileData(){
        // A profile reply that arrives after the view is gone has nothing to fill.
        if (view == null) return
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_userName)?.text = userProfileData.name
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_rank)?.text = userProfileData.rank
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_pointValue)?.text = userProfileData.points
        requireView().findViewById<AppCompatTextView>(R.id.tv_myGiveAnswer)?.text = userProfileData.answers.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_followersValue)?.text = userProfileData.followers.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_followingValue)?.text = userProfileData.following.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_questionValue)?.text = userProfileData.questions.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_answer)?.text = userProfileData.answers.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_login_thanks)?.text = userProfileData.thanks.toString()
        val progressBar  = requireView().findViewById<ProgressBar>(R.id.activeProgress)
        // Without a next rank above zero points there is no share of it to show.
        val nextRankPoints = userProfileData.nextRank?.points?.toInt() ?: 0
        if (progressBar != null && nextRankPoints > 0) {

            // The percentage is computed as points*100 divided by the next rank's points, using
            // integer division. For example, 40 points toward 200 gives 4000/200 = 20, and 33
            // toward 200 gives 3300/200 = 16, since the remainder is dropped.
            var progressValue:Int=(userProfileData.points?.toInt() ?: 0)*100
             progressValue/=nextRankPoints

            progressBar.progress = progressValue
        }

        requireView().findViewById<AppCompatTextView>(R.id.tv_getPoints)?.text = userProfileData.points
        requireView().findViewById<AppCompatTextView>(R.id.tv_totalPoints)?.text = userProfileData.nextRank?.points.toString()
        requireView().findViewById<AppCompatTextView>(R.id.tv_nextRankText)?.text = userProfileData.nextRank?.title

        val profileImage = requireView().findViewById<CircleImageView>(R.id.iv_profileImage)
        if (profileImage != null) {
            // A photo that is null or the text "null" loads an empty path instead, so only the
            // ic_user placeholder appears. Otherwise the file name is appended to
            // Constants.userImageUrl.
            if (userProfileData.photo != null && userProfileData.photo != "null") {
                Glide.with(activity as FragmentActivity)
                    .load(Constants.userImageUrl+userProfileData.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(profileImage)
            }
            else{
                Glide.with(activity as FragmentActivity)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(profileImage)
            }
        }
    }

    /**
     * Follows the same order as the Facebook path, with two differences: the loader is hidden only
     * after the whole success handling finishes, and that happens for unsuccessful responses too.
     * The reply's data has the same type the helpers take, so the same caching steps apply.
     */
    fun loginService() {
        loader.showDialog(activity)
            if(connection.isConnection(activity)){
                val apiService = AppController.clientInstance?.apiService
                val call=apiService?.loginResponse(email,password,fcm_token,Constants.limitData.toString(),"0")
                if (call != null) {
                    call.enqueue(object : CustomCallback<LoginUserDataResponse>() {
                        override fun onCustomResponse(call: Call<LoginUserDataResponse>,response: Response<LoginUserDataResponse>) {
                            if(response.isSuccessful){
                                Constants.showDialogOnce=true

                                SharedPref.setString(SharedPref.token, response.body()?.data?.token.toString())
                                Constants.dailyClaim=true
                                (activity as HomeScreen).dailyClaimService()
                                SharedPref.setString(SharedPref.user_id, response.body()?.data?.id.toString())
                                SharedPref.setString(SharedPref.USERNAME, response.body()?.data?.username.toString())
                                SharedPref.setString(SharedPref.NAME, response.body()?.data?.name.toString())
                                setRememberData()
                                // The !! requires a notification count in the reply; without one
                                // the callback throws before the loader is hidden.
                                val notificationCount: Int = response.body()?.data?.count?.notifications!!
                                SharedPref.setInt(SharedPref.notificationCount,notificationCount)
                                Constants.notificationCount=response.body()?.data?.count?.notifications!!
                                if(Constants.notificationCount==0){
                                    notificationCountRelativeLayout.visibility=View.GONE
                                }
                                else{
                                    notificationCountRelativeLayout.visibility=View.VISIBLE
                                    notificationCountTextView.text=Constants.notificationCount.toString()
                                }

                                // The challenge data is stored as JSON; if the reply has none,
                                // Gson writes the text "null".
                                SharedPref.setString(SharedPref.userChallengeData,Gson().toJson(response.body()?.data?.userChallenge))

                                userYoutubeLinkData(response.body()!!.data)
                                userDataResponse(response.body()!!.data)
                                userFollowing_followerResponse(response.body()!!.data)
                                userNotificationSettingData(response.body()!!.data)
                                userAnswer_Question(response.body()!!.data)
                                userNotificationData(response.body()!!.data)

                                requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility=View.VISIBLE
                                requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility=View.GONE

                                notification.setAlpha(1f)
                                // Points are stored after the views are drawn, so
                                // setUserProfileData takes its points from the model and not from
                                // this value.
                                Constants.userPoints=response.body()?.data?.points.toString()
                                if (HomeScreen.navView != null) {
                                    HomeScreen.navView!!.selectedItemId = R.id.navigation_ask
                                }
                            }
                            loader.hideDialog()
                        }

                        override fun onCustomFailure(call: Call<LoginUserDataResponse>, t: Throwable?,errorResponse: RestError) {
                            loader.hideDialog()
                            if(errorResponse.data?.message.toString() =="null"){
                                if (!connection.isConnection(activity)) {
                                    SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                                }
                            }
                            else{
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }
                        }
                    })
                }
            }
            else{
                loader.hideDialog()
                SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
            }
        }

    /**
     * Wraps the reply's links in a YouTubeVideoResponse with error set to false and stores it as
     * JSON. The !! requires the links to be present.
     */
    private fun userYoutubeLinkData(data: FBLoginRegistrationResponseData?) {
        val youtubeVideoResponse = YouTubeVideoResponse()
        youtubeVideoResponse.error = false
        youtubeVideoResponse.data = data?.youtubeLinks!!
        val response1 = Gson().toJson(youtubeVideoResponse)
        SharedPref.setString(SharedPref.youtubeLinks, response1)
    }
    /**
     * The shared notification list is always replaced, but the cache is written only when the list
     * is not empty. On the login path, an empty list therefore leaves the previous cached value in
     * place.
     */
    private fun userNotificationData(notificationData: FBLoginRegistrationResponseData?) {
        Constants.notificationList=notificationData?.notifications!!
        if(Constants.notificationList.isNotEmpty()){
            val notificationResponse = NotificationResponse()
            notificationResponse.error=false
            notificationResponse.data=Constants.notificationList
            val response1 = Gson().toJson(notificationResponse)
            SharedPref.setString(SharedPref.notificationData, response1)
        }
    }
    private fun userNotificationSettingData(notificationData: FBLoginRegistrationResponseData?) {
        // This is stored even when the settings are absent; Gson writes the text "null" in that
        // case.
        val response1 = Gson().toJson(notificationData?.settings?.notifications)
        SharedPref.setString(SharedPref.notificationSettingData, response1)
    }

    /**
     * Both shared lists are always replaced, each must be present because of the !!, and each
     * cache entry is written only when its list has items.
     */
    private fun userAnswer_Question(questionAnswerData: FBLoginRegistrationResponseData?) {
        Constants.myQuestionList=questionAnswerData?.questions!!
        Constants.myAnswerList=questionAnswerData.answers!!

        if(Constants.myQuestionList.isNotEmpty()){
            val questionResponse=QuestionResponse()
            questionResponse.error=false
            questionResponse.data=Constants.myQuestionList
            val response1 = Gson().toJson(questionResponse)
            SharedPref.setString(SharedPref.myQuestionData, response1)
        }

        if(Constants.myAnswerList.isNotEmpty()){
            val answerResponse=MyAnswerResponse()
            answerResponse.error=false
            answerResponse.data=Constants.myAnswerList
            val response2 = Gson().toJson(answerResponse)
            SharedPref.setString(SharedPref.myAnswerData, response2)
        }

    }

    private  fun  userFollowing_followerResponse(followingData: FBLoginRegistrationResponseData?){
        // The cast requires the followings to be an ArrayList; any other list type throws
        // ClassCastException.
        Constants.followingList=followingData!!.followings as ArrayList<FollowingResponseData>
        Constants.followerList=followingData.followers!!

        if(Constants.followingList.isNotEmpty()){
            val followingResponse=FollowingResponse()
            followingResponse.error=false
            followingResponse.data=followingData.followings!!
            val response = Gson().toJson(followingResponse)
            SharedPref.setString(SharedPref.userFollowingData, response)
        }

        if(Constants.followerList.isNotEmpty()){
            val followerResponse=FollowerResponse()
            followerResponse.error=false
            followerResponse.data=followingData.followers!!
            val response = Gson().toJson(followerResponse)
            SharedPref.setString(SharedPref.userFollowerData, response)
        }
    }
    /**
     * Flattens the reply into a UserProfileResponseData. The nested counts become the counters,
     * the rank object becomes its title, and a new next-rank object is built even when the reply
     * has none. Only the inner model is stored, which is the same form onResume reads back, and
     * then the views are redrawn.
     */
    private fun  userDataResponse(responseData: FBLoginRegistrationResponseData?) {
            val profileResponse=UserProfileResponse()
            profileResponse.error=false
            val profileData=UserProfileResponseData()
            profileData.id=responseData?.id
            profileData.email=responseData?.email
            profileData.name=responseData?.name
            profileData.username=responseData?.username
            profileData.gender=responseData?.gender
            profileData.levelId=responseData?.levelId
            profileData.countryCode=responseData?.countryCode
            profileData.photo=responseData?.photo
            profileData.aboutMe=responseData?.aboutMe
            profileData.points=responseData?.points
            profileData.createdAt=responseData?.createdAt
            profileData.verifiedAt=responseData?.verifiedAt
            profileData.questions=responseData?.count?.questions
            profileData.answers=responseData?.count?.answers
            profileData.thanks=responseData?.count?.thanks
            profileData.followers=responseData?.count?.followers
            profileData.following=responseData?.count?.followings
            profileData.rank=responseData?.rank?.title
            val nextRank=UserProfileNextRankResponse()
            nextRank.title=responseData?.nextRank?.title
            nextRank.points=responseData?.nextRank?.points
            profileData.nextRank=nextRank
            profileResponse.data=profileData
            val response = Gson().toJson(profileData)
            userProfileData=profileData
            // Gson's toJson of a non-null object yields a non-empty string, so the cache is
            // written and then the views are redrawn.
            if (response != null && response != "") {
                SharedPref.setString(SharedPref.userProfileData, response)
            }
            setUserProfileData()
    }

    /**
     * The dialog cannot be cancelled, so only its four buttons close it. Each option starts its
     * screen and then dismisses the dialog.
     */
    internal fun editDialog() {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.item_editprofile_dialog_row)

        val editProfileTextView = dialog.findViewById(R.id.tv_editAccount) as AppCompatTextView
        val editEmailTextView = dialog.findViewById(R.id.tv_editEmail) as AppCompatTextView
        val changePasswordTextView = dialog.findViewById(R.id.tv_changePasswordd) as AppCompatTextView
        val cancelButton = dialog.findViewById(R.id.btn_cancleChange) as AppCompatButton

        dialog.show()

        editProfileTextView.setOnClickListener {

            val intent = Intent(activity, EditProfileScreen::class.java)
            // The edit screen receives the whole current model as JSON under
            // Constants.userProfileData. The email screen receives only the email, under
            // Constants.EMAIL.
            intent.putExtra(Constants.userProfileData,Gson().toJson(userProfileData))
            startActivity(intent)
            dialog.dismiss()
        }

        editEmailTextView.setOnClickListener {
            val myIntent=Intent(activity, EditEmailScreen::class.java)
            myIntent.putExtras(bundleOf(Constants.EMAIL to userProfileData.email))
            startActivity(myIntent)
            dialog.dismiss()
        }

        changePasswordTextView.setOnClickListener {
            val myIntent=Intent(activity, ChangePasswordScreen::class.java)
            startActivity(myIntent)
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }


    companion object{
        /**
         * Shared by every instance through the companion object. As a lateinit, reading it before
         * it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var callbackManager: CallbackManager
    }

    /**
     * The listener is registered with the activity, so Play Services drops it when that activity
     * stops. Only success is handled; a failed request leaves fcm_token unchanged.
     */
    internal fun registerFCMtoken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(activity!!, object : OnSuccessListener<InstanceIdResult> {
                override fun onSuccess(instanceIdResult: InstanceIdResult) {
                    fcm_token = instanceIdResult.token
                }
            })
    }
}
