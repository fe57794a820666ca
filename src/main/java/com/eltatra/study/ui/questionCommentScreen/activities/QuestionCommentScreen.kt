/*
 * Shows the comments on one question and lets a logged-in user who is not the question's author
 * post a new one. onCreate reads the question and author ids from the intent extras, binds an
 * adapter over the empty list, then starts the list request; a successful load replaces
 * questionCommentList and binds a new adapter over it. Sending posts the comment with the stored
 * token and, on success, appends a locally built row to the current adapter instead of reloading.
 * Each request shows the loader first and hides it on a response, on a failure, or when there is
 * no connection.
 */
package com.eltatra.study.ui.questionCommentScreen.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponse
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponseData
import com.eltatra.study.network.response.questionCommentResponse.QuestionCommentResponse
import com.eltatra.study.ui.questionCommentScreen.adapter.QuestionCommentAdapter
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_question_comment_screen.*

import retrofit2.Call
import retrofit2.Response

class QuestionCommentScreen : AppCompatActivity() {
    /**
     * lateinit; onCreate assigns it before the send button's listener is attached, so addItem in
     * the send callback finds an instance.
     */
    lateinit var commentListAdapter: QuestionCommentAdapter
    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Filled from the intent extras in onCreate; it selects the question in both the list request
     * and the post request.
     */
    var queId = ""
    /**
     * Id of the question's author, compared with the stored user id to decide whether the input
     * row is shown.
     */
    var userId = ""
    /**
     * Set just before questionCommentService runs and reused on success as the text of the locally
     * built row.
     */
    var questionComment = ""

    /**
     * Replaced, not filled in place, by each successful list load.
     */
    var questionCommentList: ArrayList<QuestionCommentListResponseData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_question_comment_screen)

        val img_back = findViewById<AppCompatImageView>(R.id.iv_back)
        img_back.setOnClickListener {
            finish()
        }

        val tv_title = findViewById<AppCompatTextView>(R.id.tv_title)
        tv_title.text = getString(R.string.str_comment_txt)

        rv_questionComment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val extras = intent.extras
        // If extras is null the safe call yields null and toString turns it into the text "null",
        // so queId becomes "null" rather than empty.
        queId = extras?.getString(Constants.QUESTION_ID, "").toString()
        userId = extras?.getString(Constants.USERID, "").toString()

        // Binding the empty list first gives the RecyclerView an adapter before the asynchronous
        // load returns.
        setCommentListAdapter()
        questionCommentList()

        // The input row is shown only when a token is stored; a token that reads as empty, as the
        // text "null" or as null counts as absent.
        if (SharedPref.getString(SharedPref.token) == "" || SharedPref.getString(SharedPref.token) == "null" || SharedPref.getString(
                SharedPref.token) == null) {
            ll_QuestionComment.visibility = View.GONE
        } else {
            ll_QuestionComment.visibility = View.VISIBLE

            // Authors cannot comment on their own question: when the stored user id equals the
            // author id from the intent, the row is hidden again.
            if (SharedPref.getString(SharedPref.user_id) == userId) {
                ll_QuestionComment.visibility = View.GONE
            }
        }

        iv_commentSendQuestion.setOnClickListener {
            // Empty text shows a message and sends nothing; text made only of spaces is not empty
            // and is sent.
            if (et_commentSendForQuestion.text.toString().isEmpty()) {
                SharedPref.message("Success", getString(R.string.str_please_enter_comment_txt))
            } else {
                questionComment = et_commentSendForQuestion.text.toString()
                questionCommentService()
            }
        }
    }

    private fun questionCommentList() {
        loader.showDialog(this)

        if (connection.isConnection(this)) {

            val apiService = AppController.clientInstance?.apiService
            val call = apiService?.questionCommentListResponse("questions/comments/" + queId)

            call?.enqueue(object : CustomCallback<QuestionCommentListResponse>() {
                override fun onCustomResponse(
                    call: Call<QuestionCommentListResponse>,
                    response: Response<QuestionCommentListResponse>,
                ) {
                    loader.hideDialog()

                    if (response.isSuccessful) {

                        // A null body or data, or data that is not an ArrayList, falls back to an
                        // empty list, which then shows the no-data label.
                        questionCommentList = response.body()?.data as? ArrayList<QuestionCommentListResponseData> ?: ArrayList()

                        // Rebinding is needed because the old adapter still holds the previous
                        // list object.
                        setCommentListAdapter()


                        if (questionCommentList.isEmpty()) {
                            tv_noDataQuestionComment.visibility = View.VISIBLE
                        } else {
                            tv_noDataQuestionComment.visibility = View.GONE
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<QuestionCommentListResponse>,
                    t: Throwable?,
                    errorResponse: RestError,
                ) {
                    loader.hideDialog()

                    // A missing message becomes the text "null" through toString; then a message
                    // appears only if the connection is down, otherwise the failure passes
                    // silently.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@QuestionCommentScreen)) {
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }


    /**
     * Builds a new adapter over whatever list questionCommentList holds at the time of the call;
     * item clicks do nothing.
     */
    private fun setCommentListAdapter() {
        commentListAdapter = QuestionCommentAdapter(questionCommentList,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {

                }
            }
        )
        rv_questionComment.adapter = commentListAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Posts questionComment for queId together with the stored token in its string form.
     */
    private fun questionCommentService() {
        loader.showDialog(this)

        if (connection.isConnection(this)) {

            val apiService = AppController.clientInstance?.apiService
            val call = apiService?.questionCommentResponse(queId, questionComment, SharedPref.getString(
                SharedPref.token).toString())

            call?.enqueue(object : CustomCallback<QuestionCommentResponse>() {
                override fun onCustomResponse(
                    call: Call<QuestionCommentResponse>,
                    response: Response<QuestionCommentResponse>,
                ) {
                    loader.hideDialog()

                    if (response.isSuccessful) {
                        // Builds the new row locally instead of reloading the list: the timestamps
                        // stay empty, only the id comes from the response, userId is the logged-in
                        // user's and queId comes from the intent extra.
                        val questionCommentListResponseData= QuestionCommentListResponseData()
                        questionCommentListResponseData.commentText= questionComment
                        questionCommentListResponseData.createdAt = ""
                        // If the body, data or id is missing, the row's id becomes the text
                        // "null".
                        questionCommentListResponseData.id= response.body()?.data?.id.toString()
                        questionCommentListResponseData.userId= SharedPref.getString(SharedPref.user_id)
                        questionCommentListResponseData.updatedAt= ""
                        questionCommentListResponseData.questionId= queId

                        // commentListAdapter is set in onCreate, before the list load, and again
                        // after each successful list load.
                        commentListAdapter.addItem(questionCommentListResponseData)
                        // Clearing the field means a second tap shows the empty-field message
                        // instead of posting the same text again.
                        et_commentSendForQuestion.text?.clear()

                        // The first comment posted on an empty question must hide the no-data
                        // label that the list load showed.
                        tv_noDataQuestionComment.visibility = View.GONE
                    }
                }

                override fun onCustomFailure(
                    call: Call<QuestionCommentResponse>,
                    t: Throwable?,
                    errorResponse: RestError,
                ) {
                    loader.hideDialog()

                    // Same handling as the list request: a missing message leads to a connection
                    // message only when offline.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@QuestionCommentScreen)) {
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            // Without a connection no request is made, so the loader shown at the start is hidden
            // here at once.
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }
}
