// Stand-in for the Facebook SDK's FacebookSdk, AccessToken, CallbackManager, FacebookCallback and FacebookException (sign-in service, not rebuilt here).
package com.facebook

import android.content.Context
import android.content.Intent

object FacebookSdk {
    @JvmStatic
    fun sdkInitialize(context: Context) {}
}

class AccessToken(val token: String)

class FacebookException : RuntimeException()

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Sign-in results reach the callback straight from LoginButton, so no activity result is handled here. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
