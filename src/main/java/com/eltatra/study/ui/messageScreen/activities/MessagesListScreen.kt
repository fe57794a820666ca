/*
 * Lists chat users and opens ChatScreen for the one tapped. On create it shows the user list
 * cached as JSON in SharedPref under messageUserList, or fetches it from the server when no cache
 * exists. chatUserListService puts a non-empty server list into Constants.messageUserList, writes
 * it back to that cache and hands it to the adapter. Reloads also come from a swipe, from a
 * "MyMessage" local broadcast while the screen is started, and from onResume when
 * Constants.sendMesageStatus is set. The click handler reads Constants.messageUserList by
 * position, so that list and the adapter's rows must stay in the same order.
 */
package com.eltatra.study.ui.messageScreen.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.chatUserListResponse.ChatUserListResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.messageScreen.adapter.MessageListAdapter
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_messages_list_screen.*
import retrofit2.Call
import retrofit2.Response

class MessagesListScreen : BaseActivity() {


    /**
     * Null until setChatUserListAdapter runs in onCreate; every later setList goes through ?. and
     * does nothing while it is null.
     */
    var messageListAdapter: MessageListAdapter? = null
    var userName: String = ""

    // Kept in a field so that onStop unregisters the same instance that onStart registered
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Reloads without the loader dialog, so an incoming broadcast refreshes the list
            // quietly.
            chatUserListService(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages_list_screen)


        iv_back.setOnClickListener {
            finish()
        }
        // Must run before the cache branch below, because setList on a null adapter would do
        // nothing and leave the cached list unshown.
        setChatUserListAdapter()
        tv_title.text = getString(R.string.str_profile_message_txt)

        SharedPref.setActivity(this)
        if (Constants.showAd)
            showBannerAdINBaseActivity()

        rv_userMesage.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rf_swipeRefreshMessage.setOnRefreshListener {
            chatUserListService(true)
            // The swipe spinner is stopped straight away rather than when the response arrives;
            // the loader dialog covers the wait instead.
            rf_swipeRefreshMessage.isRefreshing = false
        }

        // Show the cached user list if there is one, otherwise load it from the server
        if (SharedPref.getString(SharedPref.messageUserList) != "" && SharedPref.getString(
                SharedPref.messageUserList
            ) != null
        ) {
            val messageListData = Gson().fromJson(SharedPref.getString(SharedPref.messageUserList), ChatUserListResponse::class.java)
            Constants.messageUserList = listOf()
            // The !! throws a NullPointerException if the cached JSON has no data field, or if
            // Gson returns null for it.
            Constants.messageUserList = messageListData?.data!!
            messageListAdapter?.setList(Constants.messageUserList)
        } else {
            chatUserListService(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after starting the reload, so each time it is set leads to a single
        // silent refresh on the next resume.
        if (Constants.sendMesageStatus) {
            chatUserListService(false)
            Constants.sendMesageStatus = false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun chatUserListService(showDialogBox: Boolean) {
        // A token that is empty, null or the text "null" skips everything: no dialog, no request
        // and no message.
        if (SharedPref.getString(SharedPref.token) != "" &&
            SharedPref.getString(SharedPref.token) != "null" &&
            SharedPref.getString(SharedPref.token) != null
        ) {
            // The dialog is shown before the connection check, so the offline branch below has to
            // hide it again.
            if (showDialogBox)
                loader.showDialog(this@MessagesListScreen)
            if (connection.isConnection(this@MessagesListScreen)) {

                val call =
                    AppController.clientInstance?.apiService?.chatUserListResponse(SharedPref.getString(SharedPref.token).toString())
                if (call != null) {
                    call.enqueue(object : CustomCallback<ChatUserListResponse>() {
                        override fun onCustomResponse(
                            call: Call<ChatUserListResponse>,
                            response: Response<ChatUserListResponse>
                        ) {
                            if (showDialogBox)
                                loader.hideDialog()
                            // A non-2xx response only hides the dialog; nothing is shown to the
                            // user and the current list stays.
                            if (response.isSuccessful) {
                                // body()!! throws if a successful response has no body.
                                if (response.body()!!.data.size > 0) {
                                    tv_noMessageData.visibility = View.GONE
                                    Constants.messageUserList = response.body()!!.data
                                    // The list is wrapped in a fresh ChatUserListResponse with
                                    // error = false and stored under the same key that onCreate
                                    // reads, so the next launch can show it without a request.
                                    val chatUserListResponse = ChatUserListResponse()
                                    chatUserListResponse.error = false
                                    chatUserListResponse.data = Constants.messageUserList
                                    SharedPref.setString(
                                        SharedPref.messageUserList,
                                        Gson().toJson(chatUserListResponse)
                                    )
                                    messageListAdapter?.setList(Constants.messageUserList)


                                } else {
                                    // An empty server list only shows the no-messages label;
                                    // Constants.messageUserList, the cache and the adapter keep
                                    // their old contents.
                                    tv_noMessageData.visibility = View.VISIBLE
                                }
                            }
                        }

                        override fun onCustomFailure(
                            call: Call<ChatUserListResponse>,
                            t: Throwable?,
                            errorResponse: RestError
                        ) {
                            if (showDialogBox)
                                loader.hideDialog()
                            // toString on a null message gives the text "null", so this branch
                            // means the error carried no message. In that case the connect prompt
                            // appears only if the device is now offline; otherwise the failure
                            // passes silently.
                            if (errorResponse.data?.message.toString() == "null") {

                                if (!connection.isConnection(this@MessagesListScreen)) {
                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                                }

                            } else {
                                // A non-empty server message is shown as an error; an empty one
                                // shows nothing.
                                if (errorResponse.data?.message.toString() != "") {
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )
                                }
                            }

                        }

                    })
                }


            } else {
                // Offline: hide the dialog if it was shown and ask the user to connect.
                if (showDialogBox)
                    loader.hideDialog()
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_connect_to_internet_txt)
                )
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Broadcasts with action "MyMessage" reach this screen only between onStart and onStop.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver(), IntentFilter("MyMessage"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver())
    }

    private fun mMessageReceiver(): BroadcastReceiver {
        return messageReceiver
    }
    private fun setChatUserListAdapter() {

        messageListAdapter = MessageListAdapter(Constants.messageUserList, object : MyClickListener {
                override fun onItemClicked(
                    view: View,
                    position: Int,
                    clickOn: String
                ) {
                    when (clickOn) {
                        "itemview" -> {


                                // Constants.sendMessage is set before ChatScreen starts.
                                Constants.sendMessage = true
                               // The name, user id and inbox id are read from
                               // Constants.messageUserList at the tapped position, not from the
                               // adapter, so both lists must hold the same entries in the same
                               // order.
                               val intent = Intent(this@MessagesListScreen, ChatScreen::class.java).putExtras(
                                    bundleOf(
                                        Constants.USERNAME to Constants.messageUserList[position].name,
                                        Constants.USERID to Constants.messageUserList[position].user_id,
                                        Constants.INBOXID to Constants.messageUserList[position].id
                                    )
                                )
                            startActivity(intent)
                        }

                    }
                }

            })

        rv_userMesage.adapter = messageListAdapter

    }
}
