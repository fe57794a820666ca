/*
 * Opens the followers list when clicked, starting FollowerActivity from the profile fragment's
 * host activity.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.followersScreen.activities.FollowerActivity

internal class FollowerClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    /**
     * requireActivity throws if the fragment is detached when the click arrives.
     */
    override fun onClick(v: View?) {
        // follow
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                FollowerActivity::class.java
            )
        )
    }
}
