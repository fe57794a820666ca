/*
 * Validates the profile fragment's login form on click. When both fields are filled, it copies
 * them into the fragment and calls loginService. An empty field shows a message through
 * SharedPref.message and gets focus, with the email checked before the password.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.eltatra.study.R
import com.eltatra.study.utils.SharedPref

internal class LoginClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Length is measured after trimming, so an entry of only spaces counts as empty; for
        // example, three spaces give 0.
        val emailLength =
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress)
                .text.toString().trim().length
        if (emailLength == 0) {
            SharedPref.message("Success", outer.fragment.getString(R.string.str_please_enter_email_or_username_txt))
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress)
                .requestFocus()
        } else {
            // This runs only after the email passed, so at most one message appears per click.
            if (outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                    .text.toString().trim().length == 0
            ) {
                SharedPref.message("Success", outer.fragment.getString(R.string.str_please_enter_password_txt))
                outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                    .requestFocus()
            } else {
                // The stored values are the untrimmed text, so leading or trailing spaces reach
                // the fragment unchanged.
                outer.fragment.email =
                    outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_emailAddress)
                        .text.toString()
                outer.fragment.password =
                    outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                        .text.toString()
                // This is reached only when both fields are non-blank.
                outer.fragment.loginService()
            }
        }
    }
}
