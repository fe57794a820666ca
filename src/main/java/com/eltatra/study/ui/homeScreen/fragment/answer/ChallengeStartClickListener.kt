/*
 * Stores challengeDataObject's id on the fragment as text, then calls startChallengeService, so
 * the id is set before that call.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.view.View

internal class ChallengeStartClickListener(private val observer: AnswerObserver) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        observer.fragment.challengeId = observer.fragment.challengeDataObject.id.toString()
        observer.fragment.startChallengeService()
    }
}
