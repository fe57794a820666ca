/*
 * Handles a pull-to-refresh on the profile layout. With a non-empty saved token it reloads the
 * profile through userProfileResponse(true). Both branches stop the refresh spinner.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.eltatra.study.R
import com.eltatra.study.utils.SharedPref

internal class ProfileRefreshListener(private val outer: OnCreateViewObserver) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // The stored value is read twice; a null or empty token means nothing is requested.
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(SharedPref.token) != "") {
            outer.fragment.userProfileResponse(true)
            // The spinner is cleared as soon as userProfileResponse returns, not when any later
            // result arrives.
            outer.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.profile_refreshing).isRefreshing =
                false
        } else {
            val refresh =
                outer.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.profile_refreshing)
            refresh.isRefreshing = false
        }
    }
}
