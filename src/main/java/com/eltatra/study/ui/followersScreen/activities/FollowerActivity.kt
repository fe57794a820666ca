/*
 * Shows the signed-in user's followers as a two-column grid, loaded from the server one page at a
 * time. On create, the shared Constants.followerList is filled from a first page cached in
 * SharedPref if one exists; otherwise page one is requested. Later pages come from scrolling
 * through loadMore, and swipe-to-refresh clears the list and starts again at page one. The
 * isLoading flag gates paging: it is true while a request is pending, and it stays true once a
 * short or empty page shows there is nothing more. Tapping a follower opens a confirmation dialog
 * that leads to followService, and tapping the image opens that user's profile.
 */
package com.eltatra.study.ui.followersScreen.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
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
import com.eltatra.study.network.response.followResponse.FollowResponse
import com.eltatra.study.network.response.followerResponse.FollowerResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.followersScreen.adapter.FollowerAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_follower.*
import retrofit2.Call

class FollowerActivity : BaseActivity() {

    /**
     * Created in setAdapter. Until then, the null-safe setList calls do nothing.
     */
    var followerAdapter: FollowerAdapter? = null
    /**
     * True while a request runs and also after the last page has arrived, so further scrolling no
     * longer calls loadMore.
     */
    var isLoading = false
    /**
     * Set from the tapped row just before followerAlert opens, and read by followService once the
     * user confirms.
     */
    var follower_id: String = ""
    var follower_name: String = ""
    var userName = ""

