/*
 * Runs the sign-in screen. It checks the typed email and password, or runs a Facebook login, then
 * calls the backend and, on a successful response, copies the returned session and profile data
 * into SharedPref and Constants before finishing. onCreate wires every listener and starts an
 * asynchronous FCM token lookup, and that token is sent with both login requests. In the Facebook
 * path, onActivityResult hands the SDK result to callbackManager, which fires the Graph "me"
 * request and then fbLoginSignupService. Each network callback passes the one response data object
 * to several helpers, and each helper serializes one part to JSON under its own SharedPref key.
 */
package com.eltatra.study.ui.loginScreen.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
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
import com.eltatra.study.ui.forgotPasswordScreen.activties.ForgotPasswordScreen
import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref

import java.util.ArrayList
import java.util.Arrays

import kotlinx.android.synthetic.main.activity_login_screen.*

import retrofit2.Call
import retrofit2.Response

import org.json.JSONException

/**
 * Holds the form values and Facebook fields as mutable properties, because the listeners and
 * asynchronous callbacks all read and write the same instance.
 */
class LoginScreen : AppCompatActivity() {
    /**
     * Created in onCreate before any listener can fire; onActivityResult passes results to it so
     * that the FacebookCallback registered on login_button is invoked.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Set by the login button handler just before loginService reads it; the value is already
     * trimmed.
     */
    var email: String = ""
    /**
     * Set untrimmed from the field for a normal login; the Facebook path overwrites it with the
     * Facebook id.
     */
    var password: String = ""
    var connection = CheckInternetConnection()
    var loader = LoaderDialog()
    /**
     * Text that errorDialog puts into its message view.
     */
    var error: String = ""
    /**
     * The fb_ fields are filled from the Graph response, but only fb_token is sent by
     * fbLoginSignupService.
     */
    var fb_email: String = ""
    var fb_name: String = ""
    var fb_id: String = ""
    var name: String = ""
    var fb_token: String = ""
    /**
     * Filled asynchronously by registerFCMtoken; a request sent before that lookup succeeds
     * carries whatever value this holds then, initially empty.
     */
    var fcm_token: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_screen)

        // Called before any other SharedPref use in this activity.
        SharedPref.setActivity(this)
        // Started as early as possible so the token is more likely to be ready by the time the
        // user submits.
        registerFCMtoken()

        callbackManager = CallbackManager.Factory.create()
        // The email permission is needed for the "email" field read from the Graph response.
        login_button?.setReadPermissions(Arrays.asList("public_profile", "email"))

        // The fields are prefilled only when both a username and a password were remembered; if
        // either is blank, the box starts unchecked.
        if (SharedPref.getString(SharedPref.REMEMBERUSERNAME) != "" && SharedPref.getString(
                SharedPref.REMEMBERPASSWORD
            ) != ""
        ) {
            et_emailAddress?.setText(SharedPref.getString(SharedPref.REMEMBERUSERNAME).toString())
            et_password?.setText(SharedPref.getString(SharedPref.REMEMBERPASSWORD).toString())
            chk_rememberMe?.isChecked = true
        } else {
            chk_rememberMe?.isChecked = false
        }
        // Each tap saves or clears the stored credentials straight away, following
        // setRememberData's rules.
        chk_rememberMe?.setOnClickListener {
            setRememberData()
        }
        // The styled button only clicks the SDK LoginButton, so both buttons share one callback
        // path.
        btn_faceBookLogin?.setOnClickListener {
            login_button?.performClick()
        }

        tv_forgotPassword?.setOnClickListener(
            View.OnClickListener {
                val bundle: Bundle? = null
                startActivity(
                    //Open ForgotPasswordScreen Activity
                    Intent(this, ForgotPasswordScreen::class.java),
                    bundle
                )
            }
        )
        // The FacebookCallback is attached inside the click handler; the login result reaches it
        // later through onActivityResult and callbackManager.
        login_button?.setOnClickListener {
            login_button?.registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        // Asks the Graph API for the user's own profile using the fresh access
                        // token; the lambda runs when executeAsync completes.
                        val request = GraphRequest.newMeRequest(
                            loginResult.accessToken
                        ) { `object`, _ ->
                            try {

                                fb_name = `object`.getString("name")
                                fb_email = `object`.getString("email")
                                fb_id = `object`.getString("id")
                                fb_token = loginResult.accessToken.token

                                // The Facebook id is kept as the password, although only
                                // loginService reads password and this path calls
                                // fbLoginSignupService.
                                password = fb_id

                                // The token key is built from the value currently stored under
                                // SharedPref.fb_uid plus "_token", not from the fb_uid constant
                                // itself.
                                SharedPref.setString(SharedPref.fb_uid + "_uid", fb_id)
                                SharedPref.setString(
                                    SharedPref.getString(SharedPref.fb_uid) + "_token",
                                    fb_token
                                )

                                fbLoginSignupService()

                            } catch (e: JSONException) {
                                fb_token = loginResult.accessToken.token
                                fbLoginSignupService()
                                e.printStackTrace()
                            }
                        }
                        // These fields must match what the lambda reads; "name", "email" and "id"
                        // are all requested here.
                        val parameters = Bundle()
                        parameters.putString(
                            "fields",
                            "id,name,email,picture.width(200),gender"
                        )
                        request.parameters = parameters
                        request.executeAsync()
                    }

                    // Cancelling or failing the Facebook login is silently ignored, with no
                    // message and no loader.
                    override fun onCancel() {}
                    override fun onError(exception: FacebookException) {}
                })
        }

        tv_signUp?.setOnClickListener(
            View.OnClickListener

            {
                val bundle: Bundle? = null
                startActivity(
                    //Open RegistrationScreen Activity
                    Intent(this, RegistrationScreen::class.java),
                    bundle
                )
            }
        )
        btn_login?.setOnClickListener(
            View.OnClickListener {
                // Checks run in order, email first, and whitespace-only input such as "   " trims
                // to empty, so it is rejected and focus moves to that field.
                if (et_emailAddress?.text.toString().trim().isEmpty()) {
                    SharedPref.message(
                        "Success",
                        getString(R.string.str_please_enter_email_or_username_txt)
                    )
                    et_emailAddress?.requestFocus()
                } else if (et_password?.text.toString().trim().isEmpty()) {
                    SharedPref.message(
                        "Success",
                        getString(R.string.str_please_enter_password_txt)
                    )
                    et_password?.requestFocus()
                } else {
                    // Email is trimmed before sending, but the password is sent exactly as typed.
                    email = et_emailAddress?.text.toString().trim()
                    password = et_password?.text.toString()
                    loginService()
                }
            }
        )

        chk_password?.setOnClickListener(
            View.OnClickListener {
                // Checked masks the password; unchecked sets the method to null so the text shows
                // in plain form.
                if (chk_password.isChecked) {
                    et_password?.transformationMethod = PasswordTransformationMethod()
                } else {
                    et_password?.transformationMethod = null
                }
                // Moves the cursor to the end of the trimmed text; for "abc " the length is 3, so
                // the cursor lands before the trailing space.
                if (et_password?.text.toString().trim().isEmpty()) {
                } else {
                    val str = et_password?.text.toString().trim()
                    et_password?.setSelection(str.length)
                }
            }
        )


    }

    /**
     * Saves or clears the remembered credentials. If either field is blank it does nothing, so old
     * stored values stay as they were.
     */
    private fun setRememberData() {
        if (et_emailAddress?.text.toString()
                .trim().isEmpty() || et_password?.text.toString().trim().isEmpty()
        ) {
        } else {
            // When checked, both trimmed values are stored; when unchecked, both keys are set to
            // empty, which onCreate reads as "nothing remembered".
            if (chk_rememberMe?.isChecked!!) {
                SharedPref.setString(
                    SharedPref.REMEMBERUSERNAME,
                    et_emailAddress?.text.toString().trim()
                )
                SharedPref.setString(
                    SharedPref.REMEMBERPASSWORD,
                    et_password?.text.toString().trim()
                )
            } else {
                SharedPref.setString(SharedPref.REMEMBERUSERNAME, "")
                SharedPref.setString(SharedPref.REMEMBERPASSWORD, "")
            }
        }

    }

    /**
     * super runs first and starts finishing the activity, but the field values are still readable,
     * so the remember-me state is saved on the way out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setRememberData()
    }

    /**
     * Builds a cancellable, untitled dialog with a transparent background. Back dismisses it, but
     * a touch outside does not; only the OK view closes it by tap.
     */
    private fun errorDialog() {
        val dialog: Dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_fb_error_dialog_row)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tv_fbErrorMessage = dialog.findViewById(R.id.tv_fbErrorMessage) as AppCompatTextView
        val tv_fbOk = dialog.findViewById(R.id.tv_fbOk) as AppCompatTextView

        tv_fbErrorMessage.text = error
        dialog.show()
        tv_fbOk.setOnClickListener {
            dialog.dismiss()
        }


    }

    /**
     * Must reach callbackManager, or the Facebook login result is never delivered to the
     * FacebookCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Shows the loader before the connectivity check, so every branch below must hide it.
     */
    private fun loginService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // Sends the credentials, the FCM token, Constants.limitData as a string and a fixed
            // "0"; if clientInstance or apiService is null, nothing is sent and the loader stays
            // up.
            AppController.clientInstance?.apiService?.loginResponse(
                email,
                password, fcm_token, Constants.limitData.toString(), "0"
            )?.enqueue(object : CustomCallback<LoginUserDataResponse>() {
                override fun onCustomResponse(
                    call: Call<LoginUserDataResponse>,
                    response: Response<LoginUserDataResponse>
                ) {
                    loader.hideDialog()
                    // Only a successful response is handled here; the activity closes only inside
                    // this branch.
                    if (response.isSuccessful) {
                        Constants.userPoints = response.body()?.data?.points.toString()
                        Constants.showDialogOnce = true
                        Constants.dailyClaim = true
                        // Kotlin's toString on a null value gives "null", so a missing token, id,
                        // username or name is stored as the text "null".
                        SharedPref.setString(SharedPref.token, response.body()?.data?.token.toString())
                        SharedPref.setString(
                            SharedPref.user_id,
                            response.body()?.data?.id.toString()
                        )
                        SharedPref.setString(
                            SharedPref.USERNAME,
                            response.body()?.data?.username.toString()
                        )
                        SharedPref.setString(
                            SharedPref.NAME,
                            response.body()?.data?.name.toString()
                        )
                        setRememberData()
                        // Assumes the response carries count.notifications; if count or
                        // notifications is missing, !! throws.
                        SharedPref.setInt(
                            SharedPref.notificationCount,
                            response.body()?.data?.count?.notifications!!
                        )

                        // The user challenge part is stored as raw JSON; Gson writes "null" when
                        // it is absent.
                        val gson = Gson()
                        val jsonNotes =
                            gson.toJson(response.body()?.data?.userChallenge)
                        SharedPref.setString(SharedPref.userChallengeData, jsonNotes)

                        // Each helper reads the same data object, and several use !!. A missing
                        // list therefore throws before later helpers run and before finish.
                        userYoutubeLinkData(response.body()!!.data)
                        userDataResponse(response.body()!!.data)
                        userFollowing_followerResponse(response.body()!!.data)
                        userNotificationSettingData(response.body()!!.data)
                        userAnswer_Question(response.body()!!.data)
                        userNotificationData(response.body()!!.data)
                        finish()
                    }
                }

                override fun onCustomFailure(
                    call: Call<LoginUserDataResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // True when data or message is null, since both become "null" through
                    // toString; connectivity is then rechecked to choose between the offline and
                    // generic messages.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@LoginScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        } else {
                            SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                        }
                    } else {
                        // Otherwise the server's own message is shown.
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()

                        )
                    }
                }
            })
        } else {
            // Offline at the start: the loader is hidden and no request is made.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_restart_app_txt)
            )
        }
    }

    /**
     * Wraps youtubeLinks in a YouTubeVideoResponse with error false and stores it as JSON; data
     * and youtubeLinks must both be non-null.
     */
    private fun userYoutubeLinkData(data: FBLoginRegistrationResponseData?) {
        val response = YouTubeVideoResponse()
        response.error = false
        response.data = data!!.youtubeLinks!!
        val jsonNotes =
            Gson().toJson(response)
        SharedPref.setString(SharedPref.youtubeLinks, jsonNotes)
    }

    private fun userNotificationData(notificationData: FBLoginRegistrationResponseData?) {
        // The Constants list is always replaced, but the stored JSON is written only when the list
        // is non-empty, so an empty list leaves the earlier stored value in place.
        Constants.notificationList = notificationData?.notifications!!
        if (!Constants.notificationList.isEmpty()) {
            val response = NotificationResponse()
            response.error = false
            response.data = Constants.notificationList
            val jsonNotes =
                Gson().toJson(response)
            SharedPref.setString(SharedPref.notificationData, jsonNotes)
        }
    }

    /**
     * Gson serializes a null settings part as "null", and that text is what gets stored.
     */
    private fun userNotificationSettingData(notificationData: FBLoginRegistrationResponseData?) {
        val jsonNotes =
            Gson().toJson(notificationData?.settings?.notifications)
        SharedPref.setString(SharedPref.notificationSettingData, jsonNotes)
    }

    /**
     * Both lists must be present, or !! throws. Each is written to SharedPref only when non-empty,
     * wrapped with error false.
     */
    private fun userAnswer_Question(questionAnswerData: FBLoginRegistrationResponseData?) {
        Constants.myQuestionList = questionAnswerData?.questions!!
        Constants.myAnswerList = questionAnswerData!!.answers!!

        if (!Constants.myQuestionList.isEmpty()) {
            val response = QuestionResponse()
            response.error = false
            response.data = Constants.myQuestionList
            val jsonNotes =
                Gson().toJson(response)
            SharedPref.setString(SharedPref.myQuestionData, jsonNotes)
        }
        if (!Constants.myAnswerList.isEmpty()) {
            val response = MyAnswerResponse()
            response.error = false
            response.data = Constants.myAnswerList
            val jsonNotes =
                Gson().toJson(response)
            SharedPref.setString(SharedPref.myAnswerData, jsonNotes)
        }
    }

    private fun userFollowing_followerResponse(followingData: FBLoginRegistrationResponseData?) {
        // followings must be a non-null ArrayList instance, otherwise the cast throws; followers
        // must be non-null.
        Constants.followingList = followingData!!.followings as ArrayList<FollowingResponseData>
        Constants.followerList = followingData!!.followers!!

        // As with the other helpers, an empty list updates Constants but leaves its stored key
        // untouched.
        if (!Constants.followingList.isEmpty()) {
            val response = FollowingResponse()
            response.error = false
            response.data = followingData!!.followings!!
            val jsonNotes =
                Gson().toJson(response)
            SharedPref.setString(SharedPref.userFollowingData, jsonNotes)
        }
        if (!Constants.followerList.isEmpty()) {
            val response = FollowerResponse()
            response.error = false
            response.data = followingData!!.followers!!
            val jsonNotes =
                Gson().toJson(response)
            SharedPref.setString(SharedPref.userFollowerData, jsonNotes)
        }
    }

    /**
     * Flattens the login payload into a UserProfileResponseData. The counts come from count, the
     * rank becomes its title only, and nextRank is rebuilt as its own object.
     */
    private fun userDataResponse(responseData: FBLoginRegistrationResponseData?) {
        val response = UserProfileResponse()
        response.error = false
        val data = UserProfileResponseData()
        data.id = responseData?.id
        data.email = responseData?.email
        data.name = responseData?.name
        data.username = responseData?.username
        data.gender = responseData?.gender
        data.levelId = responseData?.levelId
        data.countryCode = responseData?.countryCode
        data.photo = responseData?.photo
        data.aboutMe = responseData?.aboutMe
        data.points = responseData?.points
        data.createdAt = responseData?.createdAt
        data.verifiedAt = responseData?.verifiedAt
        data.questions = responseData?.count?.questions
        data.answers = responseData?.count?.answers
        data.thanks = responseData?.count?.thanks
        data.followers = responseData?.count?.followers
        data.following = responseData?.count?.followings
        data.rank = responseData?.rank?.title
        val responseNextRank = UserProfileNextRankResponse()
        responseNextRank.title = responseData?.nextRank?.title
        responseNextRank.points = responseData?.nextRank?.points
        data.nextRank = responseNextRank
        response.data = data
        // The stored JSON is the profile object itself, with no response wrapper around it.
        val jsonNotes =
            Gson().toJson(data)
        SharedPref.setString(SharedPref.userProfileData, jsonNotes)
    }

    /**
     * The listener is bound to this activity, so the Tasks API drops it when the activity stops; a
     * token arriving after that is not recorded.
     */
    private fun registerFCMtoken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this, OnSuccessListener<InstanceIdResult> { instanceIdResult ->
                fcm_token = instanceIdResult.token

            })
    }

    /**
     * Sends only the Facebook access token, the FCM token, the limit and "0"; the server replies
     * with an action that picks between the login and signup branches.
     */
    fun fbLoginSignupService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.fbLoginRegistrationResponse(
                fb_token, fcm_token, Constants.limitData.toString(), "0"
            )?.enqueue(object : CustomCallback<FBLoginRegistrationResponse>() {
                override fun onCustomResponse(
                    call: Call<FBLoginRegistrationResponse>,
                    response: Response<FBLoginRegistrationResponse>
                ) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // These common fields are stored for any action value, before the branch
                        // below.
                        Constants.userPoints = response.body()?.data?.points.toString()
                        Constants.showDialogOnce = true
                        Constants.dailyClaim = true
                        SharedPref.setString(
                            SharedPref.token,
                            response.body()?.data?.token.toString()
                        )
                        SharedPref.setString(
                            SharedPref.user_id,
                            response.body()?.data?.id.toString()
                        )
                        SharedPref.setString(
                            SharedPref.USERNAME,
                            response.body()?.data?.username.toString()
                        )
                        SharedPref.setString(
                            SharedPref.NAME,
                            response.body()?.data?.name.toString()
                        )
                        setRememberData()
                        // For "login" the full payload is stored, exactly as loginService does
                        // after a normal login.
                        if (response.body()?.data?.action == "login") {
                            SharedPref.setInt(
                                SharedPref.notificationCount,
                                response.body()?.data?.count?.notifications!!
                            )
                            val gson = Gson()
                            val jsonNotes =
                                gson.toJson(response.body()?.data?.userChallenge)
                            SharedPref.setString(SharedPref.userChallengeData, jsonNotes)

                            userYoutubeLinkData(response.body()!!.data)
                            userDataResponse(response.body()!!.data)
                            userFollowing_followerResponse(response.body()!!.data)
                            userNotificationSettingData(response.body()!!.data)
                            userAnswer_Question(response.body()!!.data)
                            userNotificationData(response.body()!!.data)
                        } else if (response.body()?.data?.action == "signup") {
                            SharedPref.setInt(SharedPref.notificationCount, 0)
                            SharedPref.setString(SharedPref.userChallengeData, "")
                            SharedPref.setString(SharedPref.youtubeLinks, "")
                            userDataResponse(response.body()!!.data)
                            SharedPref.setString(SharedPref.userFollowingData, "")
                            SharedPref.setString(SharedPref.userFollowerData, "")
                            SharedPref.setString(SharedPref.notificationSettingData, "")
                            SharedPref.setString(SharedPref.myAnswerData, null)
                            SharedPref.setString(SharedPref.myQuestionData, "")
                            SharedPref.setString(SharedPref.notificationData, "")

                        }
                        // The activity closes after any successful response, whatever the action
                        // value.
                        finish()
                    }
                }

                override fun onCustomFailure(
                    call: Call<FBLoginRegistrationResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // Logs out of Facebook so the next tap starts a fresh Facebook login, instead
                    // of reusing the session the backend rejected.
                    LoginManager.getInstance().logOut()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@LoginScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        } else {
                            SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                        }
                    } else {
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()

                        )
                    }
                }
            })
        } else {
            // Offline at the start: the loader is hidden and the Facebook session is left logged
            // in.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_restart_app_txt)
            )
        }
    }
}
