/*
 * Displays another user's profile and lets the signed-in user act on it. onCreate reads the
 * username from the intent, wires every click listener and starts profileResponse. That request's
 * asynchronous Retrofit callback fills the views and sets name, userId and isFollowing. The follow
 * card opens a confirmation dialog that calls followService or unFollowService; on success each
 * one flips isFollowing, swaps the icon and fetches the profile again so the counts match the
 * server. The follower, following, question, message and subject actions open other screens,
 * passing userName, or name and userId, which must first be filled by a successful profile
 * response.
 */
package com.eltatra.study.ui.userPofileScreen.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.followResponse.FollowResponse
import com.eltatra.study.network.response.profileResponse.ProfileResponse
import com.eltatra.study.network.response.profileResponse.ProfileResponseData
import com.eltatra.study.network.response.profileResponse.ProfileResponseSubject
import com.eltatra.study.network.response.unFollowResponse.UnFollowResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followingFollowerTab.activities.FollowingFollowerTabScreen
import com.eltatra.study.ui.userPofileScreen.adapter.SubjectAdapter
import com.eltatra.study.ui.userSendAnswerScreen.activities.UserSendAnswerScreen
import com.eltatra.study.ui.userSendQuestionScreen.activities.UserSendQuestionScreen
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

/**
 * Shows another user's profile, loaded by the USERNAME extra, with follow and unfollow, message,
 * follower and following lists, asked questions and a subject list. The follow state lives in
 * isFollowing and is set only from server responses.
 */
class UserProfileScreen : BaseActivity() {

