/*
 * Opens MyQuestionScreen from the answer fragment on every click. Before that, it may restyle the
 * my-question card and button, guarded by the shared Constants.isClickMyQuestion flag.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView

import com.eltatra.study.R
import com.eltatra.study.ui.myQuestionScreen.activities.MyQuestionScreen
import com.eltatra.study.utils.Constants

internal class MyQuestionClickListener(private val observer: AnswerObserver) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The restyle runs only while the flag is true, and the flag is set false here. So the
        // card gets colorButtonClickBackground and the button text turns colorWhite just once,
        // until the flag is true again.
        if (Constants.isClickMyQuestion) {
            Constants.isClickMyQuestion = false
            observer.fragment.requireView()
                .findViewById<CardView>(R.id.cv_myQuestionFromAnswer)
                .setCardBackgroundColor(
                    observer.fragment.activity!!.resources.getColor(R.color.colorButtonClickBackground)
                )
            observer.fragment.requireView()
                .findViewById<AppCompatButton>(R.id.btn_myQuestionFromAnswer).setTextColor(observer.fragment.activity!!.resources.getColor(R.color.colorWhite))
        }
        observer.fragment.startActivity(
            Intent(
                observer.fragment.activity,
                MyQuestionScreen::class.java
            )
        )
    }
}
