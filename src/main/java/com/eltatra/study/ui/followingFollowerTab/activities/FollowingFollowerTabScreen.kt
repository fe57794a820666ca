/*
 * Opens a tabbed screen of following and follower lists. It reads a username and a starting tab
 * index from the intent extras, attaches a SectionsPagerAdapter to the ViewPager, opens the pager
 * on that tab and links the TabLayout to it. A banner ad is shown only when Constants.showAd is
 * set.
 */
package com.eltatra.study.ui.followingFollowerTab.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.eltatra.study.R
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.followingFollowerTab.activities.ui.main.SectionsPagerAdapter
import com.eltatra.study.utils.Constants

class FollowingFollowerTabScreen:BaseActivity() {
    var selectedTab:Int=0
    var userName:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_follower_tab_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            finish()
        })

        findViewById<AppCompatTextView>(R.id.tv_title).text=getString(R.string.str_following_follower_txt)

        val bundle = this.intent.extras
        // When the intent has no extras, the null result becomes the text "null" through toString.
        userName = bundle?.getString(Constants.USERNAME,"").toString()
        // The screen must be started with extras, because the !! throws a NullPointerException
        // when the bundle is null.
        selectedTab= bundle?.getInt(Constants.SELECTEDTAB,0)!!
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        // The page is chosen before the tabs are linked, so the TabLayout selects the matching tab
        // when setupWithViewPager reads the pager's current item.
        viewPager.currentItem=selectedTab
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)


        if(Constants.showAd){
            this.showBannerAdINBaseActivity()

        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