    /**
     * Starts false and is overwritten by every successful profile, follow or unfollow response.
     * The follow card reads it to pick which dialog to show, and the message card reads it to
     * decide whether to open the chat.
     */
    var isFollowing = false
    /**
     * Holds an empty default until the first successful profile response replaces it as a whole.
     */
    var profileData = ProfileResponseData()
    /**
     * name and userId stay empty until profileResponse succeeds. The dialogs show name, the follow
     * and unfollow requests send userId, and the chat screen receives both.
     */
    var name: String = ""
    var userName: String = ""
    var userId: String = ""
    /**
     * Follows the window's attach state. Every Glide load in the callbacks is skipped while it is
     * false, so a response that arrives after the window detaches leaves the image views alone.
     */
    var isAttached: Boolean =true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        findViewById<AppCompatTextView>(R.id.tv_title).setText(getString(R.string.str_user_profile_txt))
        SharedPref.setActivity(this)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })

        // The banner is requested only while the shared Constants.showAd flag is true.
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        // Taps are ignored while the stored token is an empty string. With a token, the current
        // isFollowing value picks the follow or the unfollow confirmation.
        findViewById<CardView>(R.id.cv_followUser).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (SharedPref.getString(SharedPref.token) != "") {
                    if (!isFollowing) {
                        followerAlert()
                    } else {
                        followingAlert()
                    }

                }

            }

        })

        SharedPref.setActivity(this@UserProfileScreen)

        // The !! throws if the activity was started without any extras. A missing USERNAME key
        // yields the default "" instead.
        userName = intent.extras!!.getString(Constants.USERNAME, "")

        // Both an empty value and the literal text "null" count as no user. For example, an extra
        // of "null" shows the not-found message and no request is sent.
        if (userName != null && userName != "" && userName != "null") {
            profileResponse()
        } else {
            SharedPref.message("Error", getString(R.string.str_user_not_found_txt))
        }

        // The follower row opens the tab screen with SELECTEDTAB 1 and the following row with 0.
        // Both pass userName rather than userId, so they work even before the profile has loaded.
        findViewById<LinearLayoutCompat>(R.id.ll_userFollower).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val i = Intent(this@UserProfileScreen, FollowingFollowerTabScreen::class.java)
                i.putExtras(bundleOf(Constants.USERNAME to userName,
                        Constants.SELECTEDTAB to 1))
                startActivity(i)
            }

        })
        findViewById<LinearLayoutCompat>(R.id.ll_userFollowing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val i = Intent(this@UserProfileScreen, FollowingFollowerTabScreen::class.java)
                i.putExtras(bundleOf(Constants.USERNAME to userName,
                        Constants.SELECTEDTAB to 0))
                startActivity(i)
            }

        })

        // Opens the list of questions for this username. It does not depend on any field set by
        // the profile response.
        findViewById<CardView>(R.id.cv_askedQuestion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val i = Intent(this@UserProfileScreen, UserSendQuestionScreen::class.java)
                i.putExtras(
                        bundleOf(Constants.USERNAME to userName))
                startActivity(i)
            }

        })

        // The message and follow row is shown only when a non-empty token is stored, the same
        // condition the follow tap checks.
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(SharedPref.token) != "") {
            findViewById<LinearLayoutCompat>(R.id.ll_message_follow).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayoutCompat>(R.id.ll_message_follow).visibility = View.GONE
        }

        // A tap does nothing until isFollowing is true, and profileResponse dims this card to
        // alpha 0.5 in that state. Before starting ChatScreen it resets the shared
        // Constants.sendMessage flag and passes the display name and user id.
        findViewById<CardView>(R.id.cv_sendMessage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFollowing) {
                    Constants.sendMessage = false
                    val i = Intent(this@UserProfileScreen, ChatScreen::class.java)
                    i.putExtras(bundleOf(
                            Constants.USERNAME to name,
                            Constants.USERID to userId,
                            Constants.INBOXID to ""))
                    startActivity(i)

                }

            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * This override and onDetachedFromWindow keep isAttached in step with the window, which the
     * Glide guards in the callbacks rely on.
     */
    override fun onAttachedToWindow() {
        isAttached = true
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        isAttached = false
        super.onDetachedFromWindow()
    }

    /**
     * Shows the loader before the connection check. When offline, the same method hides the loader
     * and shows the connect message without sending anything. Otherwise it sends userId and the
     * stored token through the client's apiService and handles the result asynchronously.
     */
    private fun followService() {
        getLoader().showDialog(this@UserProfileScreen)
        if (getConnection().isConnection(this@UserProfileScreen)) {
            val clientInstance = AppController.clientInstance
            if (clientInstance != null) {
                val apiService = clientInstance.apiService
                if (apiService != null) {
                    val call: Call<FollowResponse>? = apiService.followResponse(userId, SharedPref.getString(SharedPref.token).toString())
                    if (call != null) {
                        call.enqueue(object : CustomCallback<FollowResponse>() {
                            public override fun onCustomResponse(call: Call<FollowResponse>, response: Response<FollowResponse>) {
                                // Each callback hides the loader first, so it closes whatever the
                                // outcome is.
                                getLoader().hideDialog()
                                if (response.isSuccessful()) {
                                    // The follow state flips only on a successful response. The
                                    // icon switches to the tick, then the profile reloads its counts.
                                    isFollowing = true

                                    if (isAttached) {
                                        Glide.with(this@UserProfileScreen).load(R.drawable.ic_follow_righttik).into(findViewById<AppCompatImageView>(R.id.iv_followingFollower))
                                    }

                                    // Calling profileResponse again reloads the counts and
                                    // isFollowing from the server, so the server's value replaces
                                    // the local flip once that reply arrives.
                                    userProfileResponse()
                                    profileResponse()
                                }
                            }

                            // When the RestError carries no message, toString of the null gives
                            // "null". In that case the connect message appears only if the device
                            // is now offline; for example, an online failure without a message
                            // shows nothing. Any other message is shown under "Error".
                            public override fun onCustomFailure(call: Call<FollowResponse>, t: Throwable?, errorResponse: RestError) {
                                getLoader().hideDialog()
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!getConnection().isConnection(this@UserProfileScreen)) {
                                        SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                                    }
                                } else {
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }
                        })
                    }
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Builds a non-cancelable dialog, so only its two buttons close it. OK starts followService
     * and then dismisses; the service's own loader covers the request.
     */
    private fun followerAlert() {
        val dialog = Dialog(this@UserProfileScreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.item_alertpopupdialog_row)
        val tvAlretMessage = dialog.findViewById<AppCompatTextView>(R.id.tv_alretMessage)
        val btnAlertCancel = dialog.findViewById<AppCompatButton>(R.id.btn_alertCancel)
        val tvAlertUserName = dialog.findViewById<AppCompatTextView>(R.id.tv_alertUserName)
        val btnAlertOk = dialog.findViewById<AppCompatButton>(R.id.btn_alertOk)
        tvAlretMessage.setText(getString(R.string.str_are_you_sure_you_want_to_follow_txt))
        tvAlertUserName.setText(name)

        dialog.show()

        btnAlertCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }

        })

        btnAlertOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                followService()
                dialog.dismiss()
            }

        })
    }

    /**
     * Uses the same layout as followerAlert, with the unfollow text, and its OK button calls
     * unFollowService.
     */
    private fun followingAlert() {
        val dialog = Dialog(this@UserProfileScreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.item_alertpopupdialog_row)
        val tvAlretMessage = dialog.findViewById<AppCompatTextView>(R.id.tv_alretMessage)
        val tvAlertUserName = dialog.findViewById<AppCompatTextView>(R.id.tv_alertUserName)
        val btnAlertCancel = dialog.findViewById<AppCompatButton>(R.id.btn_alertCancel)
        val btnAlertOk = dialog.findViewById<AppCompatButton>(R.id.btn_alertOk)
        tvAlretMessage.setText(getString(R.string.str_are_you_sure_you_want_to_unfollow_txt))
        tvAlertUserName.setText(name)

        dialog.show()

        btnAlertCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }

        })

        btnAlertOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                unFollowService()
                dialog.dismiss()
            }

        }

        )
    }

    /**
     * Mirror of followService. On success it clears isFollowing and shows the plus icon.
     */
    private fun unFollowService() {
        // Follows the same guard chain as followService: loader, connection check, client,
        // apiService, then call. It uses the same failure handling as well.
        getLoader().showDialog(this@UserProfileScreen)
        if (getConnection().isConnection(this@UserProfileScreen)) {
            val clientInstance = AppController.clientInstance
            if (clientInstance != null) {
                val apiService = clientInstance.apiService
                if (apiService != null) {
                    val call: Call<UnFollowResponse>? = apiService.unFollowResponse(userId, SharedPref.getString(SharedPref.token).toString())
                    if (call != null) {
                        call.enqueue(object : CustomCallback<UnFollowResponse>() {
                            public override fun onCustomResponse(call: Call<UnFollowResponse>, response: Response<UnFollowResponse>) {
                                getLoader().hideDialog()
                                if (response.isSuccessful()) {
                                    isFollowing = false
                                    if (isAttached) {
                                        Glide.with(this@UserProfileScreen).load(R.drawable.ic_follow_plus).into(findViewById<AppCompatImageView>(R.id.iv_followingFollower))
                                    }
                                    userProfileResponse()
                                    profileResponse()
                                }
                            }

                            public override fun onCustomFailure(call: Call<UnFollowResponse>, t: Throwable?, errorResponse: RestError) {
                                getLoader().hideDialog()
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!getConnection().isConnection(this@UserProfileScreen)) {
                                        SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                                    }
                                } else {
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }
                        })
                    }
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Fetches the profile at "profile/" + userName, sending the stored token, and fills every view
     * from the result. It also sets name, userId and isFollowing, which the follow, unfollow and
     * message actions depend on.
     */
    fun profileResponse() {

        // The loader is shown before the connection check, so the offline branch at the end has to
        // hide it again.
        getLoader().showDialog(this@UserProfileScreen)

        if (getConnection().isConnection(this@UserProfileScreen)) {
            val clientInstance = AppController.clientInstance
            if (clientInstance != null) {
                val apiService = clientInstance.apiService
                if (apiService != null) {
                    // The path is built from the username. For example, a userName of "user1"
                    // requests "profile/user1", with the stored token sent alongside.
                    val call: Call<ProfileResponse>? = apiService.profileResponse("profile/" + userName, SharedPref.getString(SharedPref.token).toString())
                    if (call != null) {
                        call.enqueue(object : CustomCallback<ProfileResponse>() {
                            public override fun onCustomResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                                getLoader().hideDialog()
                                if (response.isSuccessful()) {
                                    findViewById<CardView>(R.id.cv_sendMessage).visibility = View.VISIBLE
                                    // The !! on body and data, and later on isFollowing, throw
                                    // inside the callback if the server omits those fields.
                                    profileData = response.body()!!.data!!

                                    name = profileData.name.toString()
                                    userId = profileData.id.toString()
                                    isFollowing = profileData.isFollowing!!
                                    // The follow state sets both the icon and the message card.
                                    // Following gives the tick icon and alpha 1.0; not following
                                    // gives the plus icon and alpha 0.5.
                                    if (isFollowing) {
                                        if (isAttached) {
                                            Glide.with(this@UserProfileScreen).load(R.drawable.ic_follow_righttik).into(findViewById<AppCompatImageView>(R.id.iv_followingFollower))
                                        }
                                        findViewById<CardView>(R.id.cv_sendMessage).alpha = 1.0f
                                    } else {
                                        if (isAttached) {
                                            Glide.with(this@UserProfileScreen).load(R.drawable.ic_follow_plus).into(findViewById<AppCompatImageView>(R.id.iv_followingFollower))
                                        }
                                        findViewById<CardView>(R.id.cv_sendMessage).alpha = 0.5f
                                    }

                                    findViewById<AppCompatTextView>(R.id.tv_profile_name).setText(profileData.name)
                                    // points is passed to setText directly, while the other counts
                                    // are converted with toString first.
                                    findViewById<AppCompatTextView>(R.id.tv_pointValue).setText(profileData.points)
                                    findViewById<AppCompatTextView>(R.id.tv_followersValue).setText(profileData.followersCount.toString())
                                    findViewById<AppCompatTextView>(R.id.tv_user_answer).setText(profileData.answersCount.toString())
                                    findViewById<AppCompatTextView>(R.id.tv_user_thanks).setText(profileData.thanksCount.toString())
                                    findViewById<AppCompatTextView>(R.id.tv_followingValue).setText(profileData.followingCount.toString())
                                    findViewById<AppCompatTextView>(R.id.tv_userRank).setText(profileData.rank.toString())

                                    // A null, empty or literal "null" aboutMe hides the status
                                    // line entirely instead of showing an empty view.
                                    if (profileData.aboutMe != "null" && profileData.aboutMe != "" && profileData.aboutMe != null) {
                                        findViewById<AppCompatTextView>(R.id.tv_statusAboutme).visibility = View.VISIBLE
                                        findViewById<AppCompatTextView>(R.id.tv_statusAboutme).setText(profileData.aboutMe.toString())
                                    } else {
                                        findViewById<AppCompatTextView>(R.id.tv_statusAboutme).visibility = View.GONE
                                    }

                                    // The photo URL is Constants.userImageUrl followed by the
                                    // photo value, and DiskCacheStrategy.DATA caches the
                                    // downloaded source data. With no photo (null or "null"), a
                                    // load is still issued with the ic_user placeholder, so the
                                    // view is reset.
                                    if (profileData.photo != null && profileData.photo != "null") {
                                        if (isAttached) {
                                            Glide.with(this@UserProfileScreen).load(Constants.userImageUrl + profileData.photo).placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(findViewById<CircleImageView>(R.id.iv_profileImage))
                                        }
                                    } else {
                                        if (isAttached) {
                                            Glide.with(this@UserProfileScreen).load("").placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(findViewById<CircleImageView>(R.id.iv_profileImage))
                                        }
                                    }

                                    // The signed-in user's own profile: following and messaging are disabled
                                    if (SharedPref.getString(SharedPref.user_id).toString() == profileData.id.toString()) {
                                        findViewById<CardView>(R.id.cv_followUser).alpha = 0.5f
                                        findViewById<CardView>(R.id.cv_followUser).isClickable = false

                                        // This runs after the follow-state alpha above, so on the
                                        // user's own profile the message card always ends dimmed
                                        // and unclickable, whatever isFollowing says.
                                        findViewById<CardView>(R.id.cv_sendMessage).alpha = 0.5f
                                        findViewById<CardView>(R.id.cv_sendMessage).isClickable = false
                                    } else {
                                        findViewById<CardView>(R.id.cv_sendMessage).visibility = View.VISIBLE
                                    }
                                    // A null subject list makes setSubjectAdapter throw from
                                    // inside this response callback.
                                    setSubjectAdapter(profileData.subjects)

                                }
                            }

                            public override fun onCustomFailure(call: Call<ProfileResponse>, t: Throwable?, errorResponse: RestError) {
                                getLoader().hideDialog()
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!getConnection().isConnection(this@UserProfileScreen)) {
                                        SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                                    }
                                } else {
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }
                        })
                    }
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Sets the vertical layout manager first and then throws KotlinNullPointerException when
     * subjects is null, so a null list leaves the RecyclerView with no adapter.
     */
    private fun setSubjectAdapter(subjects: List<ProfileResponseSubject>?) {

        findViewById<RecyclerView>(R.id.rv_subjects).layoutManager = LinearLayoutManager(this@UserProfileScreen, RecyclerView.VERTICAL, false)
        if (subjects == null) throw KotlinNullPointerException()

        // Only clicks reported as "itemView" are handled. answers is compared as a string: "0" is
        // ignored, while for example "3" opens UserSendAnswerScreen with that subject's id and
        // userName.
        val subAdapter = SubjectAdapter(subjects, object : MyClickListener {
            override fun onItemClicked(v: View, position: Int, clickOn: String) {
                if (clickOn == "itemView") {
                    if (subjects[position].answers != "0") {
                        var i = Intent(this@UserProfileScreen, UserSendAnswerScreen::class.java)
                        i.putExtras(bundleOf(Constants.SUBJECTID to subjects[position].id,
                                Constants.USERNAME to userName))
                        startActivity(i)
                    }

                }

            }
        })
        findViewById<RecyclerView>(R.id.rv_subjects).adapter = subAdapter
    }

}
