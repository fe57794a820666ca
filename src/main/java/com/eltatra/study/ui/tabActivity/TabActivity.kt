/*
 * Shows the top-members screen, a ViewPager of leaderboard pages joined to a TabLayout. onCreate
 * sets up the back button, the title and an optional banner ad. It then either builds the tabs at
 * once or fetches the leaderboard first. The four period lists in Constants carry state between
 * that fetch and later openings of the screen. setTab runs after a successful fetch, after a
 * failure callback and when offline, so the pager is built from whatever the lists hold.
 */
package com.eltatra.study.ui.tabActivity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.brainListUserResponse.BrainListUserResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.tabActivity.ui.main.SectionsPagerAdapter
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class TabActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.str_top_members_txt)
        // Registered before any of the SharedPref.message calls this screen can make.
        SharedPref.setActivity(this)
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }
        // The network is asked only when all four lists are empty. If any one still has entries
        // from an earlier visit, the cached lists are shown without a refresh.
        if (Constants.dailyList.isEmpty() &&
            Constants.weeklyList.isEmpty() &&
            Constants.monthlyList.isEmpty() &&
            Constants.quarterlyList.isEmpty()){
            brainListUserService()
        }else{
            setTab()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun brainListUserService(){
        // The loader is shown first and hidden on every path below: in both callbacks and in the
        // offline branch.
        loader.showDialog(this)
        if(connection.isConnection(this)){
            AppController.clientInstance?.apiService?.apply {
                leaderboardResponse(Constants.limitData.toString())?.apply {
                    enqueue(object :CustomCallback<BrainListUserResponse>(){
                        override fun onCustomResponse(call: Call<BrainListUserResponse>, response: Response<BrainListUserResponse>) {
                            loader.hideDialog()
                            // Only a successful response replaces the lists and builds the tabs
                            // here.
                            if (response.isSuccessful){
                                // A null body, data or period list counts as empty. The lists are
                                // replaced, not merged.
                                Constants.dailyList = response.body()?.data?.daily ?: emptyList()
                                Constants.weeklyList = response.body()?.data?.weekly ?: emptyList()
                                Constants.monthlyList = response.body()?.data?.monthly ?: emptyList()
                                Constants.quarterlyList = response.body()?.data?.quarterly ?: emptyList()
                                setTab()
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<BrainListUserResponse>,
                            t: Throwable?,
                            errorResponse: RestError) {
                            loader.hideDialog()
                            // Tabs are still built from whatever the lists already hold, which is
                            // empty when the fetch was started from onCreate.
                            setTab()
                            // toString() of a null message, or of a null data, gives "null". The
                            // offline notice then appears only if the connection is gone;
                            // otherwise nothing is shown.
                            if (errorResponse.data?.message.toString() == "null"){
                                if(!connection.isConnection(this@TabActivity)){
                                    SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
                                }
                            }else{
                                SharedPref.message("Error",errorResponse.data?.message.toString())
                            }
                        }
                    })
                }
            }
        }else{
            // No request is made; the tabs are built from the current lists.
            loader.hideDialog()
            SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
            setTab()
        }
    }



    private fun setTab() {
        // A new adapter is made on each call and replaces any earlier one on the pager.
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        // Keeps up to four pages on each side of the current one alive, so swiping back does not
        // recreate them.
        viewPager.offscreenPageLimit = 4
    }
}
