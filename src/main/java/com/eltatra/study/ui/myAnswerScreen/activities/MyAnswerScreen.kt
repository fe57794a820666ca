/*
 * Shows the signed-in user's answer summaries in a three-column grid and opens MySendAnswers for
 * an entry that has answers. The list lives in Constants.myAnswerList and is also kept as JSON in
 * SharedPref under myAnswerData. onCreate fills the in-memory list from that cache, and the
 * network call in myAnswerService runs only when the list is still empty or on pull-to-refresh. A
 * non-empty server response replaces both the in-memory list and the cache, then setAdapter builds
 * a fresh adapter over it.
 */
package com.eltatra.study.ui.myAnswerScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponse
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.myAnswerScreen.adapter.MyAnswerAdapter
import com.eltatra.study.ui.mySendAnswer.activities.MySendAnswers
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class MyAnswerScreen : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_answer_screen)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
           finish()
        }
       (findViewById<AppCompatTextView>(R.id.tv_title)).text = getString(R.string.str_my_answers_txt)
        // The banner is requested only while Constants.showAd is true.
        if(Constants.showAd)
        {
            showBannerAdINBaseActivity()
        }
        // Each pull starts a new request and clears the swipe spinner at once; the loader dialog
        // from myAnswerService is the progress shown while the request runs.
        findViewById<SwipeRefreshLayout>(R.id.refresh_myAnswer).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                myAnswerService()
                findViewById<SwipeRefreshLayout>(R.id.refresh_myAnswer).isRefreshing = false
            }
        })

        // Use the cached answer list when one has been stored
        if(SharedPref.getString(SharedPref.myAnswerData)!="" && SharedPref.getString(SharedPref.myAnswerData)!=null && SharedPref.getString(SharedPref.myAnswerData)!="null") {
            // The cached JSON is parsed back into a MyAnswerResponse; the !! on data throws if the
            // stored object has no data list.
            val cachedResponse: MyAnswerResponse? = Gson().fromJson(SharedPref.getString(SharedPref.myAnswerData), MyAnswerResponse::class.java)
            Constants.myAnswerList= emptyList<MyAnswerResponseData>()
            Constants.myAnswerList= cachedResponse?.data!!
        }
        // A request is made only when nothing is cached or held in Constants. A stored list is
        // shown without a network call, so pull-to-refresh is how fresh data is fetched.
        if (Constants.myAnswerList.isEmpty()) {

            myAnswerService()
        }
        else{

            if(Constants.myAnswerList.isEmpty()){
                findViewById<AppCompatTextView>(R.id.tv_noAnswerData).visibility=View.VISIBLE
            }
            else {
                setAdapter()
            }
        }

    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Shows the loader first, and each of the three outcomes (a response, a failure, or no
     * connection) hides it again. The token is read from SharedPref and turned to text with
     * toString before it is sent.
     */
    private fun myAnswerService() {
        getLoader().showDialog(this)
        if (getConnection().isConnection(this)) {

            AppController.clientInstance?.apiService?.myAnswerResponse(SharedPref.getString(SharedPref.token).toString())?.enqueue(object:CustomCallback<MyAnswerResponse>(){
                override fun onCustomResponse(
                    call: Call<MyAnswerResponse>,
                    response: Response<MyAnswerResponse>,
                ) {

                    getLoader().hideDialog()
                    if (response.isSuccessful) {
                        findViewById<AppCompatTextView>(R.id.tv_noAnswerData).visibility=View.GONE
                        // An empty list shows the no-data text and leaves the existing Constants
                        // list and cache as they were; the !! throws if the body or its data is
                        // null.
                        if(response.body()?.data?.size!!>0){

                            Constants.myAnswerList = response.body()?.data!!

                            // The cache stores a new MyAnswerResponse holding only error=false and
                            // the data, not the server's full body, and this is what onCreate
                            // parses on the next launch.
                            val myAnswerResponse = MyAnswerResponse()
                            myAnswerResponse.error = false
                            myAnswerResponse.data = Constants.myAnswerList

                            val json = Gson().toJson(myAnswerResponse)
                            SharedPref.setString(SharedPref.myAnswerData, json)

                        setAdapter()}
                else{
                            findViewById<AppCompatTextView>(R.id.tv_noAnswerData).visibility=View.VISIBLE
                        }

                    }

                }

                override fun onCustomFailure(
                    call: Call<MyAnswerResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    getLoader().hideDialog()
                    // A message that prints as "null" means the server sent none; the internet
                    // prompt is then shown only if the device is now offline, and otherwise
                    // nothing is shown.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!getConnection().isConnection(this@MyAnswerScreen))
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }

            })
        }
        else{
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * The adapter gets Constants.myAnswerList as it is now, while the click handler indexes that
     * same Constants list by position. Within this screen, each replacement of the list is
     * followed by a new setAdapter call, which keeps the adapter and the handler on the same list.
     */
    private fun setAdapter() {
            val myAnswerAdapter = MyAnswerAdapter(Constants.myAnswerList,
                object : MyClickListener {
                    override fun onItemClicked(
                        view: View,
                        position: Int,
                        clickOn: String
                    ) {
                        if (clickOn == "itemView") {
                            if (clickOn == "itemView") {
                                // totalAnswers is compared as text: "0" keeps the user on this
                                // screen, while "3" opens MySendAnswers with the entry's id under
                                // Constants.SUBJECTID.
                                if(Constants.myAnswerList[position].totalAnswers!="0") {
                                    val intent = Intent(this@MyAnswerScreen, MySendAnswers::class.java)
                                    intent.putExtras(
                                        bundleOf(
                                            Constants.SUBJECTID to Constants.myAnswerList[position].id
                                        )
                                    )
                                    startActivity(intent)
                                }
                            }
                        }

                    }

                })

        findViewById<RecyclerView>(R.id.rv_myAnswer).apply {
            // Each call installs a new three-column GridLayoutManager along with the new adapter.
            layoutManager = GridLayoutManager(this@MyAnswerScreen, 3)
            adapter = myAnswerAdapter
        }
    }
}
