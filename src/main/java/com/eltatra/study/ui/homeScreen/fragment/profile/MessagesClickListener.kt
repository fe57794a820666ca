/*
 * Opens the message list when clicked, starting MessagesListScreen from the profile fragment's
 * host activity.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.messageScreen.activities.MessagesListScreen

internal class MessagesClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // requireActivity throws if the fragment has been detached by the time of the click.
        outer.fragment.startActivity(
            Intent(
                outer.fragment.requireActivity(),
                MessagesListScreen::class.java
            )
        )
    }
}
