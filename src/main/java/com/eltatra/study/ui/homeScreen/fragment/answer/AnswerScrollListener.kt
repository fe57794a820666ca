package com.eltatra.study.ui.homeScreen.fragment.answer

import androidx.core.widget.NestedScrollView

import com.eltatra.study.utils.Constants

internal class AnswerScrollListener(private val observer: AnswerObserver) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // This is the largest reachable scrollY. For example, 2400 content minus an 1800 viewport
        // gives 600, and reaching it loads the next page. The answerIsLoading flag blocks
        // overlapping requests.
        val bottomDetector = v.getChildAt(0).measuredHeight - v.measuredHeight
        if (scrollY >= bottomDetector && !Constants.answerIsLoading) {
            // fetching new items and appending them
            observer.fragment.loadMore()
        }
    }
}