    var notificationIdForService = ""
    /**
     * page is 1-based. offset is the 0-based index of that page's first item. With limitData 10,
     * page 1 gives offset 0 and page 3 gives 20. offset is what gets sent, so it must be
     * recomputed every time page changes.
     */
    var page = 1
    var offset = page * Constants.limitData - Constants.limitData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follower)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        SharedPref.setActivity(this@FollowerActivity)
        tv_title.text = getString(R.string.str_followers_txt)
        // Two columns per row.
        rv_userFollower.layoutManager = GridLayoutManager(this@FollowerActivity, 2)

        // The adapter must exist before the cached-page branch and the network callbacks below
        // push lists into it.
        setAdapter()

        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        // Opened from a notification, the intent carries its id, and that notification is marked read.
        if (intent.hasExtra(Constants.NOTIFICATIONID)) {
            notificationIdForService = intent.extras!!.getString(Constants.NOTIFICATIONID, "")
            if (notificationIdForService != "") {
                readNotification(notificationIdForService)
            }
        }

        // The list and adapter are emptied first, so the page-one result, which is appended in the
        // callback, does not land after the old rows. Resetting to page 1 makes offset 0, so that
        // page is also re-cached. isRefreshing is cleared at once because the blocking loader
        // shows progress instead.
        refresh_followerList.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                Constants.followerList = emptyList()
                followerAdapter?.setList(Constants.followerList)
                page = 1
                offset = page * Constants.limitData - Constants.limitData
                followerService(true)
                refresh_followerList.isRefreshing = false
            }
        })

        // The saved value is the JSON of the first page, written by followerService when offset is
        // 0. An empty string, the text "null" or null counts as no cache, and page one is fetched
        // instead.
        if (
            SharedPref.getString(SharedPref.userFollowerData) != "" && SharedPref.getString(SharedPref.userFollowerData) != "null" &&
            SharedPref.getString(SharedPref.userFollowerData) != null
        ) {

            val response = Gson().fromJson(
                SharedPref.getString(SharedPref.userFollowerData),
                FollowerResponse::class.java
            )
            Constants.followerList = emptyList()
            // The cached page replaces the shared list rather than being appended. page stays 1,
            // so the first scroll requests page 2 at offset limitData.
            Constants.followerList = response.data!!
            // An empty cached page shows the empty-state label, and isLoading is set so no paging
            // is attempted.
            if (Constants.followerList.isEmpty()) {
                isLoading = true
                tv_noFollowerData.visibility = View.VISIBLE
            } else {
                // A page shorter than limitData, for example 7 items when the limit is 10, is
                // taken as the last page, so paging stops.
                if (Constants.followerList.size < Constants.limitData) {
                    isLoading = true
                }
                tv_noFollowerData.visibility = View.GONE
                followerAdapter?.setList(Constants.followerList)
            }
        } else {
            followerService(true)
        }
        // Fetch the next page whenever the list is scrolled and no request is pending
        rv_userFollower.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This fires on every scroll state change (dragging, settling, idle). The
                // isLoading = true set inside followerService blocks repeat calls until that
                // request finishes.
                if (!isLoading) {
                    loadMore()
                }
            }
        })
    }

    /**
     * Moves to the next page and recomputes its offset. followerService(false) shows the inline
     * progress bar instead of the blocking dialog.
     */
    private fun loadMore() {
        page++
        offset = page * Constants.limitData - Constants.limitData
        followerService(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Without a token it returns before showing anything, leaving page and isLoading untouched.
     * isLoader selects the blocking dialog (first load and refresh) or the inline progress bar
     * (paging). The request carries limitData and the current offset.
     */
    private fun followerService(isLoader: Boolean) {
        if (SharedPref.getString(SharedPref.token) == "" || SharedPref.getString(SharedPref.token) == "null" ||
            SharedPref.getString(SharedPref.token) == null
        ) {
            return
        }
        if (isLoader) {
            getLoader().showDialog(this@FollowerActivity)
        } else {
            progressBar_myFollower.visibility = View.VISIBLE
        }
        // Set before the call goes out, so scroll events during the wait cannot start a second
        // page.
        isLoading = true

        if (getConnection().isConnection(this@FollowerActivity)) {
            val apiService = AppController.clientInstance?.apiService
            apiService?.followerResponse(
                SharedPref.getString(SharedPref.token).toString(),
                Constants.limitData.toString(),
                offset.toString()
            )
                ?.enqueue(object : CustomCallback<FollowerResponse>() {
                    override fun onCustomResponse(
                        call: Call<FollowerResponse>, response: retrofit2.Response<FollowerResponse>
                    ) {
                        // Cleared first, then set back to true below when the page is short or
                        // empty.
                        isLoading = false
                        if (isLoader) {
                            getLoader().hideDialog()
                        } else {
                            progressBar_myFollower.visibility = View.GONE
                        }
                        if (response.isSuccessful) {
                            if (response.body()!!.data!!.size > 0) {
                                tv_noFollowerData.visibility = View.GONE
                                // Only the page at offset 0 is cached. It is wrapped in a fresh
                                // FollowerResponse with error false, so a later onCreate can show
                                // it without a request.
                                if (offset == 0) {
                                    val followerData = FollowerResponse()
                                    followerData.error = false
                                    followerData.data = response.body()!!.data!!
                                    SharedPref.setString(SharedPref.userFollowerData, Gson().toJson(followerData))
                                }
                                if (response.body()!!.data!!.size < Constants.limitData) {
                                    isLoading = true
                                }
                                // Concatenation builds a new list holding the old rows followed by
                                // the new page, and the whole list is handed to the adapter.
                                Constants.followerList = Constants.followerList +
                                        response.body()!!.data!!
                                followerAdapter?.setList(Constants.followerList)
                            } else {
                                // An empty page means the end has been reached. The empty-state
                                // label appears only when no rows are shown at all, so an empty
                                // later page leaves existing rows in place.
                                isLoading = true
                                if (Constants.followerList.isEmpty()) {
                                    tv_noFollowerData.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<FollowerResponse>, t: Throwable?, errorResponse: RestError
                    ) {
                        // The page did not load, so the next scroll asks for it again.
                        isLoading = false
                        page--
                        if (isLoader) {
                            getLoader().hideDialog()
                        } else {
                            progressBar_myFollower.visibility = View.GONE
                        }
                        // A RestError with no message turns into the text "null" here. In that
                        // case the no-internet message appears only if the device is offline, and
                        // otherwise nothing is shown. A real server message is shown under the
                        // "Error" title.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!getConnection().isConnection(this@FollowerActivity)) {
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
        } else {
            // Offline before sending: the same rollback as a failed request, so the next scroll
            // retries the same page, and whichever loader was opened above is closed.
            isLoading = false
            page--
            if (isLoader) {
                getLoader().hideDialog()
            } else {
                progressBar_myFollower.visibility = View.GONE
            }
            SharedPref.message(
                "Success", getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }


    /**
     * Sends follower_id with the token and always uses the blocking loader. On success it sets
     * Constants.editProfileStatus and calls userProfileResponse, followerServiceInBaseActivity and
     * followingServiceInBaseActivity from BaseActivity. This screen's own list is not reloaded.
     */
    private fun followService() {
        if (SharedPref.getString(SharedPref.token) == "" || SharedPref.getString(SharedPref.token) == "null" ||
            SharedPref.getString(SharedPref.token) == null
        ) {
            return
        }
        getLoader().showDialog(this@FollowerActivity)
        if (getConnection().isConnection(this@FollowerActivity)) {
            val apiService = AppController.clientInstance?.apiService
            apiService?.followResponse(
                follower_id,
                SharedPref.getString(SharedPref.token).toString()
            )?.enqueue(object : CustomCallback<FollowResponse>() {
                override fun onCustomResponse(
                    call: Call<FollowResponse>, response: retrofit2.Response<FollowResponse>
                ) {
                    getLoader().hideDialog()
                    if (response.isSuccessful) {
                        Constants.editProfileStatus = true
                        userProfileResponse()
                        followerServiceInBaseActivity()
                        followingServiceInBaseActivity()
                    }
                }

                override fun onCustomFailure(
                    call: Call<FollowResponse>, t: Throwable?, errorResponse: RestError
                ) {
                    getLoader().hideDialog()
                    // Same message rule as in followerService: with no server message, the
                    // no-internet text appears only when offline.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!getConnection().isConnection(this@FollowerActivity)) {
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
        } else {
            getLoader().hideDialog()
            SharedPref.message(
                "Success", getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }


    /**
     * Builds a confirmation dialog for the row chosen in setAdapter, showing follower_name. OK
     * starts followService and then dismisses the dialog, and the request continues after the
     * dialog is gone.
     */
    private fun followerAlert() {

        val dialog = Dialog(this@FollowerActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside touches do not close it, so only the two buttons can.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.item_alertpopupdialog_row)
        val tv_alretMessage = dialog.findViewById<AppCompatTextView>(R.id.tv_alretMessage)
        val btn_alertCancel = dialog.findViewById<AppCompatButton>(R.id.btn_alertCancel)
        val tv_alertUserName = dialog.findViewById<AppCompatTextView>(R.id.tv_alertUserName)
        val btn_alertOk = dialog.findViewById<AppCompatButton>(R.id.btn_alertOk)
        tv_alretMessage.text = getString(R.string.str_are_you_sure_you_want_to_follow_txt)
        tv_alertUserName.text = follower_name
        dialog.show()
        btn_alertCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        btn_alertOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                followService()
                dialog.dismiss()
            }
        })
    }

    /**
     * The adapter receives Constants.followerList as it is at creation, and later changes reach it
     * only through setList. Click positions index Constants.followerList, so that list must match
     * the one last passed to setList. The clickOn string tells a row tap ("itemview") from an
     * image tap ("userImage"), and any other value is ignored.
     */
    private fun setAdapter() {
        followerAdapter = FollowerAdapter(
            Constants.followerList,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    if (clickOn == "itemview") {
                        follower_id = Constants.followerList[position].followerId.toString()
                        follower_name =
                            Constants.followerList[position].name.toString()
                        followerAlert()
                    } else if (clickOn == "userImage") {
                        userName = Constants.followerList[position].username.toString()
                        // An empty username opens nothing. Otherwise the username is passed to the
                        // profile screen under Constants.USERNAME.
                        if (userName != "") {
                            startActivity(
                                Intent(
                                    this@FollowerActivity,
                                    UserProfileScreen::class.java
                                ).putExtras(bundleOf(Constants.USERNAME to userName))
                            )
                        }
                    }
                }
            }
        )
        rv_userFollower.adapter = followerAdapter
    }

}
