/*
 * Shows a homework item: the book name from the intent extras becomes the title, and the
 * description is rendered as HTML in a WebView that loads a MathJax script from the app assets.
 * onCreate reads both extras, stores itself in SharedPref.activity and wraps the description in a
 * fixed HTML page, which is the same in both branches; only the base URL depends on the API level.
 * applyOverrideConfiguration returns without calling super on API levels 21 through 25.
 */
package com.eltatra.study.ui.homeWorkDetailSceen.activities

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

class HomeWorkDetailScreen : AppCompatActivity() {
    var bookName = ""
    var homeWorkDescription = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_work_detail_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })

        val extras = this.intent.extras
        // A missing key gives the "" default, but with no extras bundle at all the safe call
        // yields null and toString() turns it into the text "null".
        bookName = extras?.getString(Constants.BOOKNAME, "").toString()
        homeWorkDescription = extras?.getString(Constants.HOMEWORKDESCRIPTION, "").toString()

        SharedPref.activity = (this@HomeWorkDetailScreen)

        findViewById<AppCompatTextView>(R.id.tv_title).text = bookName
        // MathJax renders the markup only with JavaScript on.
        findViewById<WebView>(R.id.wv_homeWorkDetail).settings.javaScriptEnabled = true

        // Below API 19 the page gets the asset folder as its base URL, and from API 19 on it gets
        // null; the MathJax script path is absolute in both cases.
        if (Build.VERSION.SDK_INT < 19) {
            // The description is placed inside a line-height div within a math element marked
            // display none.
            findViewById<WebView>(R.id.wv_homeWorkDetail).loadDataWithBaseURL(
                "file:///android_asset/", "<html><head><style>div {  word-wrap: break-word; }</style>" +
                        "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                        "</head><body><math display='none'><div style='line-height: 28px;'>" + homeWorkDescription + "</div></math></body></html>",
                "text/html",
                "utf-8",
                null
            )

        } else {
            findViewById<WebView>(R.id.wv_homeWorkDetail).loadDataWithBaseURL(
                null,
                "<html><head><style>div {  word-wrap: break-word; }</style>" +
                        "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                        "</head><body><math display='none'><div style='line-height: 28px;'>" + homeWorkDescription + "</div></math></body></html>", "text/html", "utf-8", null
            )
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT in 21..25 && resources.configuration.uiMode == resources.configuration.uiMode) return
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
