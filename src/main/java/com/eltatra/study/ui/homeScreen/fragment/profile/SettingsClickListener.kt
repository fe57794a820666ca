/*
 * Opens the settings screen when clicked, starting SettingScreen from the profile fragment's host
 * activity.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.settingScreen.activities.SettingScreen

internal class SettingsClickListener(private val outer: OnCreateViewObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This depends on the fragment being attached, because requireActivity throws otherwise.
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                SettingScreen::class.java
            )
        )
    }
}
