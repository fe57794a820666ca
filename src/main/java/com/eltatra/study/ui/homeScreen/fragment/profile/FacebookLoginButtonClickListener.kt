/*
 * Relays a click from another view to the fragment's LoginButton, so the Facebook SDK's own login
 * flow runs as if that button were tapped.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View

import com.facebook.login.widget.LoginButton
import com.eltatra.study.R

internal class FacebookLoginButtonClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.fragment.requireView().findViewById<LoginButton>(R.id.login_buttonFragment).performClick()
    }
}
