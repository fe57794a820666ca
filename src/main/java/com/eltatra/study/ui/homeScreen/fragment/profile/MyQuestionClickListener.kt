/*
 * Opens the user's questions when clicked, launching MyQuestionScreen from the profile fragment's
 * host activity.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.myQuestionScreen.activities.MyQuestionScreen

internal class MyQuestionClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    /**
     * requireActivity throws if the fragment is detached when this runs.
     */
    override fun onClick(v: View?) {
        // my Que
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                MyQuestionScreen::class.java
            )
        )
    }
}
