/*
 * Shows one chat conversation and sends new messages in it, using the user name, inbox id and user
 * id passed in the launching intent's extras. When the shared flag Constants.sendMessage is
 * already set, onCreate loads the history through chatMessageService, which adds the inbox's
 * opening message and then hands the rest to setAdapter. The send button calls chatService. On the
 * first successful send it stores the returned inbox id, sets the flag and loads the history; on
 * later sends it appends the message locally. chatList is the list every ChatAdapter here is built
 * on.
 */
package com.eltatra.study.ui.chatScreen.activities

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponse
import com.eltatra.study.network.response.chatMessageListResponse.ChatMessageListResponseMessage
import com.eltatra.study.network.response.chatResponse.ChatResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.chatScreen.adapter.ChatAdapter
import com.eltatra.study.ui.chatScreen.model.ChatModel
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_chat_screen.*
import retrofit2.Call
import retrofit2.Response

class ChatScreen : BaseActivity() {

    /**
     * Backing list for the adapter. Entries are appended in server order, and the last index is
     * used as the scroll target.
     */
    var chatList = ArrayList<ChatModel>()
    lateinit var adapter: ChatAdapter
    var name = ""
    var chat = ""
    /**
     * Appended to "user/inbox/" to form the history request path, and overwritten by the send
     * response when the conversation did not exist yet.
     */
    var inbox_id = ""
    var user_id = ""
    var notificationIdForService = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_screen)

        iv_back.setOnClickListener { finish() }

        SharedPref.setActivity(this)

        val extras = intent.extras

        // The `!!` makes the screen throw if it is started without extras; missing keys fall back
        // to empty strings.
        name = extras!!.getString(Constants.USERNAME, "")
        inbox_id = extras.getString(Constants.INBOXID, "")
        user_id = extras.getString(Constants.USERID, "")

        // Only the screen opened from a notification gets its id, and marks that notification read.
        if (extras.containsKey(Constants.NOTIFICATIONID)){
            notificationIdForService = extras.getString(Constants.NOTIFICATIONID, "")
            if (notificationIdForService != ""){
                readNotification(notificationIdForService)
            }

        }
        tv_title.text = name
        // The history request is enqueued before the adapter is assigned below. That works because
        // the enqueued callback is delivered only after onCreate has finished setting rv_chat's
        // adapter.
        if (Constants.sendMessage){
            chatMessageService()
        }
        rv_chat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ChatAdapter(chatList)
        rv_chat.adapter = adapter

        fab_chat_send.setOnClickListener {
            // Only blank or whitespace-only text is rejected. Accepted text is sent untrimmed.
            if (et_chat.text.toString().trim().isEmpty()){
                SharedPref.message("Success", getString(R.string.str_please_enter_your_message_txt))
            }else{
                chat = et_chat.text.toString()
                chatService()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Posts chat to user_id with the stored token. The loader is shown before the connectivity
     * check and is hidden again on every branch, including success, failure and offline.
     */
    private fun chatService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.chatResponse(SharedPref.getString(SharedPref.token).toString(),user_id,chat)?.enqueue(
                object : CustomCallback<ChatResponse>() {
                    override fun onCustomResponse(
                        call: Call<ChatResponse>,
                        response: Response<ChatResponse>
                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            // Records a successful send in a global flag, whichever branch
                            // follows.
                            Constants.sendMesageStatus = true
                            // For a new conversation the response data becomes the inbox id. The
                            // list is then reloaded from the server instead of the sent message
                            // being appended locally.
                            if (!Constants.sendMessage){
                                inbox_id = response.body()?.data.toString()
                                Constants.sendMessage = true
                                chatMessageService()
                                et_chat.text?.clear()
                            }else {
                                // Builds the local entry from the device clock, using the same
                                // date and time patterns that server timestamps are converted to,
                                // with an empty photo and the stored user id as sender. The text
                                // is read from et_chat before the field is cleared.
                                val calendar = Calendar.getInstance()
                                val simpleDateFormatDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                val strDate = simpleDateFormatDate.format(calendar.time)
                                val simpleDateFormatTime = SimpleDateFormat("HH:mm:ss", Locale.US)
                                val strTime = simpleDateFormatTime.format(calendar.time)
                                val chatString = et_chat.text.toString()
                                val senderId = SharedPref.getString(SharedPref.user_id).toString()
                                val model = ChatModel(chatString, senderId, strDate, strTime,"")
                                adapter.setItem(model)
                                rv_chat.scrollToPosition(chatList.size - 1)
                                // Keeps the keyboard up after sending so the user can type the
                                // next message.
                                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                manager.showSoftInput(et_chat, 0)
                                et_chat.text?.clear()
                                et_chat.requestFocus()
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<ChatResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // A RestError with no data or no message stringifies to "null". In that
                        // case a message is shown only if the device is now offline; otherwise the
                        // failure passes silently.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@ChatScreen)) {
                                SharedPref.message(
                                    "Success", getString(
                                        R.string.str_please_connect_to_internet_txt))
                            }
                        } else {
                            SharedPref.message("Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            loader.hideDialog()
            SharedPref.message(
                "Success", getString(
                    R.string.str_please_connect_to_internet_txt
                )
            )
        }
    }

    private fun chatMessageService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // The inbox id is sent as a path suffix, so an empty id requests "user/inbox/" itself.
            AppController.clientInstance?.apiService?.chatMessagaListResponse("user/inbox/"+inbox_id, SharedPref.getString(SharedPref.token).toString())?.enqueue(
                object : CustomCallback<ChatMessageListResponse>() {
                    override fun onCustomResponse(
                        call: Call<ChatMessageListResponse>,
                        response: Response<ChatMessageListResponse>
                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            // A successful response with null data adds nothing. Otherwise the
                            // inbox record's own message goes in first, ahead of the message list.
                            if (response.body()!!.data != null){
                                // This parser has no explicit Locale, unlike the formatters. The
                                // timestamp is split into a date string and a time string that
                                // ChatModel stores separately.
                                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response.body()?.data?.inbox?.createdAt)
                                val strDate =  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date!!)
                                val strTime =  SimpleDateFormat("HH:mm:ss", Locale.US).format(date)

                                chatList.add(ChatModel(response.body()?.data?.inbox?.message.toString(),response.body()?.data?.inbox?.senderId.toString(),strDate,strTime,response.body()!!.data?.inbox?.photo.toString()))
                                // Throws if data is present but messages is null.
                                setAdapter(response.body()?.data?.messages!!)
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<ChatMessageListResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@ChatScreen)) {
                                SharedPref.message(
                                    "Success", getString(
                                        R.string.str_please_connect_to_internet_txt))
                            }
                        } else {
                            SharedPref.message("Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            loader.hideDialog()
            SharedPref.message(
                "Success", getString(
                    R.string.str_please_connect_to_internet_txt
                )
            )
        }
    }

    /**
     * Converts each server message into a ChatModel, appends it to chatList after anything already
     * there, then rebinds and scrolls to the end. An empty list runs the loop zero times but still
     * rebinds. A createdAt that does not match the pattern raises ParseException and stops the
     * loop partway through.
     */
    @Throws(ParseException::class)
    fun setAdapter(data : List<ChatMessageListResponseMessage>){
        for (i in 0..data.size-1){
            // A null createdAt becomes the text "null" and fails to parse.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.get(i).createdAt.toString())
            val strDate =  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date!!)
            val strTime =  SimpleDateFormat("HH:mm:ss", Locale.US).format(date)

            chatList.add(ChatModel(data.get(i).message.toString(),data.get(i).senderId.toString(),strDate,strTime,data.get(i).photo.toString()))
        }
        // The list is rebound by creating a new adapter rather than notifying the existing one, so
        // the adapter field is replaced as well.
        adapter = ChatAdapter(chatList)
        rv_chat.adapter = adapter
        // With an empty list this scrolls to position -1.
        rv_chat.scrollToPosition(chatList.size - 1)
    }
}
