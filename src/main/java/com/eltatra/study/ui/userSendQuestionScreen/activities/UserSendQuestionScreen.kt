/*
 * Shows the questions a given user has sent, loading them from the server one page at a time as
 * the list is scrolled and opening a question's answer screen on tap. The username comes from the
 * launching intent and forms the request path, while page and offset select each slice. Each
 * successful page is appended to userQuestionList and pushed to the adapter. isLoading blocks
 * overlapping requests and stays true once a short or empty page arrives, which stops further
 * paging. Failed or offline requests undo the page increment, so a later scroll asks for the same
 * page again.
 */
package com.eltatra.study.ui.userSendQuestionScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponse
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.ui.userSendQuestionScreen.adapter.UserSendQuestionAdapter
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

class UserSendQuestionScreen : BaseActivity() {
    var userQuestionAdapter: UserSendQuestionAdapter? = null
    var userName: String = ""
    var userQuestionList: List<UserSendQuestionResponseData> = emptyList()
    var page=1
    /**
     * Offset of the first item of the current page; with a limit of 10, page 1 gives 0 and page 3
     * gives 20. It must be recomputed whenever page changes.
     */
    var offset= (page * Constants.limitData) - Constants.limitData
    /**
     * True while a request is in flight, and left true for good once the last page has been seen.
     */
    private var isLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_send_question_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_title).text=getString(R.string.str_user_send_question_title_txt)
        findViewById<RecyclerView>(R.id.rv_userSendQuestion).layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        setAdapter()
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        // The activity must be started with extras; a missing username falls back to an empty
        // string.
        val bundle = intent.extras!!
        userName  = bundle.getString(Constants.USERNAME,"")

        // The first page uses the full-screen loader, and later pages use the inline progress bar.
        userSendQuestionService(true)

        findViewById<RecyclerView>(R.id.rv_userSendQuestion).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll-state change requests the next page when none is loading, not only
                // reaching the end of the list.
                if(!isLoading) {
                    loadMore()
                }

            }
        })

    }


    private fun loadMore() {
        // The page number is advanced before the request, and the failure and offline paths step
        // it back.
        page++
        offset =( page * Constants.limitData) - Constants.limitData
        userSendQuestionService(false)
    }

    private fun userSendQuestionService(showLoader:Boolean) {
        if(showLoader){
            loader.showDialog(this)
        }else{
            findViewById<ProgressBar>(R.id.progressBar_userSendQuestion).visibility=View.VISIBLE
        }
        // This is set before the connectivity check, so a scroll during the request cannot start
        // another one.
        isLoading=true

        if (connection.isConnection(this)) {
            val call = AppController.getClientInstance()?.apiService?.userSendQuestionResponse("profile/$userName/questions",Constants.limitData.toString(),offset.toString())
            call?.enqueue(object : CustomCallback<UserSendQuestionResponse>() {
                override fun onCustomResponse(
                    call: Call<UserSendQuestionResponse>,
                    response: Response<UserSendQuestionResponse>
                ) {
                    if(showLoader){
                        loader.hideDialog()
                    }else{
                        findViewById<ProgressBar>(R.id.progressBar_userSendQuestion).visibility=View.GONE
                    }
                    isLoading=false
                    if (response.isSuccessful) {

                        if(response.body()?.data?.size!! >0) {
                            findViewById<AppCompatTextView>(R.id.tv_noUserQuestion).visibility=View.GONE
                            // A page shorter than the limit is the last one, so isLoading stays
                            // true and scrolling asks for nothing more.
                            if(response.body()!!.data!!.size< Constants.limitData){
                                isLoading=true
                            }
                            // This builds a new list with the page appended. The click handler
                            // reads this field, so its positions match the adapter's rows.
                            userQuestionList += response.body()!!.data!!

                            userQuestionAdapter?.setList(userQuestionList)
                        }else{
                            // An empty page ends paging.
                            isLoading=true
                            // The empty-state text appears only when no page has ever loaded, not
                            // when a later page comes back empty.
                            if(userQuestionList.isEmpty()){
                                findViewById<AppCompatTextView>(R.id.tv_noUserQuestion).visibility=View.VISIBLE
                            }
                         }
                    }

                }

                override fun onCustomFailure(
                    call: Call<UserSendQuestionResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    // The page did not load, so the next scroll asks for it again.
                    isLoading=false
                    page--
                    if(showLoader){
                        loader.hideDialog()
                    }else{
                        findViewById<ProgressBar>(R.id.progressBar_userSendQuestion).visibility=View.GONE
                    }

                    // A missing message becomes the text "null" in the template, so this branch
                    // covers errors that carry no server message. It warns only if the device is
                    // offline; otherwise nothing is shown.
                    if ("${errorResponse.data?.message}" == "null")
                    {
                        if (!connection.isConnection(this@UserSendQuestionScreen)) {
                            SharedPref.message("Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }

                    }else{
                        SharedPref.message("Error","${errorResponse.data?.message}")
                    }

                }

            })

        }
        else {
            // With no connection, this undoes the page advance and clears the loading state just
            // as a failed request does.
            isLoading=false
            page--
            if(showLoader){
                loader.hideDialog()
            }else{
                findViewById<ProgressBar>(R.id.progressBar_userSendQuestion).visibility=View.GONE
            }
            SharedPref.message("Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )

        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    private fun setAdapter() {
       // The adapter starts with the empty list and is later given each grown list. A click opens
       // the answer screen with the tapped question's id passed as a string.
       userQuestionAdapter = UserSendQuestionAdapter(userQuestionList,object : MyClickListener{
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                if(clickOn=="itemView"){
                    val intent = Intent(this@UserSendQuestionScreen, UserQuestionanswerScreen::class.java)
                    intent.putExtras(bundleOf(Constants.QUESTION_ID to "${userQuestionList[position].id}"))
                    startActivity(intent)
                }
            }

        })
        findViewById<RecyclerView>(R.id.rv_userSendQuestion).adapter=userQuestionAdapter

    }
}
