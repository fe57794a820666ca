/*
 * Lists FAQ entries and opens FAQDetailScreen for the entry that is tapped. onCreate fills the
 * list from a JSON copy kept in SharedPref when one exists, and asks the server only when there is
 * none or when the user pulls to refresh. faqService replaces Constants.faqList, rewrites the
 * cached JSON and rebuilds the adapter only when the server returns at least one entry, so an
 * empty reply never wipes the cache. setAdapter is where the RecyclerView is bound, and its click
 * handler passes the tapped entry's id on to the detail screen.
 */
package com.eltatra.study.ui.faqScreen.activites

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.faqResponse.FAQResponse
import com.eltatra.study.network.response.faqResponse.FAQResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.faqDetailScreen.activities.FAQDetailScreen
import com.eltatra.study.ui.faqScreen.adapter.FAQAdapter
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_faqscreen.*

import retrofit2.Call
import retrofit2.Response

class FAQScreen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_faqscreen)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        SharedPref.setActivity(this)

        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        tv_title.setText(getString(R.string.str_faq_txt))

        // The indicator is cleared at once because enqueue returns before the reply arrives. The
        // loader dialog shown by faqService marks the wait instead.
        rf_swipeRefreshFAQ.setOnRefreshListener {
            faqService()
            rf_swipeRefreshFAQ.isRefreshing = false
        }

        // Use the cached FAQ list if present, otherwise load it from the server
        if (SharedPref.getString(SharedPref.faqList) != "" && SharedPref.getString(SharedPref.faqList) != null) {
            // The cached text is the FAQResponse that faqService wrote, so it parses back into the
            // same type. A parsed response without data throws NullPointerException on the next
            // lines.
            val res =
                Gson().fromJson<FAQResponse>(
                    SharedPref.getString(SharedPref.faqList),
                    FAQResponse::class.java
                )
            Constants.faqList = listOf()
            Constants.faqList = res?.data ?: throw NullPointerException()

            setAdapter(Constants.faqList)
        } else {
            faqService()
        }
    }

    // FAQ API Response....

    private fun faqService() {
        getLoader().showDialog(this)
        if (getConnection().isConnection(this)) {
            val api: Call<FAQResponse>? =
                AppController.clientInstance?.apiService?.faqResponse(SharedPref.getString(SharedPref.token).toString())
            api?.enqueue(object : CustomCallback<FAQResponse>() {
                override fun onCustomResponse(
                    call: Call<FAQResponse>,
                    response: Response<FAQResponse>
                ) {
                    getLoader().hideDialog()
                    if (response.isSuccessful) {
                        // A null body, null data or an empty list leaves the current list, cache
                        // and adapter unchanged.
                        when ((response.body()?.data?.size ?: 0) > 0) {
                            true -> {
                                Constants.faqList = response.body()!!.data
                                    ?: throw NullPointerException()
                                // A new FAQResponse is built instead of storing the body as
                                // received, so the cache keeps only the error flag and the list.
                                val cachedResponse = FAQResponse()
                                cachedResponse.error = false
                                cachedResponse.data = Constants.faqList
                                val json = Gson().toJson(cachedResponse)
                                // onCreate reads this stored text on the next launch, so it must
                                // stay readable by Gson as an FAQResponse.
                                SharedPref.setString(SharedPref.faqList, json)
                                setAdapter(Constants.faqList)
                            }

                            else -> {}
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<FAQResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    getLoader().hideDialog()
                    // A missing message becomes the text "null". Such failures show a prompt only
                    // when the device is offline and are otherwise silent.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!getConnection().isConnection(this@FAQScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }
                    } else {
                        SharedPref.message("Error", "${errorResponse.data?.message}")
                    }
                }
            })
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    // Enable Back Button Setup.....
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Each call sets a new layout manager and a new adapter over the given list, rather than
     * updating the old adapter.
     */
    private fun setAdapter(data: List<FAQResponseData>) {
        rv_faq.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = FAQAdapter(data, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // Only clicks that the adapter reports as "itemView" open the detail screen, and
                // other clickOn values are ignored. position indexes the same list the adapter was
                // built with, so position 2 sends data[2].id.
                if (clickOn == "itemView") {
                    val intent = Intent(this@FAQScreen, FAQDetailScreen::class.java)
                    // FAQDetailScreen reads this key with getInt, so the id must be stored as an
                    // Int to arrive unchanged.
                    intent.putExtras(bundleOf(Constants.FAQID to data[position].id))
                    startActivity(intent)
                }
            }

        })
        rv_faq.adapter = adapter
    }

}
