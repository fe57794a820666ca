/*
 * Opens the sign-up screen when clicked, starting RegistrationScreen as a new activity from the
 * profile fragment's host activity.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen

internal class RegistrationClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    /**
     * requireActivity throws if the fragment is not attached when the click arrives.
     */
    override fun onClick(v: View?) {
        // register
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                RegistrationScreen::class.java
            )
        )
    }
}
