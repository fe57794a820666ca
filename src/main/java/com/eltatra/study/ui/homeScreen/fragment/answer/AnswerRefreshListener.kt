/*
 * Handles pull-to-refresh on the answer screen. Depending on the saved token, it either refreshes
 * the active challenge or hides the challenge card. It then reloads the unanswered questions and
 * stops the spinner.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.view.View

import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.eltatra.study.R
import com.eltatra.study.utils.SharedPref

internal class AnswerRefreshListener(private val observer: AnswerObserver) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        // A token that is the text "null", empty or null skips the active-challenge request and
        // hides cv_challengeData instead.
        if (SharedPref.getString(SharedPref.token) != "null" && SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(
                SharedPref.token
            ) != null
        ) {

            observer.fragment.userChallengeActiveResponse()

        } else {
            observer.fragment.requireView()
                .findViewById<CardView>(R.id.cv_challengeData).visibility = View.GONE
        }
        observer.fragment.swipeToRefreshunAnswerdQuestionService(true, true)
        observer.fragment.requireView()
            .findViewById<SwipeRefreshLayout>(R.id.answer_refreshing).isRefreshing =
            false
    }
}
