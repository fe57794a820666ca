/*
 * Reacts to each value from the observed string LiveData by wiring up the answer fragment's views;
 * the value itself is never read. It passes itself to each click, refresh and scroll listener,
 * which then reach the fragment through its fragment property. The list's layout manager and
 * adapter are set before any fetch starts. Whether to fetch, and how, depends on the shared
 * Constants.allunAnswerList and limitData.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

internal class AnswerObserver(val fragment: AnswerFragment) : Observer<String> {
    override fun onChanged(s: String) {

        SharedPref.activity = fragment.activity
        fragment.notificationCountTextView =
            fragment.activity!!.findViewById<AppCompatTextView>(R.id.tv_notificationCount)
        fragment.notificationCountRelativeLayout =
            fragment.activity!!.findViewById<RelativeLayout>(R.id.rl_notificationCount)
        fragment.requireView().findViewById<AppCompatButton>(R.id.btn_startChallengesInFragment)
            .setOnClickListener(ChallengeStartClickListener(this))
        fragment.requireView().findViewById<NestedScrollView>(R.id.nested_ScrollView)
            .isScrollbarFadingEnabled = false
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView, whose
        // scroll listener drives paging.
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_question).layoutManager =
            LinearLayoutManager(fragment.activity, RecyclerView.VERTICAL, false)
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_question).isNestedScrollingEnabled = false
        fragment.setUnAnswerAdapter()

        fragment.requireView().findViewById<AppCompatButton>(R.id.btn_myQuestionFromAnswer)
            .setOnClickListener(MyQuestionClickListener(this))

        fragment.requireView()
            .findViewById<SwipeRefreshLayout>(R.id.answer_refreshing)
            .setOnRefreshListener(AnswerRefreshListener(this))

        // With an empty shared list, the global question type is copied into the fragment first,
        // then the first load is requested with (true, true).
        if (Constants.allunAnswerList.isEmpty())
         {
            fragment.questionTypeInFragment = Constants.questionType
            fragment.unAnswerdQuestionService(true, true)
        }
        else if (Constants.allunAnswerList.size < Constants.limitData) {
            Constants.answerIsLoading = true
            if (Constants.allunAnswerList.size <= Constants.limitData) {
                fragment.unAnswerdQuestionService(true, false)
            }
        }
        if (fragment.requireView().findViewById<NestedScrollView>(R.id.nested_ScrollView) != null) {
            fragment.requireView().findViewById<NestedScrollView>(R.id.nested_ScrollView).setOnScrollChangeListener(
                AnswerScrollListener(this)
            )
        }
        fragment.requireView().findViewById<FloatingActionButton>(R.id.fab_filter)
            .setOnClickListener(FilterClickListener(this))
    }
}
