/*
 * Opens the following list when clicked, starting FollowingScreen with the profile fragment's host
 * activity as context.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.followingScreen.activities.FollowingScreen

internal class FollowingClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    /**
     * requireActivity throws if the fragment is no longer attached to an activity.
     */
    override fun onClick(v: View?) {
        // follow
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                FollowingScreen::class.java
            )
        )
    }
}
