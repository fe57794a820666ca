/*
 * Prepares the fragment's LoginButton when clicked. It sets Constants.fbLogin, asks for
 * public_profile and email read permissions, and registers a FacebookLoginCallback on the
 * fragment's shared callback manager.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View

import com.facebook.login.widget.LoginButton
import com.eltatra.study.R
import com.eltatra.study.utils.Constants

internal class FacebookLoginClickListener(internal val outer: OnCreateViewObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        Constants.fbLogin = true
        outer.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment).setReadPermissions(
            listOf("public_profile", "email")
        )

        // The callback keeps this listener, and that reference through outer is how the later
        // profile reply reaches the fragment.
        outer.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment).registerCallback(ProfileFragment.callbackManager, FacebookLoginCallback(this))
    }
}
