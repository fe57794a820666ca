/*
 * Opens the AdMob screen when clicked, starting AdMobScreen as a new activity with the profile
 * fragment's host activity as context.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen

internal class AdMobClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Ad Mob
        outer.fragment.startActivity(Intent(outer.fragment.requireActivity(), AdMobScreen::class.java))
    }
}
