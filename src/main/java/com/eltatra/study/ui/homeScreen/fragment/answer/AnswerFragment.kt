/*
 * Drives the screen that lists unanswered questions page by page from the server, narrowed by
 * removable subject and level filter chips, above a card that either offers a random challenge or
 * tracks the user's running one with a progress bar and countdown. List state lives in the shared
 * Constants object rather than in the fragment. unAnswerList holds the first page,
 * loadMoreunAnswerList the appended pages, and allunAnswerList their concatenation, which the
 * adapter shows and click positions index into. onResume is the hub: it applies edits made on the
 * question screen, refreshes the notification badge, reloads the list when Constants.callUnAnswerd
 * is set, and redraws the challenge card. The running challenge is kept as JSON in
 * SharedPref.userChallengeData, written by userChallengeActiveResponse or startChallengeService
 * and read back by setChallengeData, which starts the countdown through calculateTime.
 */
package com.eltatra.study.ui.homeScreen.fragment.answer

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge
import com.eltatra.study.network.response.startChallengeResponse.startChallengeResponse
import com.eltatra.study.network.response.unansweredQuestionResponse.UnAnsweredQuestionResponse
import com.eltatra.study.network.response.userChallengeResponse.UserChallengeResponse
import com.eltatra.study.ui.homeScreen.adapter.FilterLevelListAdapter
import com.eltatra.study.ui.homeScreen.adapter.FilterSubjectListAdapter
import com.eltatra.study.ui.homeScreen.adapter.UnAnswerdQuestionAdapter
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Response

class AnswerFragment : Fragment() {
    /**
     * Assigned in onCreateView before anything observes it, so no other method may touch it before
     * the view is created.
     */
    private lateinit var answerViewModel: AnswerViewModel
    /**
     * Checked before every request and again inside failure callbacks to decide whether to show
     * the no-internet message.
     */
    var connection: CheckInternetConnection = CheckInternetConnection()
    /**
     * One dialog shared by every request that shows it: full list loads, swipe refreshes with
     * loadData set, and challenge starts. Each callback path of those requests hides it again.
     */
    var loader: LoaderDialog = LoaderDialog()
    /**
     * Filled from the tapped row's username just before the profile screen opens, and not read
     * anywhere else.
     */
    var userName: String = ""
    /**
     * Overwritten in onResume with the stored NAME whenever a token exists, so the initial text
     * only stands until the first resume of a logged-in user.
     */
    var name: String = "Sam"
    /**
     * Comma-separated subject ids sent as subject_ids in every list request. It is copied from
     * Constants.subjectID on a full reload and rebuilt when a subject chip is removed.
     */
    var subject_ID: String = ""
    /**
     * Same as subject_ID but for the level_ids parameter, kept in step with Constants.levelID.
     */
    var level_ID: String = ""
    /**
     * Assigned in levelFilterAdapter. Its own click listener calls setList on it, which works
     * because a chip can only be tapped after the adapter has been set on the list.
     */
    lateinit var filterLevelAdapter: FilterLevelListAdapter
    /**
     * Assigned in subjectFilterAdapter and used the same way as filterLevelAdapter.
     */
    lateinit var filterSubjectAdapter: FilterSubjectListAdapter
    /**
     * Copied from Constants.questionType before a full reload and before each load-more page, then
     * sent as the type parameter. A later change to Constants.questionType only takes effect at
     * the next copy.
     */
    var questionTypeInFragment: String = ""

    /**
     * The user's running challenge, parsed from SharedPref.userChallengeData each time
     * setChallengeData runs. Its string fields feed the description, the answered/total counters,
     * the progress and the countdown.
     */
    var userChallengeData = DashBoardUserChallenge()

    /**
     * The challenge currently offered on the card. startChallengeService copies points, questions,
     * subject and hours from it, so a start request describes whichever challenge was last drawn
     * here.
     */
    var challengeDataObject = DashBoardChallenges()

    /**
     * HTML text built for the challenge description, using <b> for the numbers and subject. It is
     * rendered with Html.fromHtml.
     */
    var challengeInfo: String = ""

    /**
     * Sent as the first argument of the start-challenge request, next to the user's token.
     */
    var challengeId: String = ""

    /**
     * Only inflates the layout and wires the view model. All view filling happens later in
     * onResume, which therefore relies on requireView() being available.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the model to this fragment, so it survives
        // configuration changes for as long as the fragment does.
        answerViewModel =
            ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_answer, container, false)

        // The fragment itself is the lifecycle owner here, so the observer stays registered until
        // the fragment is destroyed, not just its view.
        answerViewModel.text.observe(this, AnswerObserver(this))
        return root
    }

    /**
     * Stops the countdown while the fragment is not in front. onResume redraws the card and, for a
     * running challenge, starts a new timer from the current time.
     */
    override fun onPause() {
        super.onPause()
        if (countTimer != null)
            countTimer!!.cancel()
    }

    /**
     * Cancels again on stop, covering the case where a timer was started after onPause, for
     * example by a late network reply.
     */
    override fun onStop() {
        super.onStop()
        if (countTimer != null)
            countTimer!!.cancel()
    }

    /**
     * Badge container read in onResume. It must be assigned before the first resume or that access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationCountRelativeLayout: RelativeLayout

    /**
     * Text view for the badge count, with the same assignment precondition as
     * notificationCountRelativeLayout.
     */
    lateinit var notificationCountTextView: AppCompatTextView

