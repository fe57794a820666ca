/*
 * Lists one user's answers for one subject, loading them page by page from
 * "profile/<userName>/answers/<subjectId>" with limit and offset values. onCreate reads the user
 * name and subject id from the intent extras, sets up the adapter, then requests the first page
 * with a full-screen loader. Later pages come from the scroll listener and show an inline progress
 * bar instead. The shared isLoading flag blocks overlapping requests and stays true once a short
 * or empty page arrives, which ends paging. Tapping a row opens the question-answer screen for
 * that question.
 */
package com.eltatra.study.ui.userSendAnswerScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponse
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.ui.userSendAnswerScreen.adapter.UserSendAnswerAdapter
import com.eltatra.study.utils.Constants.Companion.QUESTION_ID
import com.eltatra.study.utils.Constants.Companion.SUBJECTID
import com.eltatra.study.utils.Constants.Companion.USERNAME
import com.eltatra.study.utils.Constants.Companion.limitData
import com.eltatra.study.utils.Constants.Companion.showAd
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_user_send_answer.*

import retrofit2.Call
import retrofit2.Response

class UserSendAnswerScreen : BaseActivity() {
 var userSendAnswerAdapter: UserSendAnswerAdapter? = null
 var page=1
 /**
  * This is the zero-based index of the first row of the current page, so it starts at 0 for page
  * 1.
  */
 private var offset:Int=(page*limitData) - limitData
 var userName = ""
 var subjectId = ""
 /**
  * Holds every page received so far, and the adapter is handed the grown list after each page.
  */
 var userSendAnswerList: List<UserSendAnswerResponseData> = emptyList()
 /**
  * True while a request is running, and left true after the last page so loadMore is no longer
  * called.
  */
 private var isLoading = false

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  setContentView(R.layout.activity_user_send_answer)
  iv_back.setOnClickListener {
   finish()
  }
  tv_title.text = getString(R.string.str_answers_txt)
  SharedPref.setActivity(this)
  rv_userSendAnswer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
  setUserAnswerAdapter()
  if (showAd){
   showBannerAdINBaseActivity()
  }
  // The intent must carry extras or this throws. Missing keys fall back to empty strings.
  val bundle = intent.extras!!
  userName = bundle.getString(USERNAME, "")
  subjectId = bundle.getString(SUBJECTID, "")
  userSendAnswerService(true)
  //call on scroll listener when user scroll the screen
  rv_userSendAnswer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
   // This runs on every scroll-state change, not only near the end of the list, so any scroll
   // while idle asks for the next page.
   override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    if (!isLoading) {
     loadMore()
    }
   }
  })
 }

 //Load more function for pagination
 private fun loadMore() {
  // If limitData were 10, page 2 would give offset 10 and page 3 would give offset 20.
  page ++
  offset=(page* limitData) - limitData
  userSendAnswerService(false)
 }

 //call user answer service api
 private fun userSendAnswerService(showLoader: Boolean) {
  // showLoader tells the first load apart from later pages, and each callback uses it again to
  // hide the matching indicator.
  if (showLoader){
   loader.showDialog(this)
  }else{
   progressBar_userSendAnswer.visibility = View.VISIBLE
  }
  // The flag is set before the connectivity check so that a scroll during the request cannot start
  // a second one.
  isLoading= true
  if (connection.isConnection(this)) {
   AppController.getClientInstance()?.apiService?.userSendAnswerResponse(
    "profile/$userName/answers/$subjectId",limitData.toString(),offset.toString())
    ?.enqueue(object : CustomCallback<UserSendAnswerResponse>() {
     override fun onCustomResponse(
      call: Call<UserSendAnswerResponse>,
      response: Response<UserSendAnswerResponse>
     ) {
      if (showLoader){
       loader.hideDialog()
      }else{
       progressBar_userSendAnswer.visibility = View.GONE
      }
      isLoading=false
      if (response.isSuccessful) {
       if (response.body()?.data?.size!! > 0) {
        // A page shorter than limitData is the last one. For example, with a limit of 10, a page
        // of 7 items is appended and paging stops.
        if (response.body()?.data?.size!! < limitData) {
         isLoading=true
        }
        rv_userSendAnswer.visibility = View.VISIBLE
        tv_noSendAnswerAvailable.visibility = View.GONE
        // List is read-only, so += builds a new list, and that new list is what the adapter
        // receives.
        userSendAnswerList += response.body()!!.data!!
        userSendAnswerAdapter?.setList(userSendAnswerList)
       } else {
        // An empty page also ends paging. The empty-state text appears only when nothing has
        // loaded at all, so earlier pages stay visible.
        isLoading=true
        if (userSendAnswerList.isEmpty()) {
         rv_userSendAnswer.visibility = View.GONE
         tv_noSendAnswerAvailable.visibility = View.VISIBLE
        }
       }
      }

     }

     override fun onCustomFailure(
      call: Call<UserSendAnswerResponse>,
      t: Throwable?,
      errorResponse: RestError
     ) {
      // The page did not load, so the next scroll asks for it again.
      isLoading=false
      page--
      if (showLoader){
       loader.hideDialog()
      }else{
       progressBar_userSendAnswer.visibility = View.GONE
      }
      // A null message becomes the string "null" through toString. This branch therefore covers
      // failures without a server message, and shows the offline hint only if the device really is
      // offline.
      if (errorResponse.data?.message.toString() == "null") {
       if (!connection.isConnection(this@UserSendAnswerScreen)) {
        SharedPref.message("Success",getString(
         R.string.str_please_connect_to_internet_txt)
        )
       }
      } else {
       SharedPref.message("Error", errorResponse.data?.message.toString())
      }
     }

    })
  }else{
   // With no connection, the page is rolled back the same way as a failed request, so the next
   // scroll tries it again.
   isLoading=false
   page--
   if (showLoader){
    loader.hideDialog()
   }else{
    progressBar_userSendAnswer.visibility = View.GONE
   }
   SharedPref.message("Success", getString(
    R.string.str_please_connect_to_internet_txt))
  }
 }

 //This is used to set user answer adapter
 private fun setUserAnswerAdapter() {
  userSendAnswerAdapter =
   UserSendAnswerAdapter(userSendAnswerList, object : MyClickListener {
    override fun onItemClicked(view: View, position: Int, clickOn: String) {
     when (clickOn) {
      "itemView" -> {
       // position indexes userSendAnswerList, which is the list last passed to the adapter.
       val intent=Intent(this@UserSendAnswerScreen, UserQuestionanswerScreen::class.java)
       intent.putExtras(bundleOf(
        QUESTION_ID to userSendAnswerList[position].questionId)
       )
       startActivity(intent)
      }
     }
    }
   })
  rv_userSendAnswer.adapter = userSendAnswerAdapter
 }

 override fun onBackPressed() {
  super.onBackPressed()
  finish()
 }

}
