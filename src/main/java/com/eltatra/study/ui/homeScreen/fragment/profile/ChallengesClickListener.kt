/*
 * Opens the challenges screen when clicked, launching ChallengesScreen from the profile fragment
 * that the observer holds.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen

internal class ChallengesClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener{
    /**
     * requireActivity throws if the fragment is no longer attached, so this click only works while
     * the fragment sits in an activity.
     */
    override fun onClick(v: View?) {
        // Challenges
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                ChallengesScreen::class.java
            )
        )
    }
}
