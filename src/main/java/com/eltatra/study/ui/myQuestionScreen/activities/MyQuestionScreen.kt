/*
 * Lists the questions returned by the questionResponse endpoint for the stored token, one page of
 * limitData rows at a time. The rows live in Constants.myQuestionList, which other code also
 * reads, and the first page is kept as JSON in SharedPref. onCreate either restores that cached
 * page or fetches it; scroll events then call loadMore, which moves page and offset forward before
 * myQuestionService appends the next server page. isLoading gates paging: it is true while a
 * request runs and stays true once a short or empty page marks the end. Tapping a row opens the
 * answer or edit screen and records editQuestionPosition, so that onResume can write an edit back
 * into this list, the cache and the answered and unanswered lists.
 */
package com.eltatra.study.ui.myQuestionScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.editQuestionScreen.activities.EditQuestionScreen
import com.eltatra.study.ui.myQuestionScreen.adapter.MyQuestionAdapter
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.Constants.Companion.limitData
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class MyQuestionScreen : BaseActivity() {
    /**
     * When true, scroll events ask for nothing. It is set during each request and left true once a
     * page shorter than limitData, or an empty page, has arrived.
     */
    var isLoading = false
    var questionAdapter: MyQuestionAdapter? = null
    /**
     * Counts pages from 1. The offset sent to the server is (page - 1) * limitData, so with a
     * limitData of 10, page 3 gives offset 20.
     */
    var page = 1
    /**
     * Computed once here, so every change to page has to recompute it, as the refresh listener and
     * loadMore do.
     */
    var offset: Int = page * limitData - limitData
    /**
     * -1 means no row has been chosen, and changeListData then does nothing.
     */
    var editQuestionPosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_question_screen)
        SharedPref.activity = this
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.str_myquestion_txt)
        // The adapter is built before the list is restored below; both the restore path and the
        // fetch path pass it the current list through setList.
        setAdapter()
        findViewById<RecyclerView>(R.id.rv_myQuestion).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (Constants.showAd)
            showBannerAdINBaseActivity()
        // A refresh goes back to page 1 (offset 0) and starts the request before clearing the
        // list. Retrofit's enqueue delivers the response later on the main thread, so that first
        // page is appended to the emptied list.
        findViewById<SwipeRefreshLayout>(R.id.refresh_myQuestion).setOnRefreshListener {
            page = 1
            offset = page * limitData - limitData
            myQuestionService(true)
            Constants.myQuestionList = listOf()
            questionAdapter?.setList(Constants.myQuestionList)
            findViewById<SwipeRefreshLayout>(R.id.refresh_myQuestion).isRefreshing = false
        }
        // An empty string, null and the literal text "null" all count as no cached data, and then
        // the first page is fetched. Gson writes "null" when it serializes a null value.
        if(SharedPref.getString(SharedPref.myQuestionData) == "" || SharedPref.getString(SharedPref.myQuestionData) == null || SharedPref.getString(SharedPref.myQuestionData) == "null") {
            // Without a cache, start from an empty list and load the first page behind the
            // full-screen dialog.
            Constants.myQuestionList = listOf()
            myQuestionService(true)
        } else {
            // The cache holds only a first page, so restoring it is the same as having loaded page
            // 1.
            val questionResponse: QuestionResponse? = Gson().fromJson(SharedPref.getString(SharedPref.myQuestionData), QuestionResponse::class.java)
            Constants.myQuestionList = listOf()
            Constants.myQuestionList = questionResponse?.data!!
            if (Constants.myQuestionList.isEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_noDataMyQuestion).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatTextView>(R.id.tv_noDataMyQuestion).visibility = View.GONE
                // A cached page with fewer than limitData rows means there is nothing more on the
                // server, so paging stays off.
                if (Constants.myQuestionList.size < limitData)
                    isLoading = true
                questionAdapter?.setList(Constants.myQuestionList)
            }
        }
        findViewById<RecyclerView>(R.id.rv_myQuestion).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Any scroll state change, not only reaching the bottom, requests the next page
            // whenever no request is running and the end has not been reached.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!isLoading)
                    loadMore()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This flag is only cleared here; nothing in this class reloads when it was set.
        if (Constants.isMyQuestion){
            Constants.isMyQuestion = false
        }
        // The edit is applied once and the flag is reset, so a later resume does not apply it
        // again.
        if (Constants.isEditQuestion){
            Constants.isEditQuestion = false
            changeListData()
        }
    }
    /**
     * Copies the edited title and picture into the row at editQuestionPosition and rewrites the
     * cache with the list's first page, as paging expects. It then updates the same question,
     * matched by id, in the answered and unanswered lists and in their paged copies.
     */
    private fun changeListData() {
        // Skipped unless a row was tapped in setAdapter.
        if (editQuestionPosition > -1){
            Constants.myQuestionList[editQuestionPosition].title = Constants.editQuestion.title.toString()
            Constants.myQuestionList[editQuestionPosition].picture = Constants.editQuestion.picture.toString()
            val firstPage = QuestionResponse()
            firstPage.error = false
            // Only the first limitData rows are written back: with 25 loaded rows and a limitData
            // of 10, the cache gets 10, matching what onCreate expects to restore.
            firstPage.data = Constants.myQuestionList.take(limitData)
            val myQuestionData = Gson().toJson(firstPage)
            SharedPref.setString(SharedPref.myQuestionData, myQuestionData)
            // Only the changed row is redrawn, not the whole list.
            questionAdapter?.updateItem(editQuestionPosition, Constants.myQuestionList)
            if (Constants.allansweredQuestionList.isNotEmpty()) {
                // The ids are compared as strings, and the loop breaks after the first match, so
                // at most one entry per list gets the new title and picture.
                for (i in 0 until Constants.allansweredQuestionList.size) {
                    if (Constants.allansweredQuestionList[i].id == Constants.editQuestion.id.toString()) {
                        Constants.allansweredQuestionList[i].title = Constants.editQuestion.title.toString()
                        Constants.allansweredQuestionList[i].picture = Constants.editQuestion.picture.toString()
                        if (Constants.loadMoreansweredQuestionList.isNotEmpty()) {
                            // The paged and displayed answered lists are looked up by the
                            // element's equals, using the entry that was just changed in the full
                            // list.
                            if (Constants.loadMoreansweredQuestionList.contains(Constants.allansweredQuestionList[i])) {
                                val loadMoreansweredQuestionListPosition = Constants.loadMoreansweredQuestionList.indexOf(Constants.allansweredQuestionList[i])
                                Constants.loadMoreansweredQuestionList[loadMoreansweredQuestionListPosition].title = Constants.editQuestion.title.toString()
                                Constants.loadMoreansweredQuestionList[loadMoreansweredQuestionListPosition].picture = Constants.editQuestion.picture.toString()
                            }
                        }

                        if (Constants.answeredQuestionList.isNotEmpty()){
                            if (Constants.answeredQuestionList.contains(Constants.allansweredQuestionList[i])){
                                val answeredQuestionListPosition = Constants.answeredQuestionList.indexOf(Constants.allansweredQuestionList[i])
                                Constants.answeredQuestionList[answeredQuestionListPosition].title = Constants.editQuestion.title.toString()
                                Constants.answeredQuestionList[answeredQuestionListPosition].picture = Constants.editQuestion.picture.toString()
                            }
                        }
                        break
                    }
                }
            }
            if (Constants.allunAnswerList.isNotEmpty()){
                // Same update as for the answered lists, applied to the full unanswered list and
                // its two copies.
                for (i in 0 until Constants.allunAnswerList.size) {
                    if (Constants.allunAnswerList[i].id == Constants.editQuestion.id.toString()) {
                        Constants.allunAnswerList[i].title = Constants.editQuestion.title.toString()
                        Constants.allunAnswerList[i].picture = Constants.editQuestion.picture.toString()
                        if (Constants.loadMoreunAnswerList.isNotEmpty()){
                            if (Constants.loadMoreunAnswerList.contains(Constants.allunAnswerList[i])){
                                val loadMoreunAnswerListPosition = Constants.loadMoreunAnswerList.indexOf(Constants.allunAnswerList[i])
                                Constants.loadMoreunAnswerList[loadMoreunAnswerListPosition].title = Constants.editQuestion.title.toString()
                                Constants.loadMoreunAnswerList[loadMoreunAnswerListPosition].picture = Constants.editQuestion.picture.toString()
                            }
                        }
                        if (Constants.unAnswerList.isNotEmpty()){
                            if (Constants.unAnswerList.contains(Constants.allunAnswerList[i])){
                                val unAnswerListPosition = Constants.unAnswerList.indexOf(Constants.allunAnswerList[i])
                                Constants.unAnswerList[unAnswerListPosition].title = Constants.editQuestion.title.toString()
                                Constants.unAnswerList[unAnswerListPosition].picture = Constants.editQuestion.picture.toString()
                            }
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Moving from page 1 to page 2 sets offset to limitData, so the next request skips the rows
     * already shown.
     */
    fun loadMore() {
        page++
        offset = page * limitData - limitData
        myQuestionService(false)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * isLoader picks the blocking dialog, used for the first page and for refreshes, or the small
     * progress bar used for later pages. isLoading is set before the request, so scrolling cannot
     * start a second request while this one runs.
     */
    private fun myQuestionService(isLoader: Boolean) {
        if (isLoader) {
            loader.showDialog(this)
        } else {
            findViewById<ProgressBar>(R.id.progressBar_myQuestion).visibility = View.VISIBLE
        }
        isLoading = true
        if (connection.isConnection(this)) {
            val apiService = AppController.clientInstance?.apiService
            if (apiService != null) {
                val call =
                    apiService.questionResponse(SharedPref.getString(SharedPref.token)!!, limitData.toString(), offset.toString())
                call?.enqueue(object :
                    CustomCallback<QuestionResponse>() {
                    override fun onCustomResponse(call: Call<QuestionResponse>, response: Response<QuestionResponse>) {
                        // Cleared first so paging can go on; the short-page check below may set it
                        // again.
                        isLoading = false
                        if (isLoader) {
                            loader.hideDialog()
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar_myQuestion).visibility = View.GONE
                        }
                        if (response.isSuccessful) {
                            if (response.body()?.data?.size!! > 0) {
                                findViewById<AppCompatTextView>(R.id.tv_noDataMyQuestion).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.rv_myQuestion).visibility = View.VISIBLE
                                // A page shorter than limitData is the last one. For example, 4
                                // rows with a limitData of 10 turns paging off.
                                if (response.body()?.data!!.size < limitData)
                                    isLoading = true
                                // The + operator builds a new list, and the adapter receives that
                                // new list through setList.
                                Constants.myQuestionList =
                                    Constants.myQuestionList + response.body()?.data!!
                                // Only the first page is cached
                                if (offset == 0) {
                                    val firstPage = QuestionResponse()
                                    firstPage.error = false
                                    firstPage.data = Constants.myQuestionList
                                    val myQuestionData = Gson().toJson(firstPage)
                                    SharedPref.setString(SharedPref.myQuestionData, myQuestionData)
                                }
                                questionAdapter?.setList(Constants.myQuestionList)
                            } else {
                                // An empty page also stops paging. The empty-state text replaces
                                // the list only when no rows have been loaded at all.
                                isLoading = true
                                if (Constants.myQuestionList.isEmpty()) {
                                    findViewById<AppCompatTextView>(R.id.tv_noDataMyQuestion).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rv_myQuestion).visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onCustomFailure(call: Call<QuestionResponse>, t: Throwable?, errorResponse: RestError) {
                        // The page was not loaded, so the next scroll asks for it again.
                        isLoading = false
                        // Brings page back to the last page that actually loaded.
                        page--
                        if (isLoader) {
                            loader.hideDialog()
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar_myQuestion).visibility = View.GONE
                        }
                        // A message that converts to "null" means the server sent no text. The
                        // no-internet notice is shown only if the connection is gone; otherwise
                        // nothing is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@MyQuestionScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
            }
        } else {
            // Without a connection nothing is sent, so the page counter and loading flag are
            // restored just as after a failed call.
            isLoading = false
            page--
            if (isLoader) {
                loader.hideDialog()
            } else {
                findViewById<ProgressBar>(R.id.progressBar_myQuestion).visibility = View.GONE
            }
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
    /**
     * The click listener gets the row position and a tag naming what was tapped. Tags other than
     * the two handled here are ignored.
     */
    private fun setAdapter() {
        questionAdapter =
            MyQuestionAdapter(Constants.myQuestionList, object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    when (clickOn) {
                        "itemView" -> {
                            // The question's id is passed to the answer screen. Recording the
                            // position lets changeListData update this row if the question is
                            // edited there.
                            val openQuestion = Intent(this@MyQuestionScreen, UserQuestionanswerScreen::class.java)
                            openQuestion.putExtras(bundleOf(Constants.QUESTION_ID to Constants.myQuestionList[position].id.toString()))
                            startActivity(openQuestion)

                            Constants.isMyQuestion = true
                            editQuestionPosition = position
                        }
                        "editQuestion" -> {
                            // The position is recorded before the edit screen starts, so that
                            // onResume can write the edited title and picture back into this row.
                            editQuestionPosition = position
                            val editQuestion = Intent(this@MyQuestionScreen, EditQuestionScreen::class.java)
                            // The edit screen receives the question's id, title and picture, each
                            // converted with toString.
                            editQuestion.putExtras(bundleOf(Constants.QUESTION_ID to Constants.myQuestionList[position].id.toString(),
                                Constants.QUESTION to Constants.myQuestionList[position].title.toString(),Constants.IMAGE to Constants.myQuestionList[position].picture.toString()))
                            startActivity(editQuestion)

                        }
                    }
                }
            })
        findViewById<RecyclerView>(R.id.rv_myQuestion).adapter = questionAdapter
    }

}
