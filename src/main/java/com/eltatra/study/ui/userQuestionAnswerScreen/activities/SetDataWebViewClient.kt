package com.eltatra.study.ui.userQuestionAnswerScreen.activities

import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eltatra.study.R

/**
 * Shows the question WebView of [screen] shortly after its page has finished loading.
 *
 * @param screen The calling [UserQuestionanswerScreen] instance
 */
class SetDataWebViewClient(private val screen: UserQuestionanswerScreen) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // The view is looked up again when the 500 ms delay fires, not when it is posted.
        Handler().postDelayed(Runnable { screen.findViewById<WebView>(R.id.tv_questionForAnswer).visibility= View.VISIBLE }, 500)
    }
}
