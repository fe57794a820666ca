// Stand-in for the Facebook SDK's LoginButton (sign-in service, not rebuilt here).
package com.facebook.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/** A click runs the app's own click listener first, then signs in and reports to the registered callback. */
class LoginButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    private var externalListener: View.OnClickListener? = null
    private var callback: FacebookCallback<LoginResult>? = null

    init {
        super.setOnClickListener { v ->
            externalListener?.onClick(v)
            LoginManager.getInstance().logIn(callback)
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        externalListener = l
    }

    fun setReadPermissions(permissions: List<String>) {}

    fun setReadPermissions(vararg permissions: String) {}

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }
}
