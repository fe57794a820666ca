/*
 * Receives the outcome of the Facebook login started from the profile fragment. On success it asks
 * the Graph API for the user's profile and hands the reply to FacebookProfileRequestCallback. On
 * cancel or error it only clears the shared Constants.fbLogin flag that the click listener set.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.os.Bundle

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.eltatra.study.utils.Constants

class FacebookLoginCallback internal constructor(internal val listener: FacebookLoginClickListener) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken, FacebookProfileRequestCallback(this, loginResult)
        )
        val parameters = Bundle()
        // The profile callback reads name, email and id from this reply, so those fields must stay
        // in the list.
        parameters.putString("fields", "id,name,email,picture.width(200),gender")
        request.parameters = parameters
        // The request runs asynchronously, and its result arrives later in
        // FacebookProfileRequestCallback.onCompleted.
        request.executeAsync()
    }

    override fun onCancel() {
        // No profile request is made here, so the fragment's Facebook fields keep their previous
        // values.
        Constants.fbLogin = false
    }

    override fun onError(error: FacebookException) {
        Constants.fbLogin = false
    }
}
