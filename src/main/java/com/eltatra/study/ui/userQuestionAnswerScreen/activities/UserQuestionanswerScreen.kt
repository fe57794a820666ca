/*
 * Shows one question with its answers and lets a signed-in user answer, thank, rate, comment on,
 * report or mark the best answer, while keeping shared list state in Constants in step with those
 * changes. The question arrives either as a JSON extra from the launcher or from a fetch of
 * "question/<id>", and both paths feed setData, which fills the header WebView, image, points and
 * answer list and then binds the adapter. Row taps reach the adapter listener as a string key that
 * picks a network call or another screen. Edits made in other screens return through Constants
 * flags, which onResume reads and applies on return. setDataForChange then publishes the patched
 * question object and its list index so the list screens can update one row. A local "MyAnswer"
 * broadcast for this question id triggers a silent refetch.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.PopupMenu

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.bestAnswerResponse.BestAnswerResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.network.response.questionReportResponse.QuestionReportResponse
import com.eltatra.study.network.response.questionResponse.QuestionResponse
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponse
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponseData
import com.eltatra.study.network.response.userQuestionAnswerResponse.UserQuestionAnswerResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.commentThanksScreen.activities.CommentThanksActivity
import com.eltatra.study.ui.displayImage.activities.DisplayImageScreen
import com.eltatra.study.ui.editAnswerScreen.activities.EditAnswerScreen
import com.eltatra.study.ui.editQuestionScreen.activities.EditQuestionScreen
import com.eltatra.study.ui.questionCommentScreen.activities.QuestionCommentScreen
import com.eltatra.study.ui.userAnswerScreen.activities.UserAnswerActivity
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.adapter.AnswerAdapter
import com.eltatra.study.ui.userQuestionAnswerScreen.adapter.ReportTypeAdapter
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.RecyclerViewClickListener
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_user_questionanswer_screen.*

import retrofit2.Call
import retrofit2.Response

class UserQuestionanswerScreen : BaseActivity() {
    /**
     * Starts as the plain Dialog made in onCreate and is replaced by the report-type list dialog
     * when reportTypeDialog runs; both report menus show whatever this field holds at tap time.
     */
    lateinit var dialog: Dialog
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Assigned from the intent's JSON in onCreate or from a fetch response; onResume,
     * setDataForChange and the edit branches write into it, so they rely on one of those having
     * run first.
     */
    private lateinit var questionDataFromObject: DashBoardAnsweredUnAnswerData
    /**
     * Chooses where a pick in the report-type dialog goes: true sends a question report for queId,
     * false sends an answer report for answerId. The question path resets it to false after use.
     */
    private var questionReport: Boolean = false
    /**
     * Set by pull-to-refresh so the next setData swaps the new list into the existing adapter
     * instead of building one; setData clears it again. The refresh handler sets it after
     * enqueueing, which is still before the asynchronous response arrives.
     */
    private var setAdapterOrList: Boolean = false
    /**
     * Whole-number rating taken from the tapped row's rating bar, truncated by toInt, so a bar at
     * 3.5 gives "3".
     */
    private var star = ""
    var queId: String = ""
    private var answerId: String = ""
    private var reportType: List<ReportTypeResponseData> = emptyList()
    private var reportId: String = ""
    private var userName = ""
    private var question: String = ""
    private var userID: String = ""
    private var pictureName: String = ""
    private var answered: String = ""
    private var notificationIdForService = ""
    var userId: String = ""
    /**
     * Stays -1 until setData has drawn the header once; setData then sets it to 0, so later
     * refetches leave the WebView and image alone. The edit-question branch of onResume redraws
     * the header on its own, whatever this holds.
     */
    private var questionDisplay: Int = -1
    private var rewardPoints = ""
    private var bestAnswerPoints = ""
    private var subjectofQuestion = ""
    /**
     * Limits the interstitial to one request per activity instance, whether it is first triggered
     * by a non-empty answer list in setData or by a submitted answer in onResume.
     */
    private var firstTimeAd = true
    /**
     * Row index of the answer handed to EditAnswerScreen, read back in onResume to write the
     * edited text into that row; stays -1 until an edit is started.
     */
    var editAnswerPosition = -1

    /**
     * The adapter and list live in the companion, so they are shared by every instance of this
     * screen and reachable from other classes; setData replaces answerList on each load.
     */
    companion object {
        lateinit var answerAdapter: AnswerAdapter
        var answerList = ArrayList<DashBoardAnswer>()

    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume, as onPause and onStop unregister it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver, IntentFilter("MyAnswer"))
        // Marks this screen as in front; the back arrow, back press and several navigation
        // handlers set it to false before leaving.
        Constants.questionScreen = true
        // After another screen sets this flag, the question is refetched with status true so the
        // refreshed list is also published through setDataForChange, with the loader shown.
        if (Constants.sendCommentThanksAnswer) {
            Constants.sendCommentThanksAnswer = false
            userQuestionAnswerService(true, true)
        }

        // Copies the edited answer text and attachment into the row at editAnswerPosition and
        // redraws that row. The flag is cleared here only when isMyAnswer is false; when it is
        // true it remains set after this screen has applied the edit.
        if (Constants.isEditAnswer) {
            answerList[editAnswerPosition].answer = Constants.editAnswer.answer.toString()
            answerList[editAnswerPosition].attachment =
                Constants.editAnswer.attachment.toString()
            answerAdapter.updateItem(editAnswerPosition, answerList)
            if (!Constants.isMyAnswer) {
                Constants.isEditAnswer = false
            }
            // When answerListChange is set, the patched question becomes the answered-list change
            // object; if the same question id is also in allunAnswerList, it is published there
            // too with its index. equals with false compares case-sensitively, and the loop stops
            // at the first match.
            if (Constants.answerListChange) {
                questionDataFromObject.answers = answerList
                Constants.answerListChangeObject = questionDataFromObject
                Constants.changeDataInAnswer = true
                if (!Constants.allunAnswerList.isEmpty()) {
                    for (i in 0 until Constants.allunAnswerList.size) {
                        if (Constants.allunAnswerList[i].id.equals(
                                Constants.editAnswer.questionId.toString(), false
                            )
                        ) {
                            Constants.unAnswerListChangeObject = questionDataFromObject
                            Constants.changeDataInUnAnswer = true
                            Constants.sendPositionForUnAnswer = i
                            break
                        }
                    }
                }
            }
            // Mirror of the block above for unAnswerListChange: publishes to the unanswered change
            // object and, when the id is found in allansweredQuestionList, also to the answered
            // one with that index, e.g. a match at index 4 sets sendPositionForAnswer to 4.
            if (Constants.unAnswerListChange) {
                questionDataFromObject.answers = answerList
                Constants.unAnswerListChangeObject = questionDataFromObject
                Constants.changeDataInUnAnswer = true
                if (!Constants.allansweredQuestionList.isEmpty()) {
                    for (i in 0 until Constants.allansweredQuestionList.size) {
                        if (Constants.allansweredQuestionList[i].id.equals(
                                Constants.editAnswer.questionId.toString(), false
                            )
                        ) {
                            Constants.answerListChangeObject = questionDataFromObject
                            Constants.changeDataInAnswer = true
                            Constants.sendPositionForAnswer = i
                            break
                        }
                    }
                }
            }
        }


        // Rebuilds the header from the question returned by EditQuestionScreen. isEditQuestion
        // follows the same rule as isEditAnswer: it is cleared only when isMyQuestion is false.
        if (Constants.isEditQuestion) {
            question = Constants.editQuestion.title.toString()
            pictureName = Constants.editQuestion.picture.toString()
            if (!Constants.isMyQuestion) {
                Constants.isEditQuestion = false
            }
            // JavaScript must be on for the MathJax script referenced in the page head to typeset
            // the question.
            tv_questionForAnswer.settings.javaScriptEnabled = true
            // Below API 19 the page gets the asset folder as its base URL and no WebViewClient;
            // from API 19 on the base URL is null and a client is attached that runs extra work
            // once the page finishes.
            if (Build.VERSION.SDK_INT < 19) {
                tv_questionForAnswer.loadDataWithBaseURL(
                    "file:///android_asset/",
                    "<html>" +
                            "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                            "<style>div {  word-wrap: break-word; }</style>" +
                            "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                            "</head>" +
                            "<body>" +
                            "<math display='none'>" +
                            "<div style='line-height: 28px;'>" + Constants.editQuestion.title + "</div>" +
                            "</math>" +
                            "</body>" + "</html>", "text/html", "utf-8", null
                )
            } else {
                tv_questionForAnswer.loadDataWithBaseURL(
                    null,
                    "<html>" +
                            "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                            "<style>div {  word-wrap: break-word; }</style>" +
                            "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                            "</head>" +
                            "<body>" +
                            "<math display='none'>" +
                            "<div style='line-height: 28px;'>" + Constants.editQuestion.title + "</div>" +
                            "</math>" +
                            "</body>" + "</html>", "text/html", "utf-8", null
                )
                // After the page loads, OnResumeWebViewClient's onPageFinished runs first, then
                // the window is made non-focusable and at once focusable again, so it ends
                // focusable.
                tv_questionForAnswer.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        OnResumeWebViewClient(this@UserQuestionanswerScreen).onPageFinished(view!!, url!!)
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        )
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                }
            }
            // pictureName comes from toString, so a null picture arrives as the text "null"; null,
            // empty and "null" all hide the image container, and only a real name loads
            // questionImageUrl plus the name through Glide.
            if (pictureName != null) {
                if (pictureName != "") {
                    if (pictureName != "null") {
                        ll_questionImage.visibility = View.VISIBLE
                        iv_QuestionImage.visibility = View.VISIBLE
                        Glide.with(this)
                            .load(Constants.questionImageUrl + pictureName)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(iv_QuestionImage)
                    } else {
                        ll_questionImage.visibility = View.GONE
                    }
                } else {
                    ll_questionImage.visibility = View.GONE
                }
            } else {
                ll_questionImage.visibility = View.GONE
            }
            // Used below to read and rewrite the cached question list stored as JSON in
            // SharedPref.
            val gson = Gson()
            if (Constants.answerListChange) {
                questionDataFromObject.title = Constants.editQuestion.title.toString()
                questionDataFromObject.picture = Constants.editQuestion.picture.toString()
                Constants.answerListChangeObject = questionDataFromObject
                Constants.changeDataInAnswer = true
                if (!Constants.allunAnswerList.isEmpty()) {
                    for (i in 0 until Constants.allunAnswerList.size) {
                        if (Constants.allunAnswerList[i].id.equals(
                                Constants.editQuestion.id.toString(),
                                false
                            )
                        ) {
                            Constants.unAnswerListChangeObject = questionDataFromObject
                            Constants.changeDataInUnAnswer = true
                            Constants.sendPositionForUnAnswer = i
                            break
                        }
                    }
                }
            }
            if (Constants.unAnswerListChange) {
                questionDataFromObject.title = Constants.editQuestion.title.toString()
                questionDataFromObject.picture = Constants.editQuestion.picture.toString()
                Constants.unAnswerListChangeObject = questionDataFromObject
                Constants.changeDataInUnAnswer = true
                if (!Constants.allansweredQuestionList.isEmpty()) {
                    for (i in 0 until Constants.allansweredQuestionList.size) {
                        if (Constants.allansweredQuestionList[i].id.equals(
                                Constants.editQuestion.id.toString(),
                                false
                            )
                        ) {
                            Constants.answerListChangeObject = questionDataFromObject
                            Constants.changeDataInAnswer = true
                            Constants.sendPositionForAnswer = i
                            break
                        }
                    }
                }
            }
            // Only patches the cache when it holds something other than an empty string, null or
            // the text "null".
            if (SharedPref.getString(SharedPref.myQuestionData) != "" && SharedPref.getString(
                    SharedPref.myQuestionData
                ) != null && SharedPref.getString(
                    SharedPref.myQuestionData
                ) != "null"
            ) {
                val questionData = gson.fromJson(
                    SharedPref.getString(SharedPref.myQuestionData),
                    QuestionResponse::class.java
                )
                // The cached first page is patched apart from Constants.myQuestionList, which holds
                // every page My questions has loaded and is patched there on return.
                val myQuestionList = questionData?.data!!
                // Finds the edited question by id, updates its title and picture, and writes back
                // the whole list as a new QuestionResponse with error false. Only the first match
                // is updated.
                if (!myQuestionList.isEmpty()) {
                    for (i in 0 until myQuestionList.size) {
                        if (myQuestionList[i].id == Constants.editQuestion.id.toString()) {
                            myQuestionList[i].title =
                                Constants.editQuestion.title.toString()
                            myQuestionList[i].picture =
                                Constants.editQuestion.picture.toString()
                            val data = QuestionResponse()
                            data.error = false
                            data.data = myQuestionList
                            val json = gson.toJson(data)
                            SharedPref.setString(SharedPref.myQuestionData, json)
                            break
                        }
                    }
                }
            }
        }
        // An answer posted from UserAnswerActivity is appended locally instead of refetched. The
        // give-answer panel is hidden because the user has now answered, and the answers title is
        // shown. setDataForChange then publishes the new count, e.g. 2 answers become 3 and
        // totalAnswers becomes "3".
        if (Constants.submitAnswer) {
            answerList.add(Constants.SUBMITANSWER)
            answerAdapter.setAnswerList(answerList)
            ll_giveAnswer.visibility = View.GONE
            Constants.submitAnswer = false
            ll_noAnswerPosted.visibility = View.GONE
            rl_titleAnswer.visibility = View.VISIBLE
            if (firstTimeAd) {
                firstTimeAd = false
                showInterstitialAd()
            }
            setDataForChange(answerList)
        }
    }

    /**
     * setContentView must run before the synthetic view references are used, and dialog is created
     * here so the report menus have a Dialog before report types arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_questionanswer_screen)
        iv_backArrow.setOnClickListener {
            Constants.questionScreen = false
            finish()
        }
        SharedPref.activity = this
        Constants.questionScreen = true
        dialog = Dialog(this)
        // The swipe spinner is stopped at once, because userQuestionAnswerService shows the loader
        // dialog while it waits.
        refresh_userQuestionAnswer.setOnRefreshListener {
            userQuestionAnswerService(true, true)
            setAdapterOrList = true
            refresh_userQuestionAnswer.isRefreshing = false
        }
        iv_info.setOnClickListener {
            pointInfoDialog(rewardPoints, bestAnswerPoints)
        }
        iv_QuestionImage.setOnClickListener {
            val intent = Intent(this, DisplayImageScreen::class.java)
            intent.putExtras(bundleOf(Constants.IMAGE to Constants.questionImageUrl + pictureName))
            startActivity(intent)
        }
        val extras = intent.extras
        // The launching intent must carry extras or this throws; a missing QUESTION_ID becomes "",
        // which is then used as queId in requests and share text.
        queId = extras!!.getString(Constants.QUESTION_ID, "")
        notificationIdForService = extras.getString(Constants.NOTIFICATIONID, "")
        // Launches from a notification carry its id, which is passed to readNotification.
        if (notificationIdForService != "") {
            readNotification(notificationIdForService)
        }
        // With a JSON question in the extras the screen renders without waiting for the network
        // and passes status false, so nothing is published to Constants; otherwise the question is
        // fetched with the loader shown.
        val questionData = extras.getString(Constants.QUESTIONDATA, "")
        if (questionData != "" && questionData != "null") {
            val gson = Gson()
            questionDataFromObject = gson.fromJson(
                questionData, DashBoardAnsweredUnAnswerData::class.java
            )
            setData(questionDataFromObject, false)
            // The edit icon is shown only to the signed-in owner of the question, decided by
            // comparing the question's userId with the stored user_id.
            if (SharedPref.getString(SharedPref.token) != "" && SharedPref.token != "null" && SharedPref.getString(
                    SharedPref.token
                ) != null
            ) {
                if (questionDataFromObject.userId == SharedPref.getString(
                        SharedPref.user_id
                    )
                ) {
                    iv_editUserQuestion.visibility = View.VISIBLE
                } else {
                    iv_editUserQuestion.visibility = View.GONE
                }
            }
        } else {
            userQuestionAnswerService(false, true)
        }

        iv_editUserQuestion.setOnClickListener {
            val intent = Intent(this, EditQuestionScreen::class.java)
            intent.putExtras(
                bundleOf(
                    Constants.QUESTION to question,
                    Constants.QUESTION_ID to queId,
                    Constants.IMAGE to pictureName
                )
            )
            startActivity(intent)
        }
        ll_commentQuestion.setOnClickListener {
            val intent = Intent(this, QuestionCommentScreen::class.java)
            intent.putExtras(bundleOf(Constants.QUESTION_ID to queId, Constants.USERID to userID))
            startActivity(intent)
        }

        // Reporting a question needs a session token, so the icon is hidden without one;
        // openOptionMenuQuestion relies on this and makes no check of its own.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            iv_reportQuestion.visibility = View.VISIBLE
        } else {
            iv_reportQuestion.visibility = View.GONE
        }
        iv_reportQuestion.setOnClickListener {
            openOptionMenuQuestion(iv_reportQuestion)
        }
        // Report types are requested once per creation; on success reportTypeDialog replaces
        // dialog with the list used by both report flows.
        reportTypeService()
        // UserAnswerActivity receives the question, its id, image, subject and reward points; its
        // result returns through Constants.submitAnswer in onResume.
        btn_giveAnswer.setOnClickListener {
            Constants.questionScreen = false
            val intent = Intent(this, UserAnswerActivity::class.java)
            intent.putExtras(
                bundleOf(
                    Constants.QUESTION_ID to queId,
                    Constants.QUESTION to question,
                    Constants.IMAGE to pictureName,
                    Constants.SUBJECTOFQUESTION to subjectofQuestion,
                    Constants.ANSWERREWARDPOINTS to rewardPoints
                )
            )
            startActivity(intent)
        }
        // The question HTML is turned into plain text and cut to 120 characters, e.g. a
        // 150-character question keeps its first 120, followed by a newline and a question link
        // ending in queId.
        iv_share.setOnClickListener {
            var strShare = Html.fromHtml(question).toString()
            if (strShare.length > 120)
                strShare = TextUtils.substring(strShare, 0, 120)
            ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share")
                .setText(strShare + "\n" + "http://www.qa-portal.example/question/" + queId)
                .startChooser()
        }
    }

    /**
     * On API 21 to 25 the comparison reads the same uiMode twice, so it always matches and the
     * method returns before super is called; the override configuration is applied only on other
     * versions.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT in 21..25) {
            val uiMode = resources.configuration.uiMode
            if (uiMode == resources.configuration.uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * The receiver is registered only between onResume and onPause; onStop repeats the unregister.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Refetches only when the broadcast's "AnswerData" extra equals this question's id, with
     * status true and no loader; broadcasts for other questions are ignored.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val getData = intent?.extras
            if (getData?.getString("AnswerData", "") == queId) {
                userQuestionAnswerService(true, false)
            }
        }
    }

    /**
     * Initialises the ads SDK, builds an interstitial for the configured unit and shows it as soon
     * as it loads; the listener reacts only to load completion.
     */
    private fun showInterstitialAd() {
        MobileAds.initialize(this@UserQuestionanswerScreen) {}
        mInterstitialAd = InterstitialAd(this@UserQuestionanswerScreen)
        mInterstitialAd?.adUnitId = getString(R.string.str_interstitialad_txt)
        val adRequest = AdRequest.Builder()
            .build()

        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mInterstitialAd?.show()
            }
        }
        mInterstitialAd?.loadAd(adRequest)
    }

    /**
     * status is passed on to setData and decides whether the result is published to Constants;
     * isLoading controls the loader and whether server errors pop up. For example the broadcast
     * path (true, false) stays silent on a server error, yet the offline branch always shows the
     * connection message.
     */
    private fun userQuestionAnswerService(status: Boolean, isLoading: Boolean) {
        if (isLoading) {
            loader.showDialog(this)
        }
        if (connection.isConnection(this@UserQuestionanswerScreen)) {
            AppController.clientInstance?.apiService?.qustionAnswerResponse(
                "question/" + queId,
                SharedPref.getString(SharedPref.token).toString()
            )?.enqueue(object : CustomCallback<UserQuestionAnswerResponse>() {
                override fun onCustomResponse(
                    call: Call<UserQuestionAnswerResponse>,
                    response: Response<UserQuestionAnswerResponse>
                ) {
                    if (isLoading) {
                        loader.hideDialog()
                    }
                    // An unsuccessful response or a body with no data leaves the screen and
                    // questionDataFromObject unchanged.
                    if (response.isSuccessful) {
                        if (response.body()?.data != null) {
                            // Replaced before setData runs, so later edits and setDataForChange
                            // work on the fresh server copy.
                            questionDataFromObject = response.body()!!.data!!
                            if (SharedPref.getString(SharedPref.token) != "" && SharedPref.token != "null" && SharedPref.getString(
                                    SharedPref.token
                                ) != null
                            ) {
                                if (response.body()?.data!!.userId == SharedPref.getString(
                                        SharedPref.user_id
                                    )
                                ) {
                                    iv_editUserQuestion.visibility = View.VISIBLE
                                } else {
                                    iv_editUserQuestion.visibility = View.GONE
                                }
                            }
                            setData(response.body()?.data!!, status)
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<UserQuestionAnswerResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    if (isLoading)
                        loader.hideDialog()
                    // A missing server message turns into the text "null"; then the connection
                    // message appears only if the device is now offline, otherwise nothing is
                    // shown. A real server message is shown only when the loader was shown.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@UserQuestionanswerScreen)) {
                            val resString =
                                getString(R.string.str_please_connect_to_internet_txt)
                            SharedPref.message("Success", resString)
                        }
                    } else {
                        if (isLoading) {
                            SharedPref.message(
                                "Error", errorResponse.data?.message.toString()
                            )
                        }
                    }
                }
            })
        } else {
            if (isLoading)
                loader.hideDialog()
            val resString = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", resString)
        }
    }

    /**
     * Copies the question's fields into the screen's fields, draws the header once, chooses
     * whether the user may answer, and loads the answer list into a new or the existing adapter.
     * statusData true also publishes the list through setDataForChange.
     */
    private fun setData(questionData: DashBoardAnsweredUnAnswerData, statusData: Boolean) {
        userID = questionData.userId.toString()
        answered = questionData.answered.toString()
        question = questionData.title.toString()
        rewardPoints = questionData.rewardPoints.toString()
        bestAnswerPoints = questionData.bestAnswerPoints.toString()
        pictureName = questionData.picture.toString()
        // Later calls skip this block, so a refetch after an edit does not redraw the header;
        // onResume's edit branch handles that case.
        if (questionDisplay == -1) {
            tv_questionForAnswer.settings.javaScriptEnabled = true
            if (Build.VERSION.SDK_INT < 19) {
                tv_questionForAnswer.loadDataWithBaseURL(
                    "file:///android_asset/",
                    "<html>" +
                            "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                            "<style>div {  word-wrap: break-word; }</style>" +
                            "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                            "</head>" +
                            "<body>" +
                            "<math display='none'>" +
                            "<div style='line-height: 28px;'>" + question + "</div>" +
                            "</math>" +
                            "</body>" + "</html>", "text/html", "utf-8", null
                )
            } else {
                tv_questionForAnswer.loadDataWithBaseURL(
                    null,
                    "<html>" +
                            "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                            "<style>div {  word-wrap: break-word; }</style>" +
                            "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>" +
                            "</head>" +
                            "<body>" +
                            "<math display='none'>" +
                            "<div style='line-height: 28px;'>" + question + "</div>" +
                            "</math>" +
                            "</body>" + "</html>", "text/html", "utf-8", null
                )
                // Same load handling as in onResume, but through SetDataWebViewClient.
                tv_questionForAnswer.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        SetDataWebViewClient(this@UserQuestionanswerScreen).onPageFinished(view!!, url!!)
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        )
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                }
            }
            // Here picture is checked before toString, so both a null value and the text "null" or
            // "" hide the image.
            if (questionData.picture != null) {
                if (questionData.picture != "" && questionData.picture != "null") {
                    ll_questionImage.visibility = View.VISIBLE
                    iv_QuestionImage.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(Constants.questionImageUrl + questionData.picture)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(iv_QuestionImage)
                } else {
                    ll_questionImage.visibility = View.GONE
                }
            } else {
                ll_questionImage.visibility = View.GONE
            }
            questionDisplay = 0
        }
        userId = questionData.userId.toString()
        subjectofQuestion = questionData.subjectTitle.toString()

        // The give-answer panel is decided in order: hidden for the question's owner, then when
        // totalAnswers has reached Constants.totalAnswerSize, then when answered is "Y"; only a
        // signed-in user who passes all three sees it, and signed-out users never do.
        val totalAnswers = questionData.totalAnswers?.toInt()
        if (SharedPref.getString(
                SharedPref.token
            ) != "" && SharedPref.getString(
                SharedPref.token
            ) != null
        ) {
            if (userId == SharedPref.getString(SharedPref.user_id)) {
                ll_giveAnswer.visibility = View.GONE
            } else if (totalAnswers!! >= Constants.totalAnswerSize) {
                ll_giveAnswer.visibility = View.GONE
            } else {
                if (answered == "Y") {
                    ll_giveAnswer.visibility = View.GONE
                } else {
                    ll_giveAnswer.visibility = View.VISIBLE
                }
            }
        } else {
            ll_giveAnswer.visibility = View.GONE
        }
        tv_askedBy.text = getString(R.string.str_ask_by_txt) + questionData.name
        tv_questionSubject.text = questionData.subjectTitle
        // Shows the sum of both awards, e.g. reward "10" and best answer "5" display as "15"; both
        // strings must parse as integers.
        tv_questionPoints.text =
            (rewardPoints.toInt() + bestAnswerPoints.toInt()).toString()
        // The server's list replaces answerList, so any earlier local changes are replaced by the
        // server's copy.
        answerList = (questionData.answers as ArrayList<DashBoardAnswer>?)!!
        // Pull-to-refresh reuses the adapter through setAnswerList; every other load builds a new
        // adapter and layout manager.
        if (setAdapterOrList) {
            setAdapterOrList = false
            answerAdapter.setAnswerList(answerList)
        } else {
            setAnswerAdapter()
        }
        if (answerList.isEmpty()) {
            rl_titleAnswer.visibility = View.GONE
        } else {
            rl_titleAnswer.visibility = View.VISIBLE
        }
        // Loads from the intent and the first fetch pass false, so only refetches after a change
        // publish to Constants.
        if (statusData) {
            setDataForChange(answerList)
        }
        // The first load that has at least one answer triggers the interstitial; an empty list
        // shows the no-answers panel instead.
        if (!answerList.isEmpty()) {
            if (firstTimeAd) {
                firstTimeAd = false
                showInterstitialAd()
            }
            ll_noAnswerPosted.visibility = View.GONE
        } else {
            ll_noAnswerPosted.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a question report for queId with the reportId just picked in reportTypeDialog, using
     * the same error rules as the other services here.
     */
    private fun questionReportService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.questionReport(
                queId,
                reportId,
                SharedPref.getString(
                    SharedPref.token
                ).toString()
            )?.enqueue(object : CustomCallback<QuestionReportResponse>() {
                override fun onCustomResponse(
                    call: Call<QuestionReportResponse>, response: Response<QuestionReportResponse>
                ) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        val resString = getString(R.string.str_your_reportsubmitted_successfuly)
                        SharedPref.message("Success", resString)
                    }
                }

                override fun onCustomFailure(
                    call: Call<QuestionReportResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@UserQuestionanswerScreen)) {
                            val resString =
                                getString(R.string.str_please_connect_to_internet_txt)
                            SharedPref.message("Success", resString)
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            loader.hideDialog()
            val resString = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", resString)
        }
    }

    /** Posts the row's comment to its answer, as the comment screen does, and raises the row's count. */
    private fun commentService(commentBox: AppCompatEditText, position: Int) {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.commentResponse(
                SharedPref.getString(SharedPref.token).toString(),
                answerList[position].id.toString(),
                commentBox.text.toString()
            )?.enqueue(object : CustomCallback<BaseResponse>() {
                override fun onCustomResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // The box is cleared only after the server accepts the comment, so a
                        // failed post keeps the text for another try.
                        commentBox.text?.clear()
                        // A missing or non-numeric count counts as 0, so null becomes "1" and "4"
                        // becomes "5"; only that row is redrawn.
                        answerList[position].totalComments =
                            ((answerList[position].totalComments?.toIntOrNull() ?: 0) + 1).toString()
                        answerAdapter.updateItem(position, answerList)
                    }
                }

                override fun onCustomFailure(call: Call<BaseResponse>, t: Throwable?, errorResponse: RestError) {
                    loader.hideDialog()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@UserQuestionanswerScreen)) {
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

    override fun onBackPressed() {
        super.onBackPressed()
        // Keeps questionScreen false once this screen is left by the back key, as the back arrow
        // does.
        Constants.questionScreen = false
        finish()
    }

    /**
     * Builds a new adapter over answerList with the question owner's id and the answered flag.
     * Every row action comes back through onItemClicked as a string key and the row position,
     * which indexes answerList.
     */
    private fun setAnswerAdapter() {
        rv_answers.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        answerAdapter =
            AnswerAdapter(answerList, userID, answered, mItemClickListener = object : MyClickListener {
                @SuppressLint("CheckResult")
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    when {
                        // Opens the answerer's profile only when the row has a username other than
                        // "" or "null".
                        clickOn == "userImage" -> {
                            Constants.questionScreen = false
                            userName = answerList[position].username.toString()
                            if (userName != "" && userName != "null") {
                                val intent =
                                    Intent(
                                        this@UserQuestionanswerScreen,
                                        UserProfileScreen::class.java
                                    )
                                intent.putExtras(bundleOf(Constants.USERNAME to userName))
                                startActivity(intent)
                            }
                        }
                        // Remembers the row so onResume can write the edited answer back into the
                        // same position.
                        clickOn == "editAnswer" -> {
                            editAnswerPosition = position
                            val intent =
                                Intent(
                                    this@UserQuestionanswerScreen,
                                    EditAnswerScreen::class.java
                                )
                            intent.putExtras(
                                bundleOf(
                                    Constants.QUESTION to question,
                                    Constants.QUESTION_ID to queId,
                                    Constants.IMAGE to pictureName,
                                    Constants.ANSWER to answerList[position].answer,
                                    Constants.ANSWERID to answerList[position].id
                                )
                            )
                            startActivity(intent)
                        }
                        // Signed-in users may thank only answers they did not write. The first
                        // thank calls thankYouService and updates the row at once, e.g.
                        // totalThanks "2" becomes "3", then publishes the list; a row that already
                        // has a thanks id gets the already-thanked message.
                        clickOn == "thankYou" -> {
                            if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(
                                    SharedPref.token
                                ) != null) {
                                if (SharedPref.getString(SharedPref.user_id) != answerList[position].userId) {
                                    answerId = answerList[position].id.toString()
                                    if (answerList[position].thanksId == null) {
                                        thankYouService(answerId, position)
                                        answerList[position].thanks_id = "1"
                                        answerList[position].totalThanks =
                                            (answerList[position].totalThanks?.toInt()!!.plus(1).toString())
                                        answerAdapter.setListForThanksUpdate(
                                            answerList[position],
                                            position
                                        )
                                        setDataForChange(answerList)
                                    } else {
                                        val resString =
                                            getString(R.string.str_already_like_answer_txt)
                                        SharedPref.message("Error", resString)
                                    }
                                }
                            }
                        }
                        // Needs a session; answerId is set before bestAnswerService because the
                        // request reads that field, not the position.
                        clickOn == "markBrainList" -> {
                            if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(
                                    SharedPref.token
                                ) != null) {
                                answerId = answerList[position].id.toString()
                                bestAnswerService(position)
                            }
                        }
                        // Any choice in the popup opens the report dialog for this row, subject to
                        // the sign-in and ownership checks in openOptionMenu.
                        clickOn == "reportSetting" -> {
                            openOptionMenu(view, position)
                        }
                        clickOn == "displayImage" -> {
                            Constants.questionScreen = false
                            val intent =
                                Intent(this@UserQuestionanswerScreen, DisplayImageScreen::class.java)
                            intent.putExtras(
                                bundleOf(
                                    Constants.IMAGE to Constants.answerImageUrl + answerList[position].attachment
                                )
                            )
                            startActivity(intent)
                        }
                        clickOn == "comment" -> {
                            Constants.questionScreen = false
                            val intent = Intent(
                                this@UserQuestionanswerScreen,
                                CommentThanksActivity::class.java
                            )
                            intent.putExtras(
                                bundleOf(
                                    Constants.QUESTION_ID to queId,
                                    Constants.ANSWERID to answerList[position].id,
                                    Constants.USERID to answerList[position].userId
                                )
                            )
                            startActivity(intent)
                        }
                        // Reads the rating from the tapped row's bar. A row with a voteId but no
                        // star gets the already-voted message; otherwise totals change locally
                        // before voteService runs. Example: votes "3", stars null becomes "0",
                        // rating 4 gives votes "4" and stars "4".
                        clickOn == "rating" -> {
                            if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                                    SharedPref.token
                                ) != ""
                            ) {
                                answerId = answerList[position].id.toString()
                                star = view.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).rating.toInt()
                                    .toString()
                                if (answerList[position].voteId != null && answerList[position].star == null) {
                                    val resString =
                                        getString(R.string.str_already_voted_answer_txt)
                                    SharedPref.message("Error", resString)
                                } else {
                                    if (answerList[position].totalStars == null) {
                                        answerList[position].totalStars = "0"
                                    }
                                    answerList[position].totalVotes =
                                        (answerList[position].totalVotes?.toInt()!!.plus(1).toString())
                                    answerList[position].totalStars = (answerList[position].totalStars?.toInt()!!
                                        .plus(star.toInt()).toString())
                                    answerAdapter.setListForVoteUpdate(
                                        answerList[position],
                                        position
                                    )
                                    // Set after the adapter is updated, so the row drawn by
                                    // setListForVoteUpdate does not yet carry this value.
                                    answerList[position].vote_id = "1"
                                    voteService(answerId, star, position)
                                    setDataForChange(answerList)
                                }
                            }
                        }
                        // Here the clicked view is the row's comment box itself; blank or
                        // whitespace-only text shows a prompt, and only a signed-in user's comment
                        // is posted.
                        clickOn == "sendComment" -> {
                            val commentBox = view as AppCompatEditText
                            if (commentBox.text.toString().trim().isEmpty()) {
                                SharedPref.message("Success", getString(R.string.str_please_enter_comment_txt))
                            } else if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                                    SharedPref.token
                                ) != "") {
                                commentService(commentBox, position)
                            }
                        }
                        // Opens the answer attachment like displayImage does, but leaves
                        // questionScreen set.
                        clickOn == "attachImage" -> {
                            val intent =
                                Intent(this@UserQuestionanswerScreen, DisplayImageScreen::class.java)
                            intent.putExtras(
                                bundleOf(
                                    Constants.IMAGE to Constants.answerImageUrl + answerList[position].attachment
                                )
                            )
                            startActivity(intent)
                        }
                    }
                }

            })

        rv_answers.adapter = answerAdapter
    }

    /**
     * Builds the text from string resources with both point values in bold green and shows it in a
     * cancelable dialog without a title; OK dismisses it.
     */
    private fun pointInfoDialog(rewardPoints: String, bestAnswerPoints: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_point_reward_dialog_row)

        val tvPoints =
            dialog.findViewById(R.id.tv_questionPointForAnswer) as AppCompatTextView
        val btnOk = dialog.findViewById(R.id.btn_okForInfo) as AppCompatButton

        tvPoints.text = Html.fromHtml(getString(R.string.str_for_answring_the_question_txt) + "<b><font color='#3E9441'> " + rewardPoints + " " + getString(
            R.string.str_point_txt
        ) + " </font></b>" + getString(R.string.str_if_asker_will_mark__best_answer_txt) + "  <b><font color='#3E9441'>" + bestAnswerPoints + " " + getString(
            R.string.str_point_txt
        ) + "</font></b> " + getString(R.string.str_additional_txt))
        dialog.show()
        btnOk.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Any menu item opens the report dialog, but only for a signed-in user on an answer written by
     * someone else; questionReport is set to false and answerId is stored for reportService.
     * Returning true consumes the click.
     */
    fun openOptionMenu(v: View, position: Int) {
        val popup = PopupMenu(v.context, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.report_menu, popup.menu)
        popup.setOnMenuItemClickListener {
            if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                    SharedPref.token
                ) != "" && SharedPref.getString(
                    SharedPref.user_id
                ) != answerList[position].userId
            ) {
                questionReport = false
                answerId = answerList[position].id.toString()
                dialog.show()
            }
            true
        }
        popup.show()
    }

    /**
     * Any item marks the next pick as a question report and shows the report dialog.
     */
    fun openOptionMenuQuestion(v: View) {
        val popup = PopupMenu(v.context, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.report_menu_question, popup.menu)
        popup.setOnMenuItemClickListener {
            questionReport = true
            dialog.show()
            true
        }
        popup.show()
    }

    /**
     * Sends an answer report for the answerId set in openOptionMenu and the reportId picked in
     * reportTypeDialog.
     */
    private fun reportService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.reportResponse(
                SharedPref.getString(
                    SharedPref.token
                ).toString(), answerId, reportId
            )?.enqueue(object : CustomCallback<BaseResponse>() {
                override fun onCustomResponse(
                    call: Call<BaseResponse>, response: Response<BaseResponse>
                ) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        val resString = getString(R.string.str_your_reportsubmitted_successfuly)
                        SharedPref.message("Success", resString)
                    }
                }

                override fun onCustomFailure(
                    call: Call<BaseResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@UserQuestionanswerScreen)) {
                            val resString =
                                getString(R.string.str_please_connect_to_internet_txt)
                            SharedPref.message("Success", resString)
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            loader.hideDialog()
            val resString = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", resString)
        }
    }

    /**
     * A failed request shows nothing and leaves reportType empty and dialog as the plain one from
     * onCreate; only the offline branch shows a message.
     */
    private fun reportTypeService() {
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.reportTypeResponse()
                ?.enqueue(object : CustomCallback<ReportTypeResponse>() {
                    override fun onCustomResponse(
                        call: Call<ReportTypeResponse>,
                        response: Response<ReportTypeResponse>
                    ) {
                        if (response.isSuccessful) {
                            // The body must carry data or this throws; on success the dialog is
                            // built at once.
                            reportType = response.body()?.data!!
                            reportTypeDialog()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<ReportTypeResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                    }
                })
        } else {
            val resString = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", resString)
        }
    }

    /**
     * Writes the given list and its size into questionDataFromObject and publishes it under
     * whichever list flags are set. Example: opened from the unanswered list and also found at
     * index 4 of allansweredQuestionList, both change objects are set and sendPositionForAnswer
     * becomes 4. Matching uses queId.
     */
    private fun setDataForChange(answerListData: ArrayList<DashBoardAnswer>) {
        if (Constants.unAnswerListChange) {
            questionDataFromObject.answers = answerListData
            questionDataFromObject.totalAnswers = answerListData.size.toString()
            Constants.unAnswerListChangeObject = questionDataFromObject
            Constants.changeDataInUnAnswer = true
            if (!Constants.allansweredQuestionList.isEmpty()) {
                for (i in 0 until Constants.allansweredQuestionList.size) {
                    if (Constants.allansweredQuestionList[i].id.equals(
                            queId,
                            false
                        )
                    ) {
                        Constants.answerListChangeObject = questionDataFromObject
                        Constants.changeDataInAnswer = true
                        Constants.sendPositionForAnswer = i
                        break
                    }
                }
            }
        }
        if (Constants.answerListChange) {
            questionDataFromObject.answers = answerListData
            questionDataFromObject.totalAnswers = answerListData.size.toString()
            Constants.answerListChangeObject = questionDataFromObject
            Constants.changeDataInAnswer = true
            if (!Constants.allunAnswerList.isEmpty()) {
                for (i in 0 until Constants.allunAnswerList.size) {
                    if (Constants.allunAnswerList[i].id.equals(
                            queId,
                            false
                        )
                    ) {
                        Constants.unAnswerListChangeObject = questionDataFromObject
                        Constants.changeDataInUnAnswer = true
                        Constants.sendPositionForUnAnswer = i
                        break
                    }
                }
            }
        }
    }

    /**
     * Replaces the field each time, so the menus show this list. Touching outside does not close
     * it, though the back key still can, since it stays cancelable.
     */
    private fun reportTypeDialog() {
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_recyclerview_report_type_row)
        dialog.setCanceledOnTouchOutside(false)

        val rvReportType = dialog.findViewById(R.id.rv_reportType) as RecyclerView
        val btnCancel = dialog.findViewById(R.id.btn_cancleReportType) as Button

        rvReportType.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        val reportTypeAdapter =
            ReportTypeAdapter(reportType, object : RecyclerViewClickListener {
                // The picked type's id is stored before the dialog closes and the report is sent;
                // questionReport decides which service reads it.
                override fun onItemClick(position: Int) {
                    reportId = reportType[position].id.toString()
                    dialog.dismiss()
                    if (questionReport) {
                        questionReport = false
                        questionReportService()
                    } else {
                        reportService()
                    }
                }
            })
        rvReportType.adapter = reportTypeAdapter
    }

    /**
     * Marks answerId as the best answer. On success the question is refetched with status true,
     * and that refetch's response hides the loader; Constants.markBrainList is set only when the
     * screen was opened with a list flag.
     */
    private fun bestAnswerService(position: Int) {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.bestAnswerResponse(
                SharedPref.getString(
                    SharedPref.token
                ).toString(), answerId
            )?.enqueue(object : CustomCallback<BestAnswerResponse>() {
                override fun onCustomResponse(
                    call: Call<BestAnswerResponse>, response: Response<BestAnswerResponse>
                ) {
                    if (response.isSuccessful) {
                        userQuestionAnswerService(true, true)
                        if (Constants.unAnswerListChange || Constants.answerListChange) {
                            Constants.markBrainList = true
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<BestAnswerResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@UserQuestionanswerScreen)) {
                            val resString =
                                getString(R.string.str_please_connect_to_internet_txt)
                            SharedPref.message("Success", resString)
                        }
                    } else {
                        SharedPref.message(
                            "Error", errorResponse.data?.message.toString()
                        )
                    }
                }
            })
        } else {
            loader.hideDialog()
            val resString = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", resString)
        }
    }
}
