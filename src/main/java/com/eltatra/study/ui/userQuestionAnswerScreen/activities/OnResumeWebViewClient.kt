/*
 * Makes the question WebView on the screen visible half a second after each page load finishes.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.activities

import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eltatra.study.R

class OnResumeWebViewClient(private val screen: UserQuestionanswerScreen) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // Handler() uses the current thread's looper, so the visibility change runs on that thread
        // after 500 ms.
        Handler().postDelayed(Runnable { screen.findViewById<WebView>(R.id.tv_questionForAnswer).visibility= View.VISIBLE }, 500)
    }
}
