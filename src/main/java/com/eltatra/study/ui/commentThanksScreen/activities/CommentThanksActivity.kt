/*
 * Sets up a comments-and-thanks screen with a back arrow, a fixed title and tabs over a ViewPager
 * whose pages come from SectionsPagerAdapter. onCreate first inflates the layout, then wires the
 * header views, then reads the question, answer and user ids from the launching intent before
 * building the pager. The ids are public fields, so the pages hosted here can read them from this
 * activity.
 */
package com.eltatra.study.ui.commentThanksScreen.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.eltatra.study.R
import com.eltatra.study.network.response.commentListResponse.CommentListResponseData
import com.eltatra.study.ui.commentThanksScreen.activities.ui.main.SectionsPagerAdapter
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref

class CommentThanksActivity : AppCompatActivity() {

    /**
     * Only these ids and userID are assigned here, in onCreate; userName and commentList keep
     * their empty defaults within this class.
     */
    var questionID: String = ""
    var answerId: String = ""
    var userName: String = ""
    var userID: String = ""
    var commentList: List<CommentListResponseData> = listOf()
    var loader: LoaderDialog = LoaderDialog()
    var connection: CheckInternetConnection = CheckInternetConnection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_thanks)
        SharedPref.setActivity(this)

        // The !! makes onCreate throw if the inflated layout has no view with this id.
        findViewById<AppCompatImageView>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title)!!.text = getString(R.string.str_comment_and_thanks_txt)

        // Missing extras become the string "null"
        questionID = intent.extras?.getString(Constants.QUESTION_ID).toString()
        answerId = intent.extras?.getString(Constants.ANSWERID).toString()
        userID = intent.extras?.getString(Constants.USERID).toString()
        val sectionsPagerAdapter = SectionsPagerAdapter(
            this, supportFragmentManager
        )
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        // The TabLayout builds one tab per adapter page, using the adapter's page titles as
        // labels, and keeps the selected tab and the current page in step.
        tabs.setupWithViewPager(viewPager)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
