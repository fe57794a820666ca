/*
 * Handles the Graph API profile reply for a Facebook login. It copies the name, email, id and
 * access token into the profile fragment, then starts the fragment's Facebook sign-up call. The
 * fragment is reached through the login callback, the click listener and the observer in turn, so
 * that chain must outlive the asynchronous request.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.eltatra.study.utils.Constants

import org.json.JSONException
import org.json.JSONObject

internal class FacebookProfileRequestCallback(private val loginCallback: FacebookLoginCallback, private val loginResult: LoginResult) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(jsonObject: JSONObject, graphResponse: GraphResponse?) {
        try {
            // getString throws JSONException when a key is absent, so a reply without an email
            // skips every assignment after it and falls into the catch block.
            loginCallback.listener.outer.fragment.fb_name = jsonObject.getString("name")
            loginCallback.listener.outer.fragment.fb_email = jsonObject.getString("email")
            loginCallback.listener.outer.fragment.fb_id = jsonObject.getString("id")
            loginCallback.listener.outer.fragment.fb_token = loginResult.accessToken.token
            // The Facebook id serves as the password for the social sign-up
            loginCallback.listener.outer.fragment.password = loginCallback.listener.outer.fragment.fb_id
            // The password is taken from fb_id on the line before, so it must be assigned before
            // this call.
            loginCallback.listener.outer.fragment.fbLoginSignupService()
            Constants.fbLogin = false
        } catch (e: JSONException) {
            // Missing profile fields: sign up with the access token only
            loginCallback.listener.outer.fragment.fb_token = loginResult.accessToken.token
            // Fields assigned before the failing key keep their values, the token is written
            // again, and the sign-up still runs.
            loginCallback.listener.outer.fragment.fbLoginSignupService()
        }
    }
}
