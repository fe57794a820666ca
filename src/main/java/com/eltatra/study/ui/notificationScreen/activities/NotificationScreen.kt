/*
 * Shows the signed-in user's notifications in a paged list that loads more as the user scrolls to
 * the bottom. On first open it uses the list cached as JSON in SharedPref; only when no cache
 * exists does it ask the server for page one. Every fetch goes through notificationService, which
 * reads the offsetData set beforehand by the refresh listener, loadMore or the broadcast receiver.
 * Results are stored in the shared Constants.notificationList, which the adapter displays and the
 * click handler reads by position. Tapping an item marks it read, saves the list back to the cache
 * and opens a screen chosen by the item's activityType.
 */
package com.eltatra.study.ui.notificationScreen.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.NotificationResponse.NotificationResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.notificationScreen.adapter.NotificationAdapter
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_notification_screen.*
import retrofit2.Call
import retrofit2.Response

class NotificationScreen : BaseActivity() {
    /**
     * One-based page counter; offsetData is always derived from it before a request is made.
     */
    var page = 1
    /**
     * Zero-based row offset sent to the server, so page 1 gives 0 and page 3 with a limit of 10
     * gives 20.
     */
    var offsetData = page * Constants.limitData - Constants.limitData
    var notificationAdapter: NotificationAdapter? = null
    /**
     * Guards against paging: while true, reaching the bottom does not request another page. It is
     * also left true once a short or empty page shows there is nothing more to load.
     */
    var isLoading = false
    var layoutManager: LinearLayoutManager? = null
    /**
     * Built once per activity so that the same receiver object is registered in onResume and
     * unregistered in onPause and onStop.
     */
    private val messageReceiver = mMessageReceiver()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_screen)
        rv_notification.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Kept so other code can read scroll positions without casting the RecyclerView's manager
        // each time.
        layoutManager = rv_notification.layoutManager as LinearLayoutManager?
        iv_back.setOnClickListener {
            finish()
        }
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }
        // Binds an adapter right away so the list is attached before any cached or fetched data
        // arrives.
        setNotificationAdapter()
        // A pull-to-refresh returns to page 1, and the offset of 0 makes the response replace the
        // list and the cache instead of appending.
        refresh_notification.setOnRefreshListener {
            page = 1
            offsetData = page * Constants.limitData - Constants.limitData
            notificationService(true)
            isLoading = false
            refresh_notification.isRefreshing = false
        }
        tv_title.text = getString(R.string.str_notification_txt)
        SharedPref.setActivity(this)
        // Nested scrolling is off because the NestedScrollView, not the RecyclerView, does the
        // scrolling that triggers paging.
        rv_notification.isNestedScrollingEnabled = false
        nested_scrollNotification.isScrollbarFadingEnabled = false
        nested_scrollNotification.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight)) {
                if (!isLoading) {
                    loadMore()
                }
            }
        }
        // Both empty and null cache values fall through to a network load with the dialog loader.
        if (SharedPref.getString(SharedPref.notificationData) != "" && SharedPref.getString(
                SharedPref.notificationData
            ) != null
        ) {
            val notificationResponse = Gson().fromJson(
                SharedPref.getString(SharedPref.notificationData),
                NotificationResponse::class.java
            )
            Constants.notificationList = emptyList()
            // The cached list replaces the shared list, and a fresh adapter is built over it
            // below.
            Constants.notificationList = notificationResponse?.data!!
            if (Constants.notificationList.isEmpty()) {
                setNotificationAdapter()
                tv_noNotificationData.visibility = View.VISIBLE
                // An empty cache blocks further paging, because there is nothing after an empty
                // first page.
                isLoading = true

            } else {
                setNotificationAdapter()
                // A cached list shorter than one page means the server had no more rows, so paging
                // is blocked.
                if (Constants.notificationList.size < Constants.limitData) {
                    isLoading = true
                }
                tv_noNotificationData.visibility = View.GONE
            }
        } else {
            notificationService(true)
        }
    }

    private fun loadMore() {
        // Moves to the next page and recomputes the offset from it; notificationService sends
        // whatever offsetData holds.
        page += 1
        offsetData = page * Constants.limitData - Constants.limitData

        notificationService(false)
    }

    fun notificationService(loaderStatus: Boolean) {
        // Requests are made only when a token is stored, so the literal text "null" is rejected as
        // well as empty and null values.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(
                SharedPref.token
            ) != "null" && SharedPref.getString(
                SharedPref.token
            ) != null
        ) {
            // loaderStatus picks the blocking dialog for first-page loads and the inline progress
            // bar for later pages.
            if (loaderStatus) {
                loader.showDialog(this)
            } else {
                progressBarNotification.visibility = View.VISIBLE
            }
            // Set before the request so repeated scroll events at the bottom do not start parallel
            // requests.
            isLoading = true
            if (connection.isConnection(this)) {
                AppController.clientInstance?.apiService?.notificaionResponse(
                    SharedPref.getString(
                        SharedPref.token
                    ).toString(),
                    Constants.limitData.toString(),
                    offsetData.toString()
                )
                    ?.enqueue(object : CustomCallback<NotificationResponse?>() {
                        override fun onCustomResponse(
                            call: Call<NotificationResponse?>,
                            response: Response<NotificationResponse?>
                        ) {
                            isLoading = false
                            if (loaderStatus) {
                                loader.hideDialog()
                            } else {
                                progressBarNotification.visibility = View.GONE
                            }
                            if (response.isSuccessful) {
                                if (response.body()?.data!!.size > 0) {
                                    tv_noNotificationData.visibility = View.GONE
                                    // A page shorter than limitData is the last one, so paging
                                    // stops after it.
                                    if (response.body()?.data!!.size < Constants.limitData) {
                                        isLoading = true
                                    }
                                    // An offset of 0 means page 1, so the shared list is cleared
                                    // and then rebuilt from this response alone.
                                    if (offsetData == 0) {
                                        Constants.notificationList = emptyList()
                                    }
                                    Constants.notificationList =
                                        Constants.notificationList + response.body()!!.data!!
                                    // Only the first page is written to the cache, so a later
                                    // cached open shows just that page and can page on from there.
                                    if (offsetData == 0) {
                                        val notificationResponse = NotificationResponse()
                                        notificationResponse.error = false
                                        notificationResponse.data = Constants.notificationList
                                        SharedPref.setString(
                                            SharedPref.notificationData, Gson().toJson(
                                                notificationResponse
                                            )
                                        )
                                        if (notificationAdapter != null) {
                                            // Page 1 replaces the adapter's rows, while later
                                            // pages are appended through setList with their count.
                                            notificationAdapter?.swipeToRefresh(response.body()!!.data!!)
                                        }
                                    } else {
                                        if (notificationAdapter != null) {
                                            notificationAdapter?.setList(
                                                response.body()!!.data!!, response.body()!!.data!!.size
                                            )
                                        }
                                    }
                                } else {
                                    // An empty page ends paging. The empty-state text shows only
                                    // if nothing was loaded before.
                                    isLoading = true
                                    if (Constants.notificationList.isEmpty()) {
                                        tv_noNotificationData.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<NotificationResponse?>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            // The page did not load, so the next scroll asks for it again.
                            isLoading = false
                            // Rolls the page counter back so the next loadMore asks for the same
                            // page again.
                            page--
                            if (loaderStatus) {
                                loader.hideDialog()
                            } else {
                                progressBarNotification.visibility = View.GONE
                            }
                            // A missing server message becomes the string "null" through toString.
                            // In that case the user is only told something if the device is
                            // offline.
                            if (errorResponse.data?.message.toString() == "null") {
                                if (!connection.isConnection(this@NotificationScreen)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }
                            } else if (errorResponse.data?.message.toString() != "") {
                                SharedPref.message(
                                    "Error",
                                    errorResponse.data?.message.toString()
                                )
                            }
                        }
                    })
            } else {
                // No connection means no request was sent, so the loading state and page counter
                // are undone the same way as on failure.
                isLoading = false
                page--
                if (loaderStatus) {
                    loader.hideDialog()
                } else {
                    progressBarNotification.visibility = View.GONE
                }
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The broadcast receiver checks this name and reloads only while it matches this screen.
        Constants.currentActivityName = "NotificationScreen"
        // Listens for local broadcasts with the action "MyData" only while the screen is resumed.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter("MyData"))
    }

    private fun setNotificationAdapter() {
        // The adapter holds the list passed at creation; clicks always index
        // Constants.notificationList by position.
        notificationAdapter =
            NotificationAdapter(Constants.notificationList, object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    when (clickOn) {
                        "itemView" -> {
                            // An unread item ("N") is reported as read, flipped to "Y" locally and
                            // redrawn. The whole list is then saved back to the cache so the read
                            // state survives the next cached load.
                            if (Constants.notificationList[position].isRead == "N") {
                                readNotification(Constants.notificationList[position].id.toString())
                                Constants.notificationList[position].isRead = "Y"
                                notificationAdapter?.setListChangeData(position)
                                val notificationResponse =
                                    NotificationResponse()
                                notificationResponse.error = false
                                notificationResponse.data = Constants.notificationList
                                SharedPref.setString(
                                    SharedPref.notificationData,
                                    Gson().toJson(notificationResponse)
                                )
                            }
                            // Types 2, 3, 4, 5, 7, 8 and 9 open the question screen, with the
                            // item's activityItemId passed as the question id.
                            if (Constants.notificationList[position].activityType == "2" || Constants.notificationList[position].activityType == "3"
                                || Constants.notificationList[position].activityType == "4" || Constants.notificationList[position].activityType == "5" || Constants.notificationList[position].activityType == "7"
                                || Constants.notificationList[position].activityType == "8" || Constants.notificationList[position].activityType == "9"
                            ) {
                                val questionAnswerScreenIntent =
                                    Intent(
                                        this@NotificationScreen,
                                        UserQuestionanswerScreen::class.java
                                    )
                                questionAnswerScreenIntent.putExtras(
                                    bundleOf(
                                        Constants.QUESTION_ID to Constants.notificationList[position].activityItemId
                                    )
                                )
                                startActivity(questionAnswerScreenIntent)
                            } else if (Constants.notificationList[position].activityType == "1" || Constants.notificationList[position].activityType == "6") {
                                Constants.notification = true
                                finish()
                            } else if (Constants.notificationList[position].activityType == "12") {
                                val challengesScreenIntent =
                                    Intent(this@NotificationScreen, ChallengesScreen::class.java)
                                startActivity(challengesScreenIntent)
                            } else if (Constants.notificationList[position].activityType == "11") {
                                val followerScreenIntent =
                                    Intent(this@NotificationScreen, FollowerActivity::class.java)
                                startActivity(followerScreenIntent)
                            } else if (Constants.notificationList[position].activityType == "10") {
                                Constants.sendMessage = true
                                val chatScreenIntent =
                                    Intent(this@NotificationScreen, ChatScreen::class.java)
                                chatScreenIntent.putExtras(
                                    bundleOf(
                                        Constants.USERNAME to Constants.notificationList[position].name,
                                        Constants.USERID to Constants.notificationList[position].activityUid,
                                        Constants.INBOXID to Constants.notificationList[position].activityItemId

                                    )
                                )
                                startActivity(chatScreenIntent)
                            }
                        }
                    }
                }
            })
        rv_notification.adapter = notificationAdapter
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in both onPause and onStop pairs with the registration made on every
        // onResume.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(messageReceiver)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(messageReceiver)
    }

    /**
     *  Receiver that reloads the first page of notifications while this screen is the current one.
     */
    private fun mMessageReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // When the check passes, page 1 is reloaded with the inline progress bar instead
                // of the dialog, and its zero offset replaces the list and the cache.
                if (Constants.currentActivityName == "NotificationScreen") {
                    page = 1
                    offsetData = page * Constants.limitData - Constants.limitData
                    notificationService(false)
                }
            }
        }
    }
}
