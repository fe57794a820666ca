/*
 * Toggles whether the fragment's password field shows its text, following the state of the
 * chk_password checkbox. Afterwards it places the cursor after the entered text.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText

import com.eltatra.study.R

internal class PasswordVisibilityClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val password = outer.fragment.requireView().findViewById<AppCompatCheckBox>(R.id.chk_password)
        // A checked box masks the characters, while an unchecked box removes the transformation so
        // the text shows as typed.
        if (password.isChecked) {
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                .transformationMethod =
                PasswordTransformationMethod()
        } else {
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                .transformationMethod = null
        }
        // Keep the cursor at the end of the entered password
        val prevPass =
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                .text.toString()
        // This step is skipped for blank text, where there is no position to move to.
        if (prevPass.trim() != "") {
            // The position is the trimmed length; for "abc  " it is 3, so the cursor lands after c
            // and before the two spaces.
            val position =
                outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                    .text.toString().trim().length
            outer.fragment.requireView().findViewById<AppCompatEditText>(R.id.et_password)
                .setSelection(position)
        }
    }
}
