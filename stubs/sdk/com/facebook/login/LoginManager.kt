// Stand-in for the Facebook SDK's LoginManager and LoginResult (sign-in service, not rebuilt here).
package com.facebook.login

import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookStandIn

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    var currentAccessToken: AccessToken? = null
        private set

    /** Signs in the stand-in identity. */
    internal fun logIn(callback: FacebookCallback<LoginResult>?) {
        val token = AccessToken(FacebookStandIn.TOKEN)
        currentAccessToken = token
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onSuccess(LoginResult(token)) }
    }

    fun logOut() {
        currentAccessToken = null
    }

    companion object {
        private val manager = LoginManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
