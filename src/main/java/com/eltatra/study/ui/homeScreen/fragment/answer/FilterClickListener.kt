/*
 * On click, opens FilterActivity from the answer fragment's host activity. The Intent carries no
 * extras, and no result is awaited.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.content.Intent
import android.view.View

import com.eltatra.study.ui.filterScreen.activity.FilterActivity

internal class FilterClickListener(private val observer: AnswerObserver) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        observer.fragment.startActivity(
            Intent(
                observer.fragment.activity,
                FilterActivity::class.java
            )
        )
    }
}
