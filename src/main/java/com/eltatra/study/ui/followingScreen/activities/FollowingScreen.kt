/*
 * Shows the signed-in user's followed accounts in a two-column grid, loads them from the server
 * page by page, and lets the user unfollow one after a confirmation dialog. The rows live in
 * Constants.followingList, and the adapter displays them through setList. The first page is also
 * cached as JSON in SharedPref, so a later start can show it without a request. Paging is driven
 * by page and offset, with isLoading as the gate that stops new requests while one is running or
 * once a short page shows there is nothing more. Swipe-to-refresh clears the list and starts again
 * at page 1.
 */
package com.eltatra.study.ui.followingScreen.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.ApiService
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.followingResponse.FollowingResponse
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.network.response.unFollowResponse.UnFollowResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.followingScreen.adapter.FollowingAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

 class FollowingScreen : BaseActivity() {
    /**
     * Built once in setAdapter around the list as it was then; later reassignments of
     * Constants.followingList reach it only through setList.
     */
    var followingAdapter: FollowingAdapter? = null
    /**
     * True blocks loadMore. It is set while a request runs, and it is left true when a page
     * returns fewer than limitData rows or the cached list is empty, so no further page is
     * requested.
     */
    var isLoading= false
    /**
     * Adapter position of the row last tapped; unFollowService removes this index once the server
     * confirms the unfollow.
     */
    var position_list= 0
    /**
     * Filled from the tapped row together with following_name; the id goes into the unfollow
     * request and the name into the confirmation dialog.
     */
    var following_id=""
    var following_name=""
    var userName=""
    /**
     * One-based page number; loadMore raises it before each request, and the failure and offline
     * paths lower it again.
     */
    var page = 1
    /**
     * Zero-based row offset sent to the server. Page 1 gives 0, and with a limitData of 10, page 3
     * gives 30 - 10 = 20. It is recomputed wherever page changes.
     */
    var offset = page * Constants.limitData - Constants.limitData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()}
        val textView: AppCompatTextView = findViewById<AppCompatTextView>(R.id.tv_title)
        textView.setText(getString(R.string.str_following_txt))
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }
        val followingRecyclerview = findViewById<RecyclerView>(R.id.rv_userFollowing)
        followingRecyclerview.layoutManager = GridLayoutManager(this, 2)
        // The adapter must exist before the cache branch below, since its setList call goes
        // through followingAdapter?. and would be skipped while that is null.
        setAdapter()
        // The cache counts as present only if the stored string is not empty, not the text "null"
        // and not null. Otherwise the first page is fetched behind the full-screen loader.
        if (SharedPref.getString(SharedPref.userFollowingData)!=""&&SharedPref.getString(SharedPref.userFollowingData)!="null"&&SharedPref.getString(SharedPref.userFollowingData)!=null){
            val gson = Gson()
            val userFollowingData: FollowingResponse = gson.fromJson(SharedPref.getString(SharedPref.userFollowingData), FollowingResponse::class.java)
            // The cached rows replace whatever the shared list held while page stays 1, so the
            // first loadMore asks for page 2 at offset limitData, continuing after the cached
            // page.
            Constants.followingList.clear()
            Constants.followingList =
                userFollowingData.data!! as ArrayList<FollowingResponseData>
            if (Constants.followingList.isEmpty()){
                isLoading = true
               findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility = View.VISIBLE
            }else{
                // A cached page shorter than limitData is taken as the whole list, so paging is
                // switched off.
                if (Constants.followingList.size < Constants.limitData) {
                    isLoading = true
                }
                followingAdapter?.setList(Constants.followingList)
                findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility = View.GONE
            }
        }else{
            followingService(true)
        }
        // Each change of scroll state calls loadMore while isLoading is false; isLoading is what
        // keeps these calls from stacking requests.
        findViewById<RecyclerView>(R.id.rv_userFollowing).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (!isLoading) {
                            loadMore()
                    }
                }
            })
        findViewById<SwipeRefreshLayout>(R.id.refresh_followingList).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh empties the shared list and the adapter, resets page to 1 (offset 0) and
                // reloads behind the full-screen loader. Because offset is 0, the response also
                // rewrites the cache.
                Constants.followingList.clear()
                followingAdapter?.setList(Constants.followingList)
                page = 1
                offset =
                    (page * Constants.limitData) - Constants.limitData
                followingService(true)
                // The pull indicator is hidden at once; progress during the reload is shown by the
                // loader dialog instead.
                findViewById<SwipeRefreshLayout>(R.id.refresh_followingList).isRefreshing = false
            }
        })

    }
    /**
     * Advances page and offset before the request. For example, page 1 becomes 2 and offset moves
     * from 0 to limitData.
     */
    private fun loadMore() {
        ++page
        offset =
            (page * Constants.limitData) - Constants.limitData
        followingService(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * isFirstTime picks the indicator: the full-screen loader for the first load and refresh, the
     * small progress bar for further pages. The same flag decides which indicator each callback
     * hides.
     */
    private fun followingService(isFirstTime: Boolean) {
        // Without a stored token the method returns without a request or an indicator.
        if ((SharedPref.getString(SharedPref.token)!=""&&SharedPref.getString(SharedPref.token)!="null"&&SharedPref.getString(SharedPref.token)!=null)){
            if (isFirstTime) {
                loader.showDialog(this)

            } else {
                findViewById<ProgressBar>(R.id.progressBar_myFollowing).visibility =
                    View.VISIBLE
            }
            // Set before the network check, so scroll events during the request cannot start
            // another one.
            isLoading = true
            if (connection.isConnection(this)) {
                val client: ApiService? =
                    AppController.clientInstance?.apiService
                if (client != null) {
                    val call: Call<FollowingResponse> =
                        client.followingResponse(
                            SharedPref.getString(SharedPref.token).toString(),
                            Constants.limitData.toString(),
                            offset.toString()
                        )
                    if (call != null) {
                        call.enqueue(object : CustomCallback<FollowingResponse>() {
                            override fun onCustomResponse(
                                call: Call<FollowingResponse>,
                                response: Response<FollowingResponse>
                            ) {
                                if (isFirstTime) {
                                    loader.hideDialog()
                                } else {
                                    findViewById<ProgressBar>(R.id.progressBar_myFollowing).visibility =
                                        View.GONE
                                }
                                // Cleared on any response, then set again below when the page is
                                // short, which ends paging.
                                isLoading = false
                                // A non-successful response only hides the indicator; the list and
                                // the empty-state text are left as they were.
                                if (response.isSuccessful) {
                                    if (response.body()!!.data!!.size > 0) {
                                        // For example, with a limitData of 10 and 7 rows returned,
                                        // the last page has been reached, so isLoading stays true.
                                        if (response.body()!!.data!!
                                                .size < Constants.limitData
                                        ) {
                                            isLoading = true
                                        }
                                        findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility =
                                            View.GONE
                                        // Only the page at offset 0 is cached, wrapped in a new
                                        // FollowingResponse with error set to false, so the stored
                                        // JSON holds just the first page.
                                        if (offset == 0){
                                            val userFollowing=FollowingResponse()
                                            userFollowing.error=false
                                            userFollowing.data=response.body()!!.data!!
                                            val userFollowingDetail = Gson().toJson(userFollowing)
                                            SharedPref.setString(SharedPref.userFollowingData, userFollowingDetail)
                                        }
                                        // The page is appended by building a new list from the old
                                        // rows plus the received ones, and that new list is handed
                                        // to the adapter.
                                        Constants.followingList =
                                            (Constants.followingList + response.body()!!.data!!) as ArrayList<FollowingResponseData>
                                        followingAdapter?.setList(Constants.followingList)
                                    } else {
                                        // An empty page keeps the existing rows; the empty-state
                                        // text appears only if nothing has been loaded at all.
                                        if (Constants.followingList.isEmpty()) {
                                            findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility =
                                                View.VISIBLE
                                        }
                                    }
                                }
                            }

                            override fun onCustomFailure(
                                call: Call<FollowingResponse>,
                                t: Throwable?,
                                errorResponse: RestError
                            ) {
                                // The page did not load, so the next scroll asks for it again.
                                isLoading = false
                                // On a failed first load, page falls from 1 to 0, and the next
                                // loadMore brings it back to 1 with offset 0.
                                page--
                                if (isFirstTime) {
                                    loader.hideDialog()
                                } else {
                                    findViewById<ProgressBar>(R.id.progressBar_myFollowing).visibility =
                                        View.GONE
                                }
                                // A missing message turns into the text "null" through toString.
                                // In that case the internet notice is shown only when the device
                                // is offline, and otherwise nothing is shown.
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!connection.isConnection(this@FollowingScreen)) {
                                        SharedPref.message(
                                            "Success",
                                            getString(R.string.str_please_connect_to_internet_txt)
                                        )
                                    }
                                } else {
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )
                                }
                            }
                        })
                    }
                }
            } else {
                // Offline: undoes the page increment and the isLoading flag set above, so the same
                // page can be requested later.
                isLoading = false
                page--
                if (isFirstTime) {
                    loader.hideDialog()
                } else {
                    findViewById<ProgressBar>(R.id.progressBar_myFollowing).visibility = View.GONE
                }
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
        }
    }

    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch, so only its two buttons
     * close it. It reads following_name, which the item click sets just before.
     */
    private fun followingAlert(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.item_alertpopupdialog_row)
        val alertMessage=dialog.findViewById<AppCompatTextView>(R.id.tv_alretMessage)
        val alertUserName=dialog.findViewById<AppCompatTextView>(R.id.tv_alertUserName)
        val alertCancel=dialog.findViewById<AppCompatButton>(R.id.btn_alertCancel)
        val alertUnFollow=dialog.findViewById<AppCompatButton>(R.id.btn_alertOk)
        alertMessage.text=getString(R.string.str_are_you_sure_you_want_to_unfollow_txt)
        alertUserName.text=following_name
        dialog.show()
        alertCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The request starts before the dialog closes; the loader shown by unFollowService covers
        // the screen until the server answers.
        alertUnFollow.setOnClickListener {
            unFollowService()
            dialog.dismiss()
        }
    }

    /**
     * Uses following_id and position_list from the last item click, and does nothing without a
     * stored token. The loader is shown before the connection check, so both branches hide it.
     */
    private fun unFollowService() {
        if ((SharedPref.getString(SharedPref.token)!=""&&SharedPref.getString(SharedPref.token)!="null"&&SharedPref.getString(SharedPref.token)!=null)){
            loader.showDialog(this)
        if (connection.isConnection(this)) {
            val client: ApiService? =
                AppController.clientInstance?.apiService
            if (client != null) {
                val call: Call<UnFollowResponse> =
                    client.unFollowResponse(
                        following_id,
                        SharedPref.getString(SharedPref.token).toString()
                    )
                if (call != null) {
                    call.enqueue(object : CustomCallback<UnFollowResponse>() {
                        override fun onCustomResponse(
                            call: Call<UnFollowResponse>,
                            response: Response<UnFollowResponse>
                        ) {
                            loader.hideDialog()
                            // A non-successful response only hides the loader; the list and the
                            // cache stay unchanged.
                            if (response.isSuccessful) {
                                // The row is removed by the stored index. The cache is then
                                // rewritten with the first page of what is left, since a start
                                // shows the cache as page 1 and pages on from there.
                                Constants.followingList.removeAt(position_list)
                                val userFollowing=FollowingResponse()
                                userFollowing.error=false
                                userFollowing.data=Constants.followingList.take(Constants.limitData)
                                val userFollowingDetail = Gson().toJson(userFollowing)
                                SharedPref.setString(SharedPref.userFollowingData, userFollowingDetail)
                                // This animates the removal of the row at the same index that was
                                // taken out of followingList; the rows below rebind to their new positions.
                                followingAdapter?.notifyItemRemoved(position_list)
                                // For example, with five rows and index 1 removed, four rows
                                // remain, so positions 1 to 3 are rebound.
                                followingAdapter?.notifyItemRangeChanged(position_list, Constants.followingList.size - position_list)
                                if (Constants.followingList.isEmpty()) {
                                    findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<AppCompatTextView>(R.id.tv_noFollowingData).visibility =
                                        View.GONE
                                }
                                // Runs only after a successful unfollow. It sets the shared
                                // editProfileStatus flag before the BaseActivity calls that
                                // follow.
                                Constants.editProfileStatus = true
                                userProfileResponse()
                                followingServiceInBaseActivity()
                                followerServiceInBaseActivity()
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<UnFollowResponse>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            loader.hideDialog()
                            // Same rule as the following request: a missing message becomes "null"
                            // and leads only to the internet notice, and only when offline.
                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@FollowingScreen)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else {
                                SharedPref.message(
                                    "Error",
                                    errorResponse.data?.message.toString()
                                )

                            }
                        }
                    })
                }
            }
        } else {
            // Offline: the loader shown above is hidden and the internet notice appears; no
            // request is made.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
        }
    }

    /**
     * Wraps the shared list in the adapter and routes its clicks by the clickOn tag. "itemview"
     * stores the row's index, id and name and opens the unfollow confirmation. "userImage" opens
     * the profile for that row's username. "unFollow" does nothing here.
     */
    private fun setAdapter() {
        followingAdapter = FollowingAdapter(Constants.followingList,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    if (clickOn.equals("itemview")){
                        position_list=position
                        following_id=Constants.followingList[position].followingId.toString()
                        following_name=Constants.followingList[position].name.toString()
                        followingAlert()
                    }else if (clickOn.equals("userImage")){
                        userName=Constants.followingList[position].username.toString()
                        // An empty username skips opening the profile screen; otherwise the name
                        // is passed under Constants.USERNAME.
                        if (userName!=""){
                            startActivity(Intent(this@FollowingScreen,
                                UserProfileScreen::class.java).putExtras(bundleOf(Constants.USERNAME to userName)
                            ))
                        }

                    }else if (clickOn.equals("unFollow")){

                    }

                }
            })
        findViewById<RecyclerView>(R.id.rv_userFollowing).adapter=followingAdapter
    }
}
