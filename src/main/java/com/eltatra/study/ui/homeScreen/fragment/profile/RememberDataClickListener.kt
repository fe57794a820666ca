/*
 * Forwards a click to the profile fragment's setRememberData method; the clicked view is not used.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View

internal class RememberDataClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        outer.fragment.setRememberData()
    }
}
