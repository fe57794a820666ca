/*
 * Opens the user's answers when clicked, starting MyAnswerScreen with the profile fragment's host
 * activity as context.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.myAnswerScreen.activities.MyAnswerScreen

internal class MyAnswerClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener {
    /**
     * This needs the fragment attached, since requireActivity throws otherwise.
     */
    override fun onClick(v: View?) {
        // my Answer
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                MyAnswerScreen::class.java
            )
        )
    }
}