    /**
     * Asks the server for the user's active challenge and stores the reply's data as JSON in
     * SharedPref.userChallengeData, then redraws the card from it. startChallengeService calls it
     * when the server refuses a second concurrent challenge.
     */
    internal fun userChallengeActiveResponse() {
        if (connection.isConnection(activity)) {

            // If the client or its apiService is null, nothing is sent and no message appears. The
            // same nesting guards every request in this class.
            if (AppController.clientInstance != null) {
                if (AppController.clientInstance!!.apiService != null) {
                    val call = AppController.clientInstance!!.apiService
                        .userChallengeActivteResponse(
                            SharedPref.getString(SharedPref.token).toString()
                        )
                    if (call != null) {
                        // enqueue runs the call off the main thread and delivers both callbacks
                        // back to it, so view work inside them is allowed.
                        call.enqueue(object : CustomCallback<UserChallengeResponse>() {
                            override fun onCustomResponse(
                                call: Call<UserChallengeResponse>,
                                response: Response<UserChallengeResponse>
                            ) {
                                // A non-successful HTTP status is ignored: nothing is stored and
                                // the card keeps whatever it showed.
                                if (response.isSuccessful) {
                                    val gson = Gson()
                                    // Gson writes a null data object as the text "null". That text
                                    // is what the check below rejects, so an empty reply is stored
                                    // but never drawn.
                                    val json = gson.toJson(response.body()?.data)
                                    SharedPref.setString(SharedPref.userChallengeData, json)
                                    // All three forms of "no challenge" are rejected here (null,
                                    // the text "null" and empty) because each can be what
                                    // SharedPref holds at this point.
                                    if (SharedPref.getString(SharedPref.userChallengeData) != null &&
                                        SharedPref.getString(SharedPref.userChallengeData) != "null" &&
                                        SharedPref.getString(SharedPref.userChallengeData) != ""
                                    ) {
                                        // The old countdown is cancelled first because
                                        // setChallengeData goes on to start a new one and replace
                                        // the reference.
                                        if (countTimer != null)
                                            countTimer!!.cancel()
                                        setChallengeData()
                                    }

                                }
                            }

                            override fun onCustomFailure(
                                call: Call<UserChallengeResponse>,
                                t: Throwable?,
                                errorResponse: RestError
                            ) {
                                // errorResponse.data?.message.toString() gives "null" when no
                                // server message exists. In that case the no-internet text is
                                // shown only if the device is offline now; otherwise the failure
                                // stays silent.
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!connection.isConnection(activity)) {
                                        SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
                                    }
                                } else {
                                    // A server-supplied message is shown as is.
                                    SharedPref.message(
                                        "Error",
                                        errorResponse.data?.message.toString()
                                    )
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // Offline before sending: only the message is shown, and no request or state change
            // happens.
            SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
        }
    }


    /**
     * The single running countdown. calculateTime replaces it, and onPause, onStop, onResume and
     * userChallengeActiveResponse cancel it before new work.
     */
    var countTimer: CountDownTimer? = null
    var minuteString: String = ""
    var hoursString: String = ""
    var timeData: String = ""
    var daysString: String = ""

    private fun setChallengeData() {
        // a challenge reply that arrives after the view is gone has no card to fill.
        if (view == null) return
        // Callers check that the stored text is not null, "null" or empty before getting here. A
        // stored text that is not valid JSON for DashBoardUserChallenge would still make Gson
        // throw.
        userChallengeData = Gson().fromJson(
            SharedPref.getString(SharedPref.userChallengeData),
            DashBoardUserChallenge::class.java
        )

        // startChallengeService stores a missing subject as the text "null" through toString, so
        // that text and the empty string count as no subject, just like null. Those cases take the
        // any-subject wording below.
        if (userChallengeData.subject != null && userChallengeData.subject != "null" && userChallengeData.subject != "") {
            // Example with questions "5", subject "Maths", hours "24" and points "50": answer-text
            // <b>5 questions-text</b> from-text <b>Maths</b> in-text <b>24 hours-text</b>
            // to-collect-text <b>50 points-text</b>, each word taken from string resources.
            challengeInfo =
                (resources.getString(R.string.str_answer_challenge_txt) + " <b>" + userChallengeData.questions + " " + resources.getString(
                    R.string.str_questionschallenge_txt
                ) + "</b> " + resources.getString(R.string.str_from_txt) + " " + "<b>" + userChallengeData.subject + "</b> " + resources.getString(
                    R.string.str_in_txt
                ) + " " + "<b>" + userChallengeData.hours + " " + resources.getString(R.string.str_hours_txt) + "</b> " + resources.getString(
                    R.string.str_to_collect_txt
                ) + " " + "<b>" + userChallengeData.points + " " + resources.getString(R.string.str_points_dot_txt) + "</b>")

        } else {
            // Same sentence as above, but with the any-subject resource string in place of the
            // subject name.
            challengeInfo =
                (resources.getString(R.string.str_answer_challenge_txt) + " <b>" + userChallengeData.questions + " " + resources.getString(
                    R.string.str_questionschallenge_txt
                ) + "</b> " + resources.getString(R.string.str_from_txt) + " " + "<b>" + resources.getString(
                    R.string.str_any_subject_txt
                ) + "</b> " + resources.getString(R.string.str_in_txt) + " " + "<b>" + userChallengeData.hours + " " + resources.getString(
                    R.string.str_hours_txt
                ) + "</b> " + resources.getString(R.string.str_to_collect_txt) + " " + "<b>" + userChallengeData.points + " " + resources.getString(
                    R.string.str_points_dot_txt
                ) + "</b>")
        }

        // The view was checked non-null on entry, so requireView() cannot throw here. Each lookup
        // is still null-guarded in case the layout lacks that id.
        if (requireView().findViewById<AppCompatTextView>(R.id.tv_startchallengesDescription) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_startchallengesDescription).text =
                Html.fromHtml(challengeInfo)

        // A running challenge shows the remaining-time row and hides the start button, the reverse
        // of setRandomChallengeData.
        if (requireView().findViewById<LinearLayout>(R.id.ll_remaningTimeInfo) != null)
            requireView().findViewById<LinearLayout>(R.id.ll_remaningTimeInfo).visibility =
                View.VISIBLE

        if (requireView().findViewById<AppCompatButton>(R.id.btn_startChallengesInFragment) != null)
            requireView().findViewById<AppCompatButton>(R.id.btn_startChallengesInFragment).visibility =
                View.GONE

        // answered and questions are shown as the raw stored strings, so "3" and "8" display as 3
        // of 8.
        if (requireView().findViewById<AppCompatTextView>(R.id.tv_challengesCompleteQuestion) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_challengesCompleteQuestion).text =
                userChallengeData.answered

        if (requireView().findViewById<AppCompatTextView>(R.id.tv_challengesTotalQuestion) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_challengesTotalQuestion).text =
                userChallengeData.questions

        if (requireView().findViewById<ProgressBar>(R.id.progressForChallenge) != null)
            requireView().findViewById<ProgressBar>(R.id.progressForChallenge).visibility =
                View.VISIBLE

        // answered!! and questions!! throw NullPointerException when absent, and toInt() throws
        // NumberFormatException on text such as "null". Requiring questions > 0 keeps the division
        // below from throwing ArithmeticException on zero.
        if (userChallengeData.answered!!.toInt() > 0 && userChallengeData.questions!!.toInt() > 0) {
            // Integer percentage, truncated. For answered 3 and questions 8: 300 / 8 = 37.
            val progress = (userChallengeData.answered!!.toInt() * 100) / userChallengeData.questions!!.toInt()

            if (requireView().findViewById<ProgressBar>(R.id.progressForChallenge) != null)
                requireView().findViewById<ProgressBar>(R.id.progressForChallenge).progress =
                    progress

            // Both branches start the countdown. They differ only in the progress value, and this
            // one sets the computed percentage.
            calculateTime(userChallengeData.expiredAt.toString(), userChallengeData.createdAt.toString())
        } else {
            if (requireView().findViewById<ProgressBar>(R.id.progressForChallenge) != null)
                requireView().findViewById<ProgressBar>(R.id.progressForChallenge).progress = 0

            // No answers yet or no questions: the bar shows 0. The countdown still starts from the
            // stored expiry and creation times.
            calculateTime(userChallengeData.expiredAt.toString(), userChallengeData.createdAt.toString())
        }
    }

    fun calculateTime(expireTime: String, createTime: String) {
        // Both times must match "yyyy-MM-dd HH:mm:ss" or parse throws ParseException. A missing
        // value reaches here as the text "null" from toString and fails to parse.
        val expireDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expireTime)!!
        val createDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime)!!
        // totalTime is the whole challenge length in milliseconds, from creation to expiry.
        val totalTime = expireDate.time - createDate.time
        // Calendar.getInstance() supplies the current instant that is reformatted below.
        val c = Calendar.getInstance()
        // df writes the instant as text in the Asia/Calcutta zone; df1 reads that text back in the
        // device's default zone.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val df1: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        df.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        // current time taken in the server's time zone, then read back as local time
        val time = df1.parse(df.format(c.time))
        // currentTime is the time elapsed since creation, measured on the same wall clock as the
        // server strings.
        val currentTime = time!!.time - createDate.time
        // Remaining time is total minus elapsed, which equals expiry minus now. For example,
        // created 10:00 and expiring 12:00 gives 7,200,000 ms; at 10:30 elapsed is 1,800,000 ms,
        // leaving 5,400,000 ms (90 minutes). Once expiry has passed the value is negative.
        val totalLongTime = totalTime - currentTime
        // A CountDownTimer subclass receives this fragment, the remaining time twice and a 1000 ms
        // step. It is started, and its reference is kept so later steps can cancel it.
        countTimer = CalculateTimeTimer(this, totalLongTime, totalLongTime, 1000).start()
    }


    /**
     * Requests the next page and appends it. unanswerd=false routes the rows to
     * loadMoreunAnswerList, and loadData=false shows the inline progress bar instead of the
     * dialog.
     */
    internal fun loadMore() {
        // The page is advanced before the request. unAnswerdQuestionService steps it back on
        // failure or when offline, so a retry asks for the same page again.
        Constants.answerpage = Constants.answerpage + 1
        // Offset = page × limit − limit. With limitData 10, page 2 gives offset 10 and page 3
        // gives 20.
        Constants.answeroffsetData =
            (Constants.answerpage * Constants.limitData) - Constants.limitData
        questionTypeInFragment = Constants.questionType
        unAnswerdQuestionService(false, false)
    }

    /**
     * Runs on every return to this screen and reruns the refresh steps in order, starting with
     * cancelling the timer so the challenge card can start a new one.
     */
    override fun onResume() {
        super.onResume()

        if (countTimer != null)
            countTimer!!.cancel()

        // A non-empty token means logged in. The greeting is built as the hey-text, the stored
        // NAME and the rest of the message, and the my-questions row is shown.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_messageToUser).visibility =
                View.VISIBLE
            name = SharedPref.getString(SharedPref.NAME).toString()
            requireView().findViewById<AppCompatTextView>(R.id.tv_messageToUser).text =
                context?.getString(R.string.str_hey_txt) + " " + SharedPref.getString(SharedPref.NAME) + " " + context?.getString(
                    R.string.str_message_half_txt
                )
            requireView().findViewById<LinearLayout>(R.id.ll_myQuestionFromAnswer).visibility =
                View.VISIBLE

        } else {
            // Logged out: the greeting and the my-questions row are hidden, and the card and its
            // button get the fixed button colours.
            requireView().findViewById<LinearLayout>(R.id.ll_myQuestionFromAnswer).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cv_myQuestionFromAnswer)
                .setCardBackgroundColor(requireActivity().resources.getColor(R.color.colorButtonBackground))
            requireView().findViewById<AppCompatButton>(R.id.btn_myQuestionFromAnswer)
                .setTextColor(requireActivity().resources.getColor(R.color.colorWhite))
            requireView().findViewById<AppCompatTextView>(R.id.tv_messageToUser).visibility =
                View.GONE
        }


        // Reset on every resume. The question-row click sets it to true when opening the question
        // screen.
        Constants.unAnswerListChange = false

        // When the question screen reports a change, the row at sendPositionForUnAnswer is
        // replaced with Constants.unAnswerListChangeObject. That index comes from the row click in
        // setUnAnswerAdapter.
        if (Constants.changeDataInUnAnswer) {

            Constants.changeDataInUnAnswer = false

            if (Constants.sendPositionForUnAnswer > -1) {
                // The shared list is cast to ArrayList and changed in place, so the new object
                // replaces the old one in the very list the adapter indexes.
                val list = Constants.allunAnswerList as ArrayList<DashBoardAnsweredUnAnswerData>
                list.set(
                    Constants.sendPositionForUnAnswer,
                    Constants.unAnswerListChangeObject
                )
                // A separate flag from the question screen marks the replaced row as answered with
                // "Y", and the flag is cleared so it applies once.
                if (Constants.markBrainList) {
                    Constants.markBrainList = false
                    list.get(Constants.sendPositionForUnAnswer).answered = "Y"
                }
                Constants.allunAnswerList = list

                // Only that one row is redrawn, and the adapter receives the full updated list.
                if (unAnswerAdapter != null) {
                    unAnswerAdapter!!.updateItem(
                        Constants.sendPositionForUnAnswer,
                        Constants.allunAnswerList
                    )
                }

                // The page lists are searched with contains and indexOf, which rely on the
                // element's equals. When the edited row is found there, its title, totalAnswers,
                // picture and answers are copied over, so a later rebuild of allunAnswerList keeps
                // the edit.
                if (!Constants.loadMoreunAnswerList.isEmpty() && Constants.loadMoreunAnswerList.contains(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer)
                    )
                ) {
                    val modelIndex =
                        Constants.loadMoreunAnswerList.indexOf(Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer))
                    Constants.loadMoreunAnswerList.get(modelIndex).setTitle(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).title.toString()
                    )
                    Constants.loadMoreunAnswerList.get(modelIndex).setTotalAnswers(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).totalAnswers.toString()
                    )
                    Constants.loadMoreunAnswerList.get(modelIndex).setPicture(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).picture.toString()
                    )
                    // answers!! throws when the edited row has no answers list.
                    Constants.loadMoreunAnswerList.get(modelIndex)
                        .setAnswers(Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).answers!!)

                }

                // Same copy into the first-page list, so both source pages agree with the shown
                // list.
                if (!Constants.unAnswerList.isEmpty() && Constants.unAnswerList.contains(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer)
                    )
                ) {
                    val modelIndex =
                        Constants.unAnswerList.indexOf(Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer))
                    Constants.unAnswerList.get(modelIndex).setTitle(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).title.toString()
                    )
                    Constants.unAnswerList.get(modelIndex).setTotalAnswers(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).totalAnswers.toString()
                    )
                    Constants.unAnswerList.get(modelIndex).setPicture(
                        Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).picture.toString()
                    )
                    Constants.unAnswerList.get(modelIndex)
                        .setAnswers(Constants.allunAnswerList.get(Constants.sendPositionForUnAnswer).answers!!)
                }

                // Cleared so the same edit is not applied again on the next resume.
                Constants.sendPositionForUnAnswer = -1

            }
        } else {
            // With no change reported, any position left by a row click is discarded.
            Constants.sendPositionForUnAnswer = -1
        }


        // The badge count is reloaded from preferences each resume. A count of 0 hides the badge,
        // and any other value is shown as its number.
        Constants.notificationCount = SharedPref.getInt(SharedPref.notificationCount)

        if (Constants.notificationCount == 0) {
            notificationCountRelativeLayout.visibility = View.GONE

        } else {
            notificationCountRelativeLayout.visibility = View.VISIBLE
            notificationCountTextView.text = Constants.notificationCount.toString()
        }



        // Full reload: the chips are rebuilt, paging goes back to page 1 (offset 0), the filters
        // are taken from Constants, all three lists are emptied, and the first page is fetched
        // with the dialog. The response clears callUnAnswerd, so the next resume does not reload
        // again.
        if (Constants.callUnAnswerd) {
            subjectFilterAdapter()
            levelFilterAdapter()
            Constants.answerpage = 1
            Constants.answeroffsetData =
                (Constants.answerpage * Constants.limitData) - Constants.limitData
            subject_ID = Constants.subjectID
            level_ID = Constants.levelID
            Constants.allunAnswerList = emptyList()
            Constants.loadMoreunAnswerList = emptyList()
            Constants.unAnswerList = emptyList()
            questionTypeInFragment = Constants.questionType
            unAnswerdQuestionService(true, true)
        }

        // The challenge card exists only for logged-in users; setUserChallengeData decides between
        // the running and the offered challenge.
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(SharedPref.token) != "") {

            requireView().findViewById<CardView>(R.id.cv_challengeData).visibility = View.VISIBLE

            setUserChallengeData()
        } else {
            requireView().findViewById<CardView>(R.id.cv_challengeData).visibility = View.GONE
        }
        // After the user posts a question, the first page is fetched again without a dialog.
        // unanswerd=true replaces unAnswerList while the loaded-more pages stay appended after it.
        if (Constants.sendQuestion) {
            Constants.sendQuestion = false
            swipeToRefreshunAnswerdQuestionService(true, false)
        }
    }


    /**
     * Picks the card's content in order: a stored running challenge goes to setChallengeData;
     * otherwise a random challenge comes from the dashboard data in SharedPref.allData. With
     * neither stored, the card is left unchanged.
     */
    private fun setUserChallengeData() {

        if (SharedPref.getString(SharedPref.userChallengeData) != null &&
            SharedPref.getString(SharedPref.userChallengeData) != "null" &&
            SharedPref.getString(SharedPref.userChallengeData) != ""
        ) {
            setChallengeData()
        } else {
            if (SharedPref.getString(SharedPref.allData) != "" && SharedPref.getString(SharedPref.allData) != "null" && SharedPref.getString(
                    SharedPref.allData
                ) != null
            ) {
                // The dashboard JSON is parsed only while Constants.challengesList is empty, so
                // later resumes reuse the cached list and skip parsing.
                if (Constants.challengesList.isEmpty()) {
                    val dashboardArrayResponse = Gson().fromJson(
                        SharedPref.getString(SharedPref.allData),
                        DashBoardResponseData::class.java
                    )

                    Constants.challengesList =
                        dashboardArrayResponse.challenges as ArrayList<DashBoardChallenges>

                    // The dashboard has no challenges, so the card is hidden and
                    // setRandomChallengeData, which needs a non-empty list, is not called.
                    if (Constants.challengesList.isEmpty()) {
                        requireView().findViewById<CardView>(R.id.cv_challengeData).visibility =
                            View.GONE
                    } else {
                        if (requireView().findViewById<CardView>(R.id.cv_challengeData) != null)
                            requireView().findViewById<CardView>(R.id.cv_challengeData).visibility =
                                View.VISIBLE
                        setRandomChallengeData()
                    }
                } else {
                    // Cached challenges exist, so a new random pick is drawn from them on each
                    // resume.
                    if (requireView().findViewById<CardView>(R.id.cv_challengeData) != null)
                        requireView().findViewById<CardView>(R.id.cv_challengeData).visibility =
                            View.VISIBLE
                    setRandomChallengeData()
                }

            }
        }
    }

    /**
     * nextInt(size) returns an index in [0, size) and throws on an empty list. Both callers reach
     * this only when challengesList is non-empty. The pick is kept in challengeDataObject because
     * startChallengeService copies points, questions, subjectId, hours and subject from it.
     */
    internal fun setRandomChallengeData() {
        val rndNum = Random.nextInt(Constants.challengesList.size)
        challengeDataObject = Constants.challengesList.get(rndNum)

        // Only null counts as no subject here. setChallengeData also treats the texts "null" and
        // "" that way.
        if (challengeDataObject.subject == null) {
            challengeInfo =
                (resources.getString(R.string.str_answer_challenge_txt) + " <b>" + challengeDataObject.questions + " " + resources.getString(
                    R.string.str_questionschallenge_txt
                ) + "</b> " + resources.getString(R.string.str_from_txt) + " " + "<b>" + resources.getString(
                    R.string.str_any_subject_txt
                ) + "</b> " + resources.getString(R.string.str_in_txt) + " " + "<b>" + challengeDataObject.hours + " " + resources.getString(
                    R.string.str_hours_txt
                ) + "</b> " + resources.getString(R.string.str_to_collect_txt) + " " + "<b>" + challengeDataObject.points + " " + resources.getString(
                    R.string.str_points_dot_txt
                ) + "</b>")
        } else {
            challengeInfo =
                (resources.getString(R.string.str_answer_challenge_txt) + " <b>" + challengeDataObject.questions + " " + resources.getString(
                    R.string.str_questionschallenge_txt
                ) + "</b> " + resources.getString(R.string.str_from_txt) + " " + "<b>" + challengeDataObject.subject + "</b> " + resources.getString(
                    R.string.str_in_txt
                ) + " " + "<b>" + challengeDataObject.hours + " " + resources.getString(R.string.str_hours_txt) + "</b> " + resources.getString(
                    R.string.str_to_collect_txt
                ) + " " + "<b>" + challengeDataObject.points + " " + resources.getString(R.string.str_points_dot_txt) + "</b>")
        }

        // Renders the built HTML, so the <b> parts appear bold.
        if (requireView().findViewById<AppCompatTextView>(R.id.tv_startchallengesDescription) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_startchallengesDescription).text =
                Html.fromHtml(challengeInfo)

        // An offered challenge hides the remaining-time row, shows 0 answered out of its question
        // count, shows the start button and hides the progress bar.
        if (requireView().findViewById<LinearLayout>(R.id.ll_remaningTimeInfo) != null)
            requireView().findViewById<LinearLayout>(R.id.ll_remaningTimeInfo).visibility =
                View.GONE

        if (requireView().findViewById<AppCompatTextView>(R.id.tv_challengesCompleteQuestion) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_challengesCompleteQuestion).text =
                "0"

        if (requireView().findViewById<AppCompatTextView>(R.id.tv_challengesCompleteQuestion) != null)
            requireView().findViewById<AppCompatTextView>(R.id.tv_challengesTotalQuestion).text =
                challengeDataObject.questions

        if (requireView().findViewById<AppCompatButton>(R.id.btn_startChallengesInFragment) != null)
            requireView().findViewById<AppCompatButton>(R.id.btn_startChallengesInFragment).visibility =
                View.VISIBLE

        if (requireView().findViewById<ProgressBar>(R.id.progressForChallenge) != null)
            requireView().findViewById<ProgressBar>(R.id.progressForChallenge).visibility =
                View.GONE
    }

    /**
     * Fetches one page of unanswered questions. unanswerd=true makes the page the new unAnswerList
     * and redraws everything; false appends it to loadMoreunAnswerList and passes only the new
     * rows to the adapter. loadData picks the dialog over the inline progress bar.
     */
    internal fun unAnswerdQuestionService(unanswerd: Boolean, loadData: Boolean) {
        // Whichever indicator starts here is the one every response path hides.
        if (loadData) {
            loader.showDialog(activity)
        } else {
            if (requireView().findViewById<ProgressBar>(R.id.progressBar) != null)
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
        }
        // answerIsLoading is true while the request runs. A response sets it to false, then back
        // to true for an empty page, a page shorter than limitData, or an unsuccessful response. A
        // failure or no connection clears it and steps a load-more page back.
        Constants.answerIsLoading = true
        // The request is a relative path with the query built by hand: limit, offset, type,
        // subject_ids, level_ids and the token as api_token. Empty filter strings are sent as
        // empty parameters.
        if (connection.isConnection(activity)) {
            if (AppController.clientInstance != null) {
                if (AppController.clientInstance!!.apiService != null) {
                    val call = AppController.clientInstance!!.apiService
                        .unanswerdQuestionResponse(
                            "questions/filter?limit=" + Constants.limitData + "&offset=" + Constants.answeroffsetData + "&type=" + questionTypeInFragment + "&subject_ids=" + subject_ID + "&level_ids=" + level_ID + "&api_token=" + SharedPref.getString(
                                SharedPref.token
                            )
                        )
                    if (call != null) {
                        call.enqueue(object : CustomCallback<UnAnsweredQuestionResponse>() {
                            override fun onCustomResponse(
                                call: Call<UnAnsweredQuestionResponse>,
                                response: Response<UnAnsweredQuestionResponse>
                            ) {
                                // A reply ends the load, and callUnAnswerd is cleared whatever the
                                // outcome so onResume does not repeat the full reload.
                                Constants.answerIsLoading = false
                                Constants.callUnAnswerd = false
                                if (response.isSuccessful) {
                                    // This expects a body with a data list; when either is null,
                                    // !! throws NullPointerException here.
                                    if (response.body()?.data?.isEmpty()!!) {
                                        Constants.answerIsLoading = true
                                        // An empty page means no more pages: the load-more row is
                                        // hidden, answer_btnLoadMore is cleared, and
                                        // answerIsLoading stays true to block further loads.
                                        if (view?.findViewById<RelativeLayout>(R.id.rl_loadMoreAnswer) != null) {
                                            requireView().findViewById<RelativeLayout>(R.id.rl_loadMoreAnswer).visibility =
                                                View.GONE
                                            Constants.answer_btnLoadMore = false
                                        }

                                        // The no-data panel appears only when nothing at all has
                                        // been loaded, not merely when this page is empty.
                                        if (Constants.allunAnswerList.isEmpty()) {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.VISIBLE
                                        } else {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.GONE
                                        }

                                        if (loadData) {
                                            loader.hideDialog()
                                        } else {
                                            if (view?.findViewById<ProgressBar>(R.id.progressBar) != null)
                                                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                                    View.GONE
                                        }
                                    } else {
                                        // A page shorter than the limit is taken as the last one.
                                        // With limitData 10, a reply of 7 rows blocks further
                                        // load-more.
                                        if (response.body()?.data!!.size < Constants.limitData) {
                                            Constants.answerIsLoading = true
                                        }

                                        // First-page case: the reply replaces unAnswerList,
                                        // allunAnswerList is rebuilt as first page followed by the
                                        // appended pages, and the adapter receives the whole list.
                                        if (unanswerd) {
                                            Constants.unAnswerList = emptyList()
                                            Constants.unAnswerList = response.body()?.data!!
                                            // allunAnswerList is a new list each time. Adapter
                                            // positions follow this order, so click positions
                                            // index into it correctly.
                                            Constants.allunAnswerList =
                                                Constants.unAnswerList + Constants.loadMoreunAnswerList

                                            if (unAnswerAdapter != null) {
                                                unAnswerAdapter!!.swipToRefresh(
                                                    Constants.allunAnswerList
                                                )
                                            }

                                            if (loadData) {
                                                loader.hideDialog()
                                            } else {
                                                if (view?.findViewById<ProgressBar>(R.id.progressBar) != null) {
                                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                                        View.GONE
                                                }
                                            }
                                        } else {
                                            // Load-more case: the reply is appended to the earlier
                                            // extra pages, and the combined list is rebuilt the
                                            // same way.
                                            Constants.loadMoreunAnswerList =
                                                Constants.loadMoreunAnswerList + response.body()?.data!!
                                            Constants.allunAnswerList =
                                                Constants.unAnswerList + Constants.loadMoreunAnswerList

                                            if (unAnswerAdapter != null) {
                                                // Only the new rows and their count go to the
                                                // adapter, which adds them to what it already shows.
                                                unAnswerAdapter!!.setList(
                                                    response.body()?.data!!,
                                                    response.body()?.data?.size!!
                                                )
                                            }

                                            if (loadData) {
                                                loader.hideDialog()
                                            } else {
                                                if (view?.findViewById<ProgressBar>(R.id.progressBar) != null) {
                                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                                        View.GONE
                                                }
                                            }
                                        }

                                        // After rows arrive, the no-data panel follows whether the
                                        // combined list is empty.
                                        if (Constants.allunAnswerList.isEmpty()) {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.VISIBLE
                                        } else {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.GONE
                                        }
                                    }
                                } else {
                                    // An unsuccessful HTTP status keeps loading blocked and shows
                                    // no message; only the progress indicator is hidden.
                                    Constants.answerIsLoading = true
                                    if (loadData) {
                                        loader.hideDialog()
                                    } else {
                                        if (view?.findViewById<ProgressBar>(R.id.progressBar) != null)
                                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                                View.GONE
                                    }
                                }
                            }

                            override fun onCustomFailure(
                                call: Call<UnAnsweredQuestionResponse>,
                                t: Throwable?,
                                errorResponse: RestError
                            ) {
                                Constants.answerIsLoading = false
                                if (!unanswerd) Constants.answerpage--
                                if (loadData) {
                                    loader.hideDialog()
                                } else {
                                    if (view?.findViewById<ProgressBar>(R.id.progressBar) != null)
                                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                            View.GONE
                                }
                                // Cleared on failure too, so a failed reload is not retried
                                // automatically on the next resume.
                                Constants.callUnAnswerd = false
                                // Same message rule as the other requests: a missing server
                                // message means the no-internet text is shown only if the device
                                // is offline now.
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!connection.isConnection(activity)) {
                                        SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
                                    }
                                } else {
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // Offline before sending: loading is unblocked and a load-more page is stepped back,
            // so the same page is asked for later.
            Constants.answerIsLoading = false
            if (!unanswerd) Constants.answerpage--
            if (loadData) {
                loader.hideDialog()
            } else {
                if (requireView().findViewById<ProgressBar>(R.id.progressBar) != null)
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
            }

            SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
        }
    }

    /**
     * Refreshes starting from offset 0 regardless of the current page. It leaves answerIsLoading
     * and the page counter alone and never shows the inline progress bar. The unanswerd flag
     * routes rows the same way as in unAnswerdQuestionService.
     */
    internal fun swipeToRefreshunAnswerdQuestionService(unanswerd: Boolean, loadData: Boolean) {
        if (loadData) {
            loader.showDialog(activity)
        }

        if (connection.isConnection(activity)) {
            if (AppController.clientInstance != null) {
                if (AppController.clientInstance!!.apiService != null) {
                    val call = AppController.clientInstance!!.apiService
                        .unanswerdQuestionResponse(
                            "questions/filter?limit=" + Constants.limitData + "&offset=" + 0 + "&type=" + questionTypeInFragment + "&subject_ids=" + subject_ID + "&level_ids=" + level_ID + "&api_token=" + SharedPref.getString(
                                SharedPref.token
                            )
                        )
                    if (call != null) {
                        call.enqueue(object : CustomCallback<UnAnsweredQuestionResponse>() {
                            override fun onCustomResponse(
                                call: Call<UnAnsweredQuestionResponse>,
                                response: Response<UnAnsweredQuestionResponse>
                            ) {

                                // callUnAnswerd is cleared on any reply, the same as for a regular
                                // page load.
                                Constants.callUnAnswerd = false
                                if (response.isSuccessful) {
                                    // An empty or unsuccessful reply changes no list and no panel;
                                    // only the dialog, if shown, is hidden below.
                                    if (response.body()?.data?.size!! > 0) {
                                        if (unanswerd) {
                                            Constants.unAnswerList = emptyList()
                                            // Refreshed first page. For example, with 20
                                            // loaded-more rows and a 10-row first page,
                                            // allunAnswerList again holds 30 rows, the first page
                                            // first.
                                            Constants.unAnswerList = response.body()?.data!!
                                            Constants.allunAnswerList =
                                                Constants.unAnswerList + Constants.loadMoreunAnswerList

                                            if (unAnswerAdapter != null) {
                                                unAnswerAdapter!!.swipToRefresh(
                                                    Constants.allunAnswerList
                                                )
                                            }
                                        } else {
                                            Constants.loadMoreunAnswerList =
                                                Constants.loadMoreunAnswerList + response.body()?.data!!
                                            Constants.allunAnswerList =
                                                Constants.unAnswerList + Constants.loadMoreunAnswerList

                                            if (unAnswerAdapter != null) {
                                                unAnswerAdapter!!.setList(
                                                    response.body()?.data!!,
                                                    response.body()?.data?.size!!
                                                )
                                            }

                                        }

                                        if (Constants.allunAnswerList.isEmpty()) {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.VISIBLE
                                        } else {
                                            if (view?.findViewById<LinearLayout>(R.id.ll_noData) != null)
                                                requireView().findViewById<LinearLayout>(R.id.ll_noData).visibility =
                                                    View.GONE
                                        }
                                    }
                                }

                                // The dialog is hidden whether the reply succeeded or not.
                                if (loadData) {
                                    loader.hideDialog()
                                }
                            }

                            override fun onCustomFailure(
                                call: Call<UnAnsweredQuestionResponse>,
                                t: Throwable?,
                                errorResponse: RestError
                            ) {
                                if (loadData) {
                                    loader.hideDialog()
                                }
                                // Failure clears callUnAnswerd and shows a message by the same
                                // rule as the other requests.
                                Constants.callUnAnswerd = false
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!connection.isConnection(activity)) {
                                        SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
                                    }
                                } else {
                                    SharedPref.message("Error", errorResponse.data?.message.toString())
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // Offline: the dialog is closed and the no-internet message is shown.
            if (loadData) {
                loader.hideDialog()
            }

            SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
        }
    }

    /**
     * Creates the question list adapter over Constants.allunAnswerList and sets it on the
     * RecyclerView. Clicks arrive with a clickOn tag and a position that indexes into
     * Constants.allunAnswerList, so that list must match what the adapter shows.
     */
    internal fun setUnAnswerAdapter() {
        unAnswerAdapter =
            UnAnswerdQuestionAdapter(Constants.allunAnswerList, object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    // Opening a question passes its id and the whole row as JSON. The position and
                    // unAnswerListChange are recorded so onResume can write back edits made on the
                    // question screen.
                    if (clickOn == "itemView") {
                        val intent = Intent(activity, UserQuestionanswerScreen::class.java)
                        val gson = Gson()
                        val json = gson.toJson(Constants.allunAnswerList.get(position))
                        intent.putExtras(
                            bundleOf(
                                Constants.QUESTION_ID to Constants.allunAnswerList.get(
                                    position
                                ).id,
                                Constants.QUESTIONDATA to json
                            )
                        )
                        startActivity(intent)
                        Constants.sendPositionForUnAnswer = position
                        Constants.unAnswerListChange = true
                    } else if (clickOn == "userImage") {
                        // toString turns a missing username into "null", which the check below
                        // rejects along with empty, so the profile opens only for a real name.
                        userName =
                            Constants.allunAnswerList.get(position).username.toString()

                        if (userName != "" && userName != "null") {
                            val intent = Intent(activity, UserProfileScreen::class.java)
                            intent.putExtras(bundleOf(Constants.USERNAME to userName))
                            startActivity(intent)
                        }
                    } else if (clickOn == "givAnswer") {
                        // Answering requires a token. It opens the same question screen as a row
                        // tap but records no position, so onResume applies no write-back for it.
                        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(
                                SharedPref.token
                            ) != null
                        ) {
                            val intent =
                                Intent(activity, UserQuestionanswerScreen::class.java)
                            val gson = Gson()
                            val json = gson.toJson(Constants.allunAnswerList.get(position))

                            intent.putExtras(
                                bundleOf(
                                    Constants.QUESTION_ID to Constants.allunAnswerList.get(
                                        position
                                    ).id,
                                    Constants.QUESTIONDATA to json
                                )
                            )
                            startActivity(intent)
                        } else {
                            // Without a token, a login prompt is shown and the login screen is
                            // opened instead.
                            SharedPref.message(
                                "Success",
                                context?.getString(R.string.str_please_login_for_give_answer_txt).toString()
                            )
                            val intent = Intent(activity, LoginScreen::class.java)
                            startActivity(intent)
                        }
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_question).adapter =
            unAnswerAdapter
    }


    /**
     * held by this fragment alone, so another instance of it never acts on this list.
     */
    var unAnswerAdapter: UnAnswerdQuestionAdapter? = null

    /**
     * Shows the checked levels as horizontal chips. Removing a chip unchecks the level in the full
     * level list, rebuilds the comma-separated ids, drops matching rows locally, and reloads from
     * the server once no level chip remains.
     */
    fun levelFilterAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rv_filterLevelQuestion).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        filterLevelAdapter = FilterLevelListAdapter(
            Constants.checkedLevelList,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    if (clickOn == "cancelFilter") {
                        // The id is read before removeAt, because afterwards the same position
                        // points at a different chip or past the end.
                        val levelId =
                            Constants.checkedLevelList.get(position).id
                        // Every entry in the full level list with the same id is unchecked,
                        // keeping the selection screen's state in step with the chips.
                        for (index in 0..Constants.filterLevelList.size - 1) {
                            if (Constants.filterLevelList.get(index).id == Constants.checkedLevelList.get(
                                    position
                                ).id
                            ) {
                                Constants.filterLevelList.get(index).setisChecked(false)
                            }
                        }

                        // The chip list is changed in place and handed back to the adapter, and
                        // notifyDataSetChanged redraws all chips.
                        Constants.checkedLevelList.removeAt(position)
                        filterLevelAdapter.setList(Constants.checkedLevelList)
                        filterLevelAdapter.notifyDataSetChanged()
                        level_ID = ""
                        Constants.levelID = ""
                        // rebuild the comma separated id list from the remaining levels
                        for (i in 0..Constants.checkedLevelList.size - 1) {
                            if (i == Constants.checkedLevelList.size - 1) {
                                // The last id gets no trailing comma. Remaining levels 3 and 7
                                // give "3,7", and none left gives "".
                                Constants.levelID =
                                    Constants.levelID + Constants.checkedLevelList.get(
                                        i
                                    ).id
                            } else {
                                Constants.levelID =
                                    Constants.levelID + Constants.checkedLevelList.get(
                                        i
                                    ).id + ","
                            }
                        }
                        level_ID = Constants.levelID
                        if (unAnswerAdapter != null) {
                            // rows with that level are removed from the shown list locally,
                            // without a request, and from the pages it is rebuilt from; row
                            // clicks read the list shown. levelId!! throws if the id is null.
                            unAnswerAdapter!!.deleteByLevelId(levelId!!)
                            Constants.allunAnswerList = unAnswerAdapter!!.unanswerdQuestionList
                            // Rows whose levelId is null survive the filter, because null never
                            // equals the removed id.
                            Constants.unAnswerList = Constants.unAnswerList.filter { it.levelId?.toInt() != levelId }
                            Constants.loadMoreunAnswerList = Constants.loadMoreunAnswerList.filter { it.levelId?.toInt() != levelId }
                        }
                        // a server reload happens when no level filter remains, whatever subject
                        // filters are left. It empties unAnswerList, loadMoreunAnswerList and
                        // allunAnswerList, then the response replaces unAnswerList, as for subjects.
                        if (Constants.checkedLevelList.isEmpty()) {
                            Constants.unAnswerList = emptyList()
                            Constants.loadMoreunAnswerList = emptyList()
                            Constants.allunAnswerList = emptyList()
                            // Page 1 again, so the offset is (1 × limit) − limit = 0.
                            Constants.answerpage = 1
                            Constants.answeroffsetData =
                                (Constants.answerpage * Constants.limitData) - Constants.limitData
                            unAnswerdQuestionService(true, true)
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.rv_filterLevelQuestion).adapter =
            filterLevelAdapter
    }


    /**
     * Mirror of levelFilterAdapter for subject chips, keeping Constants.subjectID and subject_ID
     * in step and reloading once no subject chip remains.
     */
    fun subjectFilterAdapter() {

        requireView().findViewById<RecyclerView>(R.id.rv_filterSubjectQuestion).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        filterSubjectAdapter = FilterSubjectListAdapter(
            Constants.checkedSubjectList,
            object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    if (clickOn == "cancelFilter") {
                        // Captured before removeAt for the same reason as the level id.
                        val subjectId =
                            Constants.checkedSubjectList.get(position).id

                        // All matching entries in the full subject list are unchecked, so the
                        // selection screen shows the subject as unselected.
                        for (index in 0..Constants.filterSubjectList.size - 1) {
                            if (Constants.filterSubjectList.get(index).id == Constants.checkedSubjectList.get(
                                    position
                                ).id
                            ) {
                                Constants.filterSubjectList.get(index).setChecked(false)
                            }
                        }
                        // The chip is removed and the whole chip list is redrawn with the
                        // remaining subjects.
                        Constants.checkedSubjectList.removeAt(position)
                        filterSubjectAdapter.setList(Constants.checkedSubjectList)
                        filterSubjectAdapter.notifyDataSetChanged()
                        subject_ID = ""
                        Constants.subjectID = ""
                        // rebuild the comma separated id list from the remaining subjects
                        for (i in 0..Constants.checkedSubjectList.size - 1) {
                            if (i == Constants.checkedSubjectList.size - 1) {
                                // Built like the level ids: remaining subjects 2 and 5 give "2,5",
                                // and the last id carries no comma.
                                Constants.subjectID =
                                    Constants.subjectID + Constants.checkedSubjectList.get(
                                        i
                                    ).id
                            } else {
                                Constants.subjectID =
                                    Constants.subjectID + Constants.checkedSubjectList.get(
                                        i
                                    ).id + ","
                            }
                        }
                        subject_ID = Constants.subjectID
                        if (unAnswerAdapter != null) {
                            // rows with that subject are removed locally, also from the pages the
                            // list is rebuilt from, and row clicks read the list shown.
                            // subjectId!! throws if the id is null.
                            unAnswerAdapter!!.deleteBySubjectId(subjectId!!)
                            Constants.allunAnswerList = unAnswerAdapter!!.unanswerdQuestionList
                            // Rows whose subjectId is null are kept, because null never equals the
                            // removed id.
                            Constants.unAnswerList = Constants.unAnswerList.filter { it.subjectId?.toInt() != subjectId }
                            Constants.loadMoreunAnswerList = Constants.loadMoreunAnswerList.filter { it.subjectId?.toInt() != subjectId }
                        }
                        // a reload happens when no subject filter remains, whatever level filters
                        // are left. The loaded-more pages go too; the response replaces unAnswerList.
                        if (Constants.checkedSubjectList.isEmpty()) {
                            Constants.unAnswerList = emptyList()
                            Constants.loadMoreunAnswerList = emptyList()
                            Constants.allunAnswerList = emptyList()
                            Constants.answerpage = 1
                            // Offset returns to 0 before the first-page request with the dialog.
                            Constants.answeroffsetData =
                                (Constants.answerpage * Constants.limitData) - Constants.limitData
                            unAnswerdQuestionService(true, true)
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.rv_filterSubjectQuestion).adapter =
            filterSubjectAdapter
    }


    /**
     * Starts the challenge whose id is in challengeId. The dialog is shown before the connection
     * check, and every outcome hides it. A success stores a running challenge and redraws the card
     * as running.
     */
    fun startChallengeService() {
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            if (AppController.clientInstance != null) {
                if (AppController.clientInstance!!.apiService != null) {
                    val call = AppController.clientInstance!!.apiService
                        .startChallengeResponse(
                            challengeId,
                            SharedPref.getString(SharedPref.token).toString()
                        )
                    if (call != null) {
                        call.enqueue(object : CustomCallback<startChallengeResponse>() {
                            override fun onCustomResponse(
                                call: Call<startChallengeResponse>,
                                response: Response<startChallengeResponse>,
                            ) {
                                // The dialog is hidden first, so an unsuccessful HTTP status
                                // simply closes it and leaves the card as it was.
                                loader.hideDialog()
                                if (response.isSuccessful) {
                                    // this record is not the userChallengeData field. setChallengeData
                                    // reads it back from SharedPref instead. It combines the server's
                                    // ids, status and times with points, questions, subject and
                                    // hours from challengeDataObject, the challenge shown by
                                    // setRandomChallengeData. answered starts at "0". toString
                                    // turns any missing value into "null".
                                    val startedChallenge = DashBoardUserChallenge()

                                    startedChallenge.id = response.body()?.data?.id.toString()
                                    startedChallenge.userId = response.body()?.data?.userId.toString()
                                    startedChallenge.challengeId = response.body()?.data?.challengeId.toString()
                                    startedChallenge.status = response.body()?.data?.status.toString()
                                    startedChallenge.answered = "0"
                                    startedChallenge.expiredAt = response.body()?.data?.expiredAt.toString()
                                    startedChallenge.createdAt =
                                        response.body()?.data?.createdAt.toString()
                                    startedChallenge.updatedAt =
                                        response.body()?.data?.updatedAt.toString()
                                    startedChallenge.points =
                                        challengeDataObject.points.toString()
                                    startedChallenge.questions =
                                        challengeDataObject.questions.toString()
                                    startedChallenge.subjectId =
                                        challengeDataObject.subjectId.toString()
                                    startedChallenge.hours =
                                        challengeDataObject.hours.toString()
                                    startedChallenge.subject =
                                        challengeDataObject.subject.toString()

                                    val gson = Gson()
                                    // The record is written to SharedPref before setChallengeData
                                    // runs, because that method reads only the stored JSON.
                                    val json = gson.toJson(startedChallenge)

                                    SharedPref.setString(
                                        SharedPref.userChallengeData,
                                        json
                                    )

                                    // Redraws the card as running and starts the countdown from
                                    // the stored creation and expiry times.
                                    setChallengeData()
                                }
                            }

                            override fun onCustomFailure(
                                call: Call<startChallengeResponse>,
                                t: Throwable?,
                                errorResponse: RestError,
                            ) {
                                loader.hideDialog()
                                // A missing server message shows the no-internet text only when
                                // the device is offline now.
                                if (errorResponse.data?.message.toString() == "null") {
                                    if (!connection.isConnection(activity)) {
                                        SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
                                    }
                                } else {
                                    // equals with ignoreCase false matches this exact server text
                                    // only, including its spelling. Any other wording takes the
                                    // plain error branch.
                                    if (errorResponse.data?.message.equals(
                                            "You can attemp only one challenge at a time.",
                                            false
                                        )
                                    ) {

                                        SharedPref.message(
                                            "Error",
                                            errorResponse.data?.message.toString()
                                        )

                                        // The server refused because a challenge is already
                                        // running, so that running challenge is fetched and shown
                                        // in place of the offer.
                                        userChallengeActiveResponse()
                                    } else {
                                        SharedPref.message(
                                            "Error",
                                            errorResponse.data?.message.toString()
                                        )
                                    }
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // Offline: the dialog opened at the top is closed and no request is made.
            loader.hideDialog()
            SharedPref.message("Success", context?.getString(R.string.str_please_connect_to_internet_txt).toString())
        }
    }
}
