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

class ProfileOnCreateView(val fragment: ProfileFragment) : Observer<String?> {
    override fun onChanged(error: String?) {
        SharedPref.activity = this@ProfileOnCreateView.fragment.activity
        fragment.registerFCMtoken()

        this@ProfileOnCreateView.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.profile_refreshing)
            .setOnRefreshListener(ProfileRefreshListener(this@ProfileOnCreateView))

        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            this@ProfileOnCreateView.fragment.requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility = View.VISIBLE
            this@ProfileOnCreateView.fragment.requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility = View.GONE
            (this@ProfileOnCreateView.fragment.activity as HomeScreen).userProfileResponse()
            if (SharedPref.getString(SharedPref.userProfileData) != "" && SharedPref.getString(SharedPref.userProfileData) != null) {
                this@ProfileOnCreateView.fragment.userProfileData = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData),
                    UserProfileResponseData::class.java
                )
                this@ProfileOnCreateView.fragment.setUserProfileData()
            } else {
                this@ProfileOnCreateView.fragment.userProfileResponse(true)
            }
        } else {
            this@ProfileOnCreateView.fragment.requireView().findViewById<NestedScrollView>(R.id.nv_profileData).visibility = View.GONE
            this@ProfileOnCreateView.fragment.requireView().findViewById<RelativeLayout>(R.id.rl_noData).visibility = View.VISIBLE
        }

        if (SharedPref.getString(SharedPref.REMEMBERUSERNAME) != "" && SharedPref.getString(SharedPref.REMEMBERPASSWORD) != "") {
            this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress).setText(SharedPref.getString(SharedPref.REMEMBERUSERNAME))
            this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password).setText(SharedPref.getString(SharedPref.REMEMBERPASSWORD))
            this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).isChecked = true
        } else {
            this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).isChecked = false
        }

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_rememberMe).setOnClickListener(
            RememberDataClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<CardView>(R.id.cv_challenges).setOnClickListener(
            ChallengesClickListener(
                this@ProfileOnCreateView
            )
        )

        ProfileFragment.callbackManager = CallbackManager.Factory.create()
        this@ProfileOnCreateView.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment)
            .setReadPermissions("email")

        this@ProfileOnCreateView.fragment.requireView().findViewById<RelativeLayout>(R.id.btn_faceBookLoginFragment).setOnClickListener(
            FacebookLoginButtonClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_forgotPAssword).setOnClickListener(
            ForgotPasswordClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment).setOnClickListener(
            FacebookLoginClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_signUp).setOnClickListener(RegistrationClickListener(this@ProfileOnCreateView))

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(LoginClickListener(this@ProfileOnCreateView))

        this@ProfileOnCreateView.fragment.requireView().findViewById<CardView>(R.id.cv_message).setOnClickListener(MessagesClickListener(this@ProfileOnCreateView))

        this@ProfileOnCreateView.fragment.requireView().findViewById<CardView>(R.id.cv_inviteFriend).setOnClickListener(
            InviteFriendsClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<CardView>(R.id.cv_watchVideo).setOnClickListener(
            AdMobClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_btnEditProfile).setOnClickListener(
            EditDialogClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<CardView>(R.id.cv_setting).setOnClickListener(
            SettingsClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_password).setOnClickListener(
            PasswordVisibilityClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_following).setOnClickListener(
            FollowingClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_follower).setOnClickListener(
            FollowerClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_myAnswer).setOnClickListener(
            MyAnswerClickListener(
                this@ProfileOnCreateView
            )
        )

        this@ProfileOnCreateView.fragment.requireView().findViewById<LinearLayoutCompat>(R.id.ll_myQuestion).setOnClickListener(
            MyQuestionClickListener(
                this@ProfileOnCreateView
            )
        )
    }

}
