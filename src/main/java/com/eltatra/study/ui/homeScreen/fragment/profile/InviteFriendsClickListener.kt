/*
 * Shares an invitation as plain text through the system chooser. The chooser is titled with the
 * invite-friends string, and the body is a localized invite message followed by a fixed register
 * link on a new line.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.view.View

import androidx.core.app.ShareCompat

import com.eltatra.study.R

internal class InviteFriendsClickListener(private val outer: OnCreateViewObserver) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // ShareCompat builds a send intent and wraps it in a chooser, so the user picks the target
        // app.
        ShareCompat.IntentBuilder.from(outer.fragment.requireActivity())
            .setType("text/plain")
            .setChooserTitle(outer.fragment.getString(R.string.str_invite_friends_txt)).setText(
                "${outer.fragment.getString(R.string.str_invite_friend_text_txt)} \nhttp://www.studyhub.example/register"
            )
            .startChooser()
    }
}
