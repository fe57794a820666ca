/*
 * Shows the answers the user has sent for one subject, loaded page by page from the server into a
 * vertical RecyclerView. onCreate reads the subject id, builds the adapter and fetches the first
 * page behind a blocking loader. Later pages come from loadMore, which scroll events trigger and
 * isLoading gates. Tapping a row records its index in positionChange and opens either the question
 * screen or the edit screen. On resume after an edit, changeAnswerList writes the values in
 * Constants.editAnswer into this list and into the shared answered and unanswered question lists
 * held in Constants.
 */
package com.eltatra.study.ui.mySendAnswer.activities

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
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponse
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.editAnswerScreen.activities.EditAnswerScreen
import com.eltatra.study.ui.mySendAnswer.adapter.MySendAnswerAdapter
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class MySendAnswers : BaseActivity() {

    /**
     * Stays null until setAdapter runs, which happens before any request is made.
     */
    var myAnswerAdapter: MySendAnswerAdapter? = null
    var subjectId = ""
    /**
     * Holds every page fetched so far; each successful page builds a new list by concatenation and
     * hands it to the adapter, so indices here match adapter positions.
     */
    var myAnswerList: List<MySendAnswerResponseData> = emptyList()
    var page: Int = 1
    /**
     * Derived from page, which is declared first and so is already 1 here, giving offset 0; if
     * limitData were 10, page 3 would give 10 * 3 - 10 = 20.
     */
    var offset = Constants.limitData * page - Constants.limitData
    /**
     * Index of the row last tapped, or -1 before any tap; changeAnswerList does nothing while it
     * is -1.
     */
    var positionChange = -1
    private var isLoading = false

    /**
     * Set when the edited answer is found in the answered list so the outer question loop can stop
     * as well, then reset at once so the next edit starts clear; isBreakUnAnswer plays the same
     * role for the unanswered list.
     */
    var isBreakAnswer = false
    /**
     * Index of the matched answer within its question's answers, reused to address the same answer
     * in the paged copies of that question.
     */
    var answerPosition = -1
    var isBreakUnAnswer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_send_answers)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                this@MySendAnswers.finish()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_title).setText(getString(R.string.str_my_answers_txt))
        SharedPref.setActivity(this@MySendAnswers)

        findViewById<RecyclerView>(R.id.rv_mySendAnswers).apply {
            layoutManager = LinearLayoutManager(this@MySendAnswers, RecyclerView.VERTICAL, false)
        }

        // The adapter must exist before the first request, because the response handler updates it
        // through a safe call and would drop the page if it were still null.
        setAdapter()
        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        var bundle = intent.extras
        // The starting intent must carry extras, since the !! throws without them; subjectId must
        // be set before the first request, which builds its URL from it.
        subjectId = bundle!!.getString(Constants.SUBJECTID, "")

        // The first page uses the blocking loader dialog rather than the inline progress bar.
        mySendSubjectAnswerService(true)

        findViewById<RecyclerView>(R.id.rv_mySendAnswers).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Runs on every change of scroll state with no check of how far the list has scrolled,
            // so any scroll gesture can request the next page while nothing is loading.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isLoading is the only guard on paging. It is set when a request starts and
                // cleared when a response or a failure arrives. It is also kept set once a short or
                // empty page shows the list is exhausted, so later scrolls fetch nothing.
                if (!isLoading) {
                    loadMore()
                }
            }
        })
    }

    /**
     * Advances the page and recomputes offset before the request, which reads the offset field; a
     * failed request rolls only page back, and the next call here recomputes offset from it.
     */
    private fun loadMore() {
        page += 1
        offset = Constants.limitData * page - Constants.limitData
        mySendSubjectAnswerService(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this@MySendAnswers.finish()
    }

    override fun onResume() {
        super.onResume()
        // Cleared on return from the question screen, where a row tap set it.
        if (Constants.isMyAnswer) {
            Constants.isMyAnswer = false
        }
        // Cleared before the edit is applied, so a later resume does not apply the same edit
        // again.
        if (Constants.isEditAnswer) {
            Constants.isEditAnswer = false

            changeAnswerList()
        }
    }

    /**
     * Questions are matched by id to the row's questionId and answers by id to its answerId; a
     * list with no match is left unchanged. This screen's row gets only the new answer text, while
     * the shared lists also get the attachment and its type.
     */
    private fun changeAnswerList() {

        if (positionChange > -1) {
            myAnswerList[positionChange].answer = Constants.editAnswer.answer.toString()
            // Asks the adapter to redraw the edited position from the updated list.
            myAnswerAdapter?.updateItem(positionChange, myAnswerList)

            //--------------- Answered question list ----------------------
            if (!Constants.allansweredQuestionList.isNullOrEmpty()) {
                for (answeredQuestion in Constants.allansweredQuestionList.indices) {

                    if (Constants.allansweredQuestionList[answeredQuestion].id == myAnswerList[positionChange].questionId) {

                        // The break on a match leaves only this answer loop; isBreakAnswer then
                        // ends the question loop below.
                        for (answer in Constants.allansweredQuestionList[answeredQuestion].answers!!.indices) {
                            if (Constants.allansweredQuestionList[answeredQuestion].answers!![answer].id == myAnswerList[positionChange].answerId) {
                                Constants.allansweredQuestionList[answeredQuestion].answers!![answer].answer =
                                    Constants.editAnswer.answer.toString()
                                Constants.allansweredQuestionList[answeredQuestion].answers!![answer].attachment =
                                    Constants.editAnswer.attachment.toString()
                                Constants.allansweredQuestionList[answeredQuestion].answers!![answer].attachmentType =
                                    Constants.editAnswer.attachmentType.toString()
                                answerPosition = answer
                                isBreakAnswer = true

                                // The paged copy is found with equals against the entry just
                                // edited, and its answers are indexed with answerPosition from the
                                // all-list, so both lists must keep each question's answers in the
                                // same order.
                                if (Constants.loadMoreansweredQuestionList.contains(Constants.allansweredQuestionList[answeredQuestion])) {
                                    Constants.loadMoreansweredQuestionList.indexOf(Constants.allansweredQuestionList[answeredQuestion])
                                        .let { index ->
                                            Constants.loadMoreansweredQuestionList[index].answers!![answerPosition].answer =
                                                Constants.editAnswer.answer.toString()
                                            Constants.loadMoreansweredQuestionList[index].answers!![answerPosition].attachment =
                                                Constants.editAnswer.attachment.toString()
                                            Constants.loadMoreansweredQuestionList[index].answers!![answerPosition].attachmentType =
                                                Constants.editAnswer.attachmentType.toString()
                                        }
                                }

                                // The same update for the current answered list, so a question
                                // present in both paged lists gets the edit in both.
                                if (Constants.answeredQuestionList.contains(Constants.allansweredQuestionList[answeredQuestion])) {
                                    Constants.answeredQuestionList.indexOf(Constants.allansweredQuestionList[answeredQuestion])
                                        .let { index ->
                                            Constants.answeredQuestionList[index].answers!![answerPosition].answer =
                                                Constants.editAnswer.answer.toString()
                                            Constants.answeredQuestionList[index].answers!![answerPosition].attachment =
                                                Constants.editAnswer.attachment.toString()
                                            Constants.answeredQuestionList[index].answers!![answerPosition].attachmentType =
                                                Constants.editAnswer.attachmentType.toString()
                                        }
                                }
                                break
                            }
                        }

                        // Stops after the first question whose answer matched; a question with the
                        // right id but no matching answer lets the search go on.
                        if (isBreakAnswer) {
                            isBreakAnswer = false
                            break
                        }
                    }
                }
            }

            //--------------- UnAnswered list ----------------------
            if (!Constants.allunAnswerList.isNullOrEmpty()) {
                // This search runs even after a hit in the answered lists, so an answer present in
                // both groups of lists is updated in each.
                for (unansweredQuestion in Constants.allunAnswerList.indices) {

                    if (Constants.allunAnswerList[unansweredQuestion].id == myAnswerList[positionChange].questionId) {

                        for (answer in Constants.allunAnswerList[unansweredQuestion].answers!!.indices) {
                            if (Constants.allunAnswerList[unansweredQuestion].answers!![answer].id == myAnswerList[positionChange].answerId) {
                                Constants.allunAnswerList[unansweredQuestion].answers!![answer].answer =
                                    Constants.editAnswer.answer.toString()
                                Constants.allunAnswerList[unansweredQuestion].answers!![answer].attachment =
                                    Constants.editAnswer.attachment.toString()
                                Constants.allunAnswerList[unansweredQuestion].answers!![answer].attachmentType =
                                    Constants.editAnswer.attachmentType.toString()
                                answerPosition = answer
                                isBreakUnAnswer = true

                                if (Constants.loadMoreunAnswerList.contains(Constants.allunAnswerList[unansweredQuestion])) {
                                    Constants.loadMoreunAnswerList.indexOf(Constants.allunAnswerList[unansweredQuestion])
                                        .let { index ->
                                            Constants.loadMoreunAnswerList[index].answers!![answerPosition].answer =
                                                Constants.editAnswer.answer.toString()
                                            Constants.loadMoreunAnswerList[index].answers!![answerPosition].attachment =
                                                Constants.editAnswer.attachment.toString()
                                            Constants.loadMoreunAnswerList[index].answers!![answerPosition].attachmentType =
                                                Constants.editAnswer.attachmentType.toString()
                                        }
                                }

                                if (Constants.unAnswerList.contains(Constants.allunAnswerList[unansweredQuestion])) {
                                    Constants.unAnswerList.indexOf(Constants.allunAnswerList[unansweredQuestion])
                                        .let { index ->
                                            Constants.unAnswerList[index].answers!![answerPosition].answer =
                                                Constants.editAnswer.answer.toString()
                                            Constants.unAnswerList[index].answers!![answerPosition].attachment =
                                                Constants.editAnswer.attachment.toString()
                                            Constants.unAnswerList[index].answers!![answerPosition].attachmentType =
                                                Constants.editAnswer.attachmentType.toString()
                                        }
                                }
                                break
                            }
                        }

                        if (isBreakUnAnswer) {
                            isBreakUnAnswer = false
                            break
                        }
                    }
                }
            }
        }
    }


    /* ----------------------------------- My All Send Answer APi's Calling Here ----------------------- */
    private fun mySendSubjectAnswerService(needLoader: Boolean) {

        // needLoader chooses the feedback: the full-screen loader for the first page, the inline
        // progress bar for later pages; the response and both failure paths hide whichever one was
        // shown.
        if (needLoader) {
            loader.showDialog(this@MySendAnswers)
        } else {
            findViewById<ProgressBar>(R.id.progressBar_mySendAnswer).visibility = View.VISIBLE
        }
        // Set before the connection check, so scroll events cannot start a second request while
        // this one is pending.
        isLoading = true
        if (connection.isConnection(this@MySendAnswers)) {
            // The server pages by limit and offset, both sent as strings, with the subject id in
            // the path and the stored token passed alongside.
            AppController.clientInstance?.getApiService()
                ?.mySendSubjectAnswerResponse(
                    "user/answers/subject/" + subjectId,
                    SharedPref.getString(SharedPref.token).toString(),
                    Constants.limitData.toString(),
                    offset.toString()
                )?.enqueue(object : CustomCallback<MySendAnswerResponse?>() {
                    override fun onCustomResponse(
                        call: Call<MySendAnswerResponse?>,
                        response: Response<MySendAnswerResponse?>
                    ) {

                        // Cleared first; the checks below set it again when the page shows there
                        // is nothing more to fetch.
                        isLoading = false
                        if (needLoader) {
                            loader.hideDialog()
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar_mySendAnswer).visibility = View.GONE
                        }

                        if (response.isSuccessful) {
                            if (response.body()?.data?.size!! > 0) {
                                // A page shorter than limitData is the last one; if limitData were
                                // 10, a page of 7 rows keeps isLoading set, so no further page is
                                // requested.
                                if (response.body()!!.data!!.size < Constants.limitData) {
                                    isLoading = true
                                }
                                findViewById<RecyclerView>(R.id.rv_mySendAnswers).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_noAnswerAvailable).visibility = View.GONE

                                // New rows go after earlier pages, so existing positions, and with
                                // them positionChange, stay valid.
                                myAnswerList = myAnswerList + response.body()?.data!!
                                myAnswerAdapter?.setList(myAnswerList)

                            } else {
                                // An empty page also ends paging; the empty-state text replaces
                                // the list only when no earlier page had rows, so a later empty
                                // page leaves loaded rows visible.
                                isLoading = true
                                if (myAnswerList.isNullOrEmpty()) {
                                    findViewById<RecyclerView>(R.id.rv_mySendAnswers).visibility = View.GONE
                                    findViewById<AppCompatTextView>(R.id.tv_noAnswerAvailable).visibility =
                                        View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<MySendAnswerResponse?>, t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // The page was not loaded, so the next scroll asks for it again.
                        isLoading = false
                        page -= 1
                        if (needLoader) {
                            loader.hideDialog()
                        } else {
                            findViewById<ProgressBar>(R.id.progressBar_mySendAnswer).visibility = View.GONE
                        }
                        // A missing message becomes the text null through toString; the connection
                        // notice is then shown only when the device is offline, and nothing is
                        // shown otherwise.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@MySendAnswers)) {
                                getString(R.string.str_please_connect_to_internet_txt).also {
                                    SharedPref.message(
                                        "Success",
                                        it
                                    )
                                }
                            }
                        } else {
                            // Any other failure shows the server's own message.
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            // Offline before sending: rolls back the same state as a failed response, so the page
            // is asked for again on the next scroll.
            isLoading = false
            page -= 1
            if (needLoader) {
                loader.hideDialog()
            } else {
                findViewById<ProgressBar>(R.id.progressBar_mySendAnswer).visibility = View.GONE
            }
            getString(R.string.str_please_connect_to_internet_txt).also {
                SharedPref.message(
                    "Success",
                    it
                )
            }
        }
    }

    /* ------------------------------- Adapter work for show my send answers here ------------------------- */
    private fun setAdapter() {
        // Built around the list as it is now, still empty; later pages reach the adapter through
        // setList.
        myAnswerAdapter = MySendAnswerAdapter(myAnswerList, object :
            MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // clickOn tells which part of the row was tapped; values other than the two
                // handled here are ignored.
                if (clickOn == "itemView") {
                    // Kept so changeAnswerList can find the row on resume; the question screen
                    // itself receives only the question id.
                    positionChange = position
                    Constants.isMyAnswer = true
                    startActivity(
                        Intent(
                            this@MySendAnswers,
                            UserQuestionanswerScreen::class.java
                        ).putExtras(
                            bundleOf(
                                Constants.QUESTION_ID to myAnswerList[position].questionId,
                            )
                        )
                    )
                } else if (clickOn == "editAnswer") {
                    // The edit screen gets the question text, both ids and the current answer
                    // text; onResume later reads Constants.isEditAnswer and Constants.editAnswer
                    // to apply the result to this row.
                    positionChange = position
                    startActivity(
                        Intent(
                            this@MySendAnswers,
                            EditAnswerScreen::class.java
                        ).putExtras(
                            bundleOf(
                                Constants.QUESTION to myAnswerList[position].question,
                                Constants.QUESTION_ID to myAnswerList[position].questionId,
                                Constants.ANSWERID to myAnswerList[position].answerId,
                                Constants.ANSWER to myAnswerList[position].answer
                            )
                        )
                    )
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_mySendAnswers).adapter = myAnswerAdapter
    }
}
