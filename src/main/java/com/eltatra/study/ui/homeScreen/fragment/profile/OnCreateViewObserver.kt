/*
 * Reacts to any change of an observed nullable string by rebuilding the profile fragment's view
 * state and wiring up its controls. It points SharedPref at the fragment's activity, registers the
 * FCM token, and then uses the stored token to choose between the profile panel and the no-data
 * panel. When signed in, it asks HomeScreen for the profile and also shows cached profile data or
 * fetches it through the fragment. It then prefills remembered credentials, creates a new Facebook
 * CallbackManager, and gives each click target its own listener object built around this observer.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.SharedPref

class OnCreateViewObserver(val fragment: ProfileFragment) : Observer<String?> {
    /**
     * The emitted text is never read, so any emission, including null, reruns the whole setup;
     * requireView() throws if the fragment has no view at that moment.
     */
    override fun onChanged(text: String?) {
        // This is assigned before registerFCMtoken and before every SharedPref read in this
        // method.
        SharedPref.activity = this@OnCreateViewObserver.fragment.activity
        fragment.registerFCMtoken()

        // The refresh listener, like every listener below, is given this observer rather than the
        // fragment itself.
        this@OnCreateViewObserver.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.profile_refreshing)
            .setOnRefreshListener(ProfileRefreshListener(this@OnCreateViewObserver))

        // An empty token and a null token both count as signed out; for example, an empty token
        // skips the profile load and shows rl_noData instead of nv_profileData.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            this@OnCreateViewObserver.fragment.requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility = View.VISIBLE
            // The host activity is cast to HomeScreen, so hosting this fragment in any other
            // activity throws a ClassCastException here.
            this@OnCreateViewObserver.fragment.requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility = View.GONE
            (this@OnCreateViewObserver.fragment.activity as HomeScreen).userProfileResponse()
            // Cached profile JSON is shown at once through setUserProfileData; only when nothing
            // is cached does the fragment fetch it with userProfileResponse(true).
            if (SharedPref.getString(SharedPref.userProfileData) != "" && SharedPref.getString(SharedPref.userProfileData) != null) {
                this@OnCreateViewObserver.fragment.userProfileData = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData),
                    UserProfileResponseData::class.java
                )
                this@OnCreateViewObserver.fragment.setUserProfileData()
            } else {
                this@OnCreateViewObserver.fragment.userProfileResponse(true)
            }
        } else {
            this@OnCreateViewObserver.fragment.requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility = View.GONE
            this@OnCreateViewObserver.fragment.requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility = View.VISIBLE
        }

        // Only the empty string is tested here, and both username and password must be non-empty
        // to fill the two fields and tick chk_rememberMe; otherwise the box is unticked and the
        // fields keep their current text.
        if (SharedPref.getString(SharedPref.REMEMBERUSERNAME) != "" && SharedPref.getString(SharedPref.REMEMBERPASSWORD) != "") {
            this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress).setText(SharedPref.getString(SharedPref.REMEMBERUSERNAME))
            this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password).setText(SharedPref.getString(SharedPref.REMEMBERPASSWORD))
            this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).isChecked = true
        } else {
            this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).isChecked = false
        }

        // Listeners are attached on every onChanged call, and each one replaces the earlier
        // listener on the same view instead of adding to it.
        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).setOnClickListener(
            RememberDataClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<CardView>(R.id.cv_challenges).setOnClickListener(
            ChallengesClickListener(
                this@OnCreateViewObserver
            )
        )

        // A fresh CallbackManager replaces the shared one in ProfileFragment's companion each
        // time, and the LoginButton asks only for the email read permission.
        ProfileFragment.callbackManager = CallbackManager.Factory.create()
        this@OnCreateViewObserver.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment)
            .setReadPermissions("email")

        this@OnCreateViewObserver.fragment.requireView().findViewById<RelativeLayout>(R.id.btn_faceBookLoginFragment).setOnClickListener(
            FacebookLoginButtonClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_forgotPAssword).setOnClickListener(
            ForgotPasswordClickListener(
                this@OnCreateViewObserver
            )
        )

        // This click listener goes on the same LoginButton that is set up above, while
        // btn_faceBookLoginFragment has its own separate listener.
        this@OnCreateViewObserver.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment).setOnClickListener(
            FacebookLoginClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_signUp).setOnClickListener(RegistrationClickListener(this@OnCreateViewObserver))

        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(LoginClickListener(this@OnCreateViewObserver))

        this@OnCreateViewObserver.fragment.requireView().findViewById<CardView>(R.id.cv_message).setOnClickListener(MessagesClickListener(this@OnCreateViewObserver))

        this@OnCreateViewObserver.fragment.requireView().findViewById<CardView>(R.id.cv_inviteFriend).setOnClickListener(
            InviteFriendsClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<CardView>(R.id.cv_watchVideo).setOnClickListener(
            AdMobClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_btnEditProfile).setOnClickListener(
            EditDialogClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<CardView>(R.id.cv_setting).setOnClickListener(
            SettingsClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_password).setOnClickListener(
            PasswordVisibilityClickListener(
                this@OnCreateViewObserver
            )
        )

        // The four LinearLayoutCompat rows for following, followers, answers and questions each
        // get a different listener class.
        this@OnCreateViewObserver.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_following).setOnClickListener(
            FollowingClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_follower).setOnClickListener(
            FollowerClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_myAnswer).setOnClickListener(
            MyAnswerClickListener(
                this@OnCreateViewObserver
            )
        )

        this@OnCreateViewObserver.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_myQuestion).setOnClickListener(
            MyQuestionClickListener(
                this@OnCreateViewObserver
            )
        )
    }

}
