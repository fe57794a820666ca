/*
 * Shows a list of answered questions under a three-card leaderboard, pages in more questions as
 * the user scrolls, and reloads the first page on a pull-down. Screen setup runs inside the
 * observer of the view model's text, and takes its data from lists already held in Constants, else
 * from dashboard JSON cached in SharedPref, else from the dashboard request. The question list is
 * kept as three global lists in Constants: the first page, the pages loaded since, and their
 * concatenation, which is what the adapter shows. The scroll listener, loadMore and the request
 * callbacks coordinate paging through askpage, askoffsetData and the askIsLoading flag in
 * Constants. Opening a question records its position, and onResume later writes the edited item
 * back into the lists and the adapter.
 */
package com.eltatra.study.ui.homeScreen.fragment.ask

import android.content.Intent
import android.os.Bundle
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
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.ApiService
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.answeredQuestionAskResponse.AnsweredQuestionAskResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponse
import com.eltatra.study.network.response.dashBoardResponse.DashBoardResponseData
import com.eltatra.study.network.response.dashBoardResponse.DashBoardTopMemberData
import com.eltatra.study.ui.askQuestionScreen.activities.AskQuestionScreen
import com.eltatra.study.ui.homeScreen.adapter.AskQuestionAnswerAdapter
import com.eltatra.study.ui.tabActivity.TabActivity
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

/**
 * Views are found by id each time they are needed rather than held in fields. The two notification
 * views are the exception, and they belong to the host activity.
 */
class AskFragment : Fragment() {

    /**
     * Scoped to this fragment by ViewModelProviders.of(this). Only its text LiveData is used, and
     * only as the trigger for screen setup.
     */
    private lateinit var askViewModel: AskViewModel

    /**
     * Held by this fragment, not shared with other instances, so it outlives a recreated view.
     * setAdapter relies on this.
     */
    var answerQuestionAdapter: AskQuestionAnswerAdapter? = null

    /**
     * Badge views found on the host activity rather than in this fragment's layout. The text
     * observer assigns them, and they must be assigned before onResume reads them.
     */
    lateinit var notificationCountTextView: AppCompatTextView
    lateinit var notificationCountRelativeLayout: RelativeLayout

    /**
     * Copy of the list's LinearLayoutManager, taken after setup has attached one to the
     * RecyclerView.
     */
    var layoutManager: LinearLayoutManager? = null

    var refresh = false

    /**
     * Username of the most recently tapped question author. When it is empty, the profile screen
     * is not opened.
     */
    var userName = ""

    /**
     * The connection check gates each of the three request methods before anything is sent. The
     * loader dialog is shown only when the caller asks for a blocking load.
     */
    var connection = CheckInternetConnection()

    var loader = LoaderDialog()

    /**
     * Usernames behind the first, second and third leaderboard cards, filled by setLeaderBoard.
     * While a value is empty, a click on its card does nothing.
     */
    var firstUser = ""
    var secondUser = ""
    var thirdUser = ""



    /**
     * Sent as the subject and level parameters of every answered-question request, both when
     * paging and when refreshing.
     */
    var subject_ID = ""
    var level_ID = ""

    var path = ""

    /**
     * Only inflates the layout and registers the observer. All view wiring waits for onChanged,
     * which LiveData delivers once the fragment is started, and so after the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {



        askViewModel = ViewModelProviders.of(this).get(AskViewModel::class.java)

        val root = inflater.inflate(R.layout.fragment_ask, container, false)

        // Each value the text LiveData emits reruns this whole block. The listeners are then set
        // again and the data source is chosen again.
        askViewModel.text.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {

                SharedPref.activity = activity

                notificationCountTextView = requireActivity().findViewById(R.id.tv_notificationCount)
                notificationCountRelativeLayout = requireActivity().findViewById(R.id.rl_notificationCount)


                // The list scrolls vertically with its own nested scrolling turned off, so the
                // surrounding NestedScrollView scrolls the whole page. That is why the end-of-list
                // check is placed on the scroll view below.
                requireView().findViewById<RecyclerView>(R.id.rv_brainlistQuestion).apply {
                    // Inside apply the receiver is the RecyclerView, so this sets the list's own
                    // layoutManager and not the fragment field of the same name. A later statement
                    // copies the value into that field.
                    layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                }.isNestedScrollingEnabled = false

                layoutManager = requireView().findViewById<RecyclerView>(R.id.rv_brainlistQuestion).layoutManager as LinearLayoutManager?

                requireView().findViewById<NestedScrollView>(R.id.nested_ScrollViewAsk).isScrollbarFadingEnabled = false

                requireView().findViewById<NestedScrollView>(R.id.nested_ScrollViewAsk).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                        // The bottom is reached once scrollY reaches the content height minus the
                        // viewport height. For example, with 2000 px of content in an 800 px view,
                        // any scrollY from 1200 counts. askIsLoading blocks a second request
                        // while one is in flight, and also after the last page has arrived.
                        if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                            //code to fetch more data for endless scrolling
                            if (!Constants.askIsLoading){
                                loadMore()
                            }
                        }
                    }
                })

                //Brain List Call
                if (Constants.leaderBoard.isNotEmpty() && Constants.allansweredQuestionList.isNotEmpty()){

                    // This is the memory path, taken when both lists are still held from an
                    // earlier view of this screen, and no request is made. A first page shorter
                    // than one full page means there is no next page, so paging is switched off.
                    // For example, with limitData 30 and 12 items, 12 < 30 sets askIsLoading.
                    if (Constants.allansweredQuestionList.size < Constants.limitData){
                        Constants.askIsLoading = true
                    }

                    setLeaderBoard(Constants.leaderBoard)
                    answerQuestionAdapter()

                }else{
                    // Falls back to the dashboard JSON cached by setSharedPreferenceData. Gson
                    // returns null when nothing is stored.
                    val dashBoardResponseData = Gson().fromJson(SharedPref.getString(SharedPref.allData), DashBoardResponseData::class.java)
                    // This is the cached path. Every global list is refilled from the stored
                    // dashboard, and then a silent allDashBoardData(false) replaces them with
                    // fresh data. Each !! here throws if that part of the cached data is null.
                    if (dashBoardResponseData != null){
                        Constants.answeredQuestionList = dashBoardResponseData.answered!!
                        Constants.allansweredQuestionList = Constants.answeredQuestionList

                        answerQuestionAdapter()

                        if (Constants.allansweredQuestionList.size < Constants.limitData){
                            Constants.askIsLoading = true
                        }

                        // The challenges, the unanswered lists and the rankings are refilled into
                        // Constants, although this fragment itself shows only the answered list
                        // and the leaderboard.
                        Constants.challengesList = dashBoardResponseData.challenges as ArrayList<DashBoardChallenges>
                        Constants.unAnswerList = dashBoardResponseData.unanswered!!
                        Constants.allunAnswerList = dashBoardResponseData.unanswered!!
                        Constants.leaderBoard = dashBoardResponseData.topMembers!!

                        Constants.dailyList = dashBoardResponseData.rankings!!.daily!!
                        Constants.weeklyList = dashBoardResponseData.rankings!!.weekly!!
                        Constants.monthlyList = dashBoardResponseData.rankings!!.monthly!!
                        Constants.quarterlyList = dashBoardResponseData.rankings!!.quarterly!!

                        setLeaderBoard(Constants.leaderBoard)
                        allDashBoardData(false)
                    }else{
                        // Nothing is cached, so the dashboard request runs with the blocking
                        // loader and fills the screen when it returns.
                        allDashBoardData(true)
                    }
                }






                // The ask-question bar appears only when a non-empty token is stored. onResume
                // repeats this check, so a change made on another screen shows on return.
                if (SharedPref.getString(SharedPref.token)!= null && SharedPref.getString(SharedPref.token) != ""){
                    requireView().findViewById<LinearLayout>(R.id.ll_askQuestion).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_askQuestion).visibility = View.GONE
                }


                // Pull-to-refresh reloads only the first page, with the blocking loader, and keeps
                // the pages already loaded by scrolling after it. The swipe spinner is stopped at
                // once because the loader dialog shows progress instead.
                requireView().findViewById<SwipeRefreshLayout>(R.id.ask_refreshing).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                    override fun onRefresh() {
                        swipeToRefreshanswerdQuestionService(true,true)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.ask_refreshing).isRefreshing = false
                    }
                })



                // Each rank card opens the profile of the user that setLeaderBoard placed on it.
                requireView().findViewById<CardView>(R.id.cv_firstRank).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (firstUser != ""){
                            moveProfile(firstUser)
                        }
                    }

                })

                requireView().findViewById<CardView>(R.id.cv_secondRank).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (secondUser != ""){
                            moveProfile(secondUser)
                        }
                    }

                })
                requireView().findViewById<CardView>(R.id.cv_thirdRank).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (thirdUser != "") {
                            moveProfile(thirdUser)
                        }
                    }

                })

                requireView().findViewById<AppCompatButton>(R.id.btn_askQuestion).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(activity, AskQuestionScreen::class.java)
                        intent.putExtras(bundleOf(Constants.QUESTION to ""))
                        startActivity(intent)
                    }

                })

                requireView().findViewById<AppCompatTextView>(R.id.tv_viewBrainList).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(activity, TabActivity::class.java)
                        startActivity(intent)
                    }

                })
            }
        })

        return root
    }

    /**
     * Brings back an edit made on the question screen, then updates the notification badge and the
     * ask bar. answerListChange is cleared on every resume before anything else runs.
     */
    override fun onResume() {
        super.onResume()

        Constants.answerListChange = false

        // changeDataInAnswer and answerListChangeObject are filled outside this fragment.
        // sendPositionForAnswer comes from the row click in answerQuestionAdapter, and -1 means no
        // row is waiting for an update.
        if (Constants.changeDataInAnswer){
            Constants.changeDataInAnswer = false
            if (Constants.sendPositionForAnswer > -1){

                // The cast does not copy, so writing through tempList changes the shown list
                // itself. When that list was built with +, as paging and refresh build it, it is a
                // separate list from both sub-lists, so the two blocks below copy the edited
                // fields into whichever sub-list holds the item.
                var tempList = Constants.allansweredQuestionList as ArrayList<DashBoardAnsweredUnAnswerData>
                tempList[Constants.sendPositionForAnswer] = Constants.answerListChangeObject

                // markBrainList also marks the replaced item as answered with "Y". The flag is
                // cleared so this happens only once.
                if (Constants.markBrainList){
                    Constants.markBrainList = false
                    tempList[Constants.sendPositionForAnswer].answered = "Y"
                }

                Constants.allansweredQuestionList = tempList
                // Tells the adapter which row changed and hands it the updated list.
                answerQuestionAdapter?.updateItem(Constants.sendPositionForAnswer, Constants.allansweredQuestionList)

                // The item is found with contains and indexOf, so whether it matches depends on
                // the element type's equals. Only title, totalAnswers, picture and answers are
                // copied across.
                if (Constants.loadMoreansweredQuestionList.isNotEmpty() && Constants.loadMoreansweredQuestionList.contains(Constants.allansweredQuestionList[Constants.sendPositionForAnswer])) {
                    val index = Constants.loadMoreansweredQuestionList.indexOf(
                        Constants.allansweredQuestionList[Constants.sendPositionForAnswer]
                    )
                    Constants.loadMoreansweredQuestionList[index].title = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].title}"
                    Constants.loadMoreansweredQuestionList[index].totalAnswers = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].totalAnswers}"
                    Constants.loadMoreansweredQuestionList[index].picture = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].picture}"
                    Constants.loadMoreansweredQuestionList[index].answers = Constants.allansweredQuestionList[Constants.sendPositionForAnswer].answers!!
                }

                // The same copy is made into the first-page list, so the edit survives when the
                // combined list is rebuilt after the next page loads.
                if (Constants.answeredQuestionList.isNotEmpty() && Constants.answeredQuestionList.contains(Constants.allansweredQuestionList[Constants.sendPositionForAnswer])) {
                    val index = Constants.answeredQuestionList.indexOf(
                        Constants.allansweredQuestionList[Constants.sendPositionForAnswer]
                    )
                    Constants.answeredQuestionList[index].title = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].title}"
                    Constants.answeredQuestionList[index].totalAnswers = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].totalAnswers}"
                    Constants.answeredQuestionList[index].picture = "${Constants.allansweredQuestionList[Constants.sendPositionForAnswer].picture}"
                    Constants.answeredQuestionList[index].answers = Constants.allansweredQuestionList[Constants.sendPositionForAnswer].answers!!
                }

                // Cleared so that a later resume without a new click cannot apply the same edit
                // again.
                Constants.sendPositionForAnswer = -1
            }
        }else{
            // Also cleared when nothing changed, so a position recorded by a click that led to no
            // edit does not stay behind.
            Constants.sendPositionForAnswer = -1
        }

        // The count is read from SharedPref on every resume. A count of 0 hides the badge, and any
        // other value shows the badge with that number.
        Constants.notificationCount = SharedPref.getInt(SharedPref.notificationCount)
        if (Constants.notificationCount == 0){
            notificationCountRelativeLayout.visibility = View.GONE
        }else{
            notificationCountRelativeLayout.visibility = View.VISIBLE
            notificationCountTextView.text = "${Constants.notificationCount}"
        }

        if (SharedPref.getString(SharedPref.token) != ""){
            requireView().findViewById<LinearLayout>(R.id.ll_askQuestion).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_askQuestion).visibility = View.GONE
        }


    }

    /**
     * Advances to the next page and turns it into an offset. With limitData 30, page 1 becomes 2
     * and the offset is 2*30 - 30 = 30, so the request starts after the first thirty items. The page
     * counter is incremented only here, and stepped back when that page cannot be loaded.
     */
    fun loadMore(){
        Constants.askpage++
        Constants.askoffsetData = Constants.askpage*Constants.limitData - Constants.limitData
        // Both flags are false here, so the reply is appended as a later page and progress shows
        // in the inline bar rather than the dialog.
        answerdQuestionService(false,false)
    }

    /**
     * Builds a new adapter over the current combined list and attaches it when the view exists.
     * Callers run it again after the global lists are replaced. Row clicks read
     * Constants.allansweredQuestionList at the clicked position, so that list and the adapter's
     * rows must stay in the same order.
     */
    fun answerQuestionAdapter(){

        answerQuestionAdapter = AskQuestionAnswerAdapter(Constants.allansweredQuestionList, object : MyClickListener {
            // Two click targets are handled. The row opens the question with its id and its JSON,
            // and the author image opens that author's profile. Any other clickOn value is
            // ignored.
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                if (clickOn == "itemView") {
                    val intent = Intent(activity, UserQuestionanswerScreen::class.java)
                    val question = Gson().toJson(Constants.allansweredQuestionList[position])
                    intent.putExtras(bundleOf(Constants.QUESTION_ID to Constants.allansweredQuestionList[position].id, Constants.QUESTIONDATA to question))
                    // These two values let onResume find and update this row when the question
                    // screen reports a change.
                    Constants.answerListChange = true
                    Constants.sendPositionForAnswer = position
                    startActivity(intent)
                } else if (clickOn == "userImage"){
                    userName = "${Constants.allansweredQuestionList[position].username}"
                    if (userName != ""){
                        val intent = Intent(activity, UserProfileScreen::class.java)
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }
        })


        // When there is no view, the adapter is still kept in the field, and setAdapter can attach
        // it later.
        view?.findViewById<RecyclerView>(R.id.rv_brainlistQuestion)?.adapter = answerQuestionAdapter!!

    }

    /**
     * Reattaching the kept adapter avoids building a new one and keeps the rows it already holds.
     * A new adapter is built only when none exists yet.
     */
    fun setAdapter(){
        if (answerQuestionAdapter == null){
            answerQuestionAdapter()
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_brainlistQuestion).adapter = answerQuestionAdapter!!
        }
    }

    /**
     * Opens the profile screen for the given username. The rank cards call it only with a
     * non-empty name.
     */
    fun moveProfile(userName:String){
        val intent = Intent(activity, UserProfileScreen::class.java)
        intent.putExtras(bundleOf(Constants.USERNAME to userName))
        startActivity(intent)
    }



    /**
     * Fills at most three cards from the first three members, in list order. Further members are
     * ignored, and missing ones leave their cards hidden. For example, a two-member list shows
     * only the first and second cards. A null list throws at the !! below.
     */
    fun setLeaderBoard(leaderBoardData: List<DashBoardTopMemberData>?){
        // A dashboard reply that arrives after the view is gone has no cards to fill.
        if (view == null) return

        requireView().findViewById<LinearLayout>(R.id.ll_rankerList)?.visibility = View.VISIBLE

        //setting all card initially view gone
        requireView().findViewById<CardView>(R.id.cv_firstRank)?.visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cv_secondRank)?.visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cv_thirdRank)?.visibility = View.GONE

        if (leaderBoardData!!.isNotEmpty()){
            for (i in leaderBoardData.indices){
                when(i){
                    0->{
                        requireView().findViewById<CardView>(R.id.cv_firstRank)?.visibility = View.VISIBLE
                        // Each card shows its rank number, the member's name and the points
                        // followed by the localized points label. The username is kept for the
                        // card's click.
                        firstUser = "${leaderBoardData[i].username}"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_rankFirst)?.text = "1"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_userProfileNameFirst)?.text = leaderBoardData[i].name
                        requireView().findViewById<AppCompatTextView>(R.id.tv_coinsFirst)?.text = "${leaderBoardData[i].points} ${getString(R.string.str_points_txt)}"
                        requireView().findViewById<CircleImageView>(R.id.iv_rankerImageFirst)?.let {
                            // The photo is loaded from userImageUrl plus the stored name, unless
                            // the name is null or the text "null". In that case the empty load
                            // leaves the ic_user placeholder to show.
                            if (leaderBoardData[i].photo != null && leaderBoardData[i].photo != "null") {
                                Glide.with(activity!!).load(Constants.userImageUrl + leaderBoardData[i].photo).placeholder(R.drawable.ic_user).into(it)
                            } else {
                                Glide.with(activity!!).load("").placeholder(R.drawable.ic_user).into(it)
                            }
                        }
                    }
                    1->{
                        requireView().findViewById<CardView>(R.id.cv_secondRank)?.visibility = View.VISIBLE
                        secondUser = "${leaderBoardData[i].username}"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_rankSecond)?.text = "2"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_userProfileNameSecond)?.text = leaderBoardData[i].name
                        requireView().findViewById<AppCompatTextView>(R.id.tv_coinsSecond)?.text = "${leaderBoardData[i].points} ${getString(R.string.str_points_txt)}"
                        requireView().findViewById<CircleImageView>(R.id.iv_rankerImageSecond)?.let {
                            if (leaderBoardData[i].photo != null && leaderBoardData[i].photo != "null") {
                                // The second and third cards add DiskCacheStrategy.DATA, which
                                // keeps the downloaded source bytes on disk. The first card uses
                                // Glide's default strategy.
                                Glide.with(activity!!).load(Constants.userImageUrl + leaderBoardData[i].photo).placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(it)
                            } else {
                                Glide.with(activity!!).load("").placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(it)
                            }
                        }
                    }
                    2->{
                        requireView().findViewById<CardView>(R.id.cv_thirdRank)?.visibility = View.VISIBLE
                        thirdUser = "${leaderBoardData[i].username}"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_rankThird)?.text = "3"
                        requireView().findViewById<AppCompatTextView>(R.id.tv_userProfileNameThird)?.text = leaderBoardData[i].name
                        requireView().findViewById<AppCompatTextView>(R.id.tv_coinsThird)?.text = "${leaderBoardData[i].points} ${getString(R.string.str_points_txt)}"
                        requireView().findViewById<CircleImageView>(R.id.iv_rankerImageThird)?.let {
                            if (leaderBoardData[i].photo != null && leaderBoardData[i].photo != "null") {
                                Glide.with(activity!!).load(Constants.userImageUrl + leaderBoardData[i].photo).placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(it)
                            } else {
                                Glide.with(activity!!).load("").placeholder(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.DATA).into(it)
                            }
                        }
                    }
                    else->{

                    }
                }
            }


        }
    }

    /**
     * Fetches one page at the current askoffsetData. answer chooses between replacing the first
     * page and appending a later page, and loadData chooses between the blocking dialog and the
     * inline progress bar. askIsLoading is raised before the request so that further scroll events
     * cannot start another one.
     */
    private fun answerdQuestionService(answer:Boolean,loadData:Boolean){
        if (loadData){
            loader.showDialog(activity)
        }else{
            requireView().findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.VISIBLE
        }

        Constants.askIsLoading = true
        if (connection.isConnection(activity)) {
            val apiService: ApiService? = AppController.clientInstance?.apiService
            val call: Call<AnsweredQuestionAskResponse>? = apiService?.answereQuestionAskResponse(
                "${Constants.limitData}",
                "${Constants.askoffsetData}",
                subject_ID,
                level_ID,
                "${SharedPref.getString(SharedPref.token)}"
            )
            call?.enqueue(object : CustomCallback<AnsweredQuestionAskResponse?>() {
                override fun onCustomResponse(call: Call<AnsweredQuestionAskResponse?>, response: Response<AnsweredQuestionAskResponse?>) {
                    Constants.askIsLoading = false
                    if (response.isSuccessful) {
                        // An empty page means the end of the list was reached. askIsLoading stays
                        // raised so scrolling stops requesting, and askpage is not stepped back. A
                        // body with null data throws at the !!.
                        if (response.body()?.data!!.isEmpty()){
                            Constants.askIsLoading = true
                            // ask_btnLoadMore is updated only when this layout contains a
                            // load-more button.
                            if (view?.findViewById<AppCompatButton>(R.id.btn_loadMore) != null){
                                Constants.ask_btnLoadMore = false
                            }
                            if (loadData){
                                loader.hideDialog()
                            }else{
                                view?.findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
                            }

                        }else{
                            if (view?.findViewById<AppCompatButton>(R.id.btn_loadMore) != null){
                                Constants.ask_btnLoadMore = true
                            }
                            // A short page is the last one. With limitData 30, a reply of 18 items
                            // keeps askIsLoading raised and hides the load-more button, while a
                            // reply of 30 items leaves paging open.
                            if (response.body()?.data!!.size < Constants.limitData){
                                Constants.askIsLoading = true
                                if (view?.findViewById<AppCompatButton>(R.id.btn_loadMore) != null){
                                    Constants.ask_btnLoadMore = false
                                    requireView().findViewById<AppCompatButton>(R.id.btn_loadMore).visibility = View.GONE
                                }
                            }
                            // Replace: the reply becomes the first page, the combined list is
                            // rebuilt with the later pages after it, and the adapter gets the
                            // whole list.
                            if (answer){
                                Constants.answeredQuestionList = emptyList()
                                Constants.answeredQuestionList = response.body()?.data!!
                                Constants.allansweredQuestionList = Constants.answeredQuestionList + Constants.loadMoreansweredQuestionList
                                answerQuestionAdapter?.swipToRefresh(Constants.allansweredQuestionList)
                                if (loadData){
                                    loader.hideDialog()
                                }else{
                                    view?.findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
                                }
                            }else{
                                // Append: the reply is added to the later pages and the combined
                                // list is rebuilt. The adapter is given only the new items and
                                // their count, so its rows match the combined list only while it
                                // already holds everything loaded before.
                                Constants.loadMoreansweredQuestionList = Constants.loadMoreansweredQuestionList+response.body()?.data!!
                                Constants.allansweredQuestionList = Constants.answeredQuestionList + Constants.loadMoreansweredQuestionList
                                answerQuestionAdapter?.setList(response.body()?.data!!, response.body()?.data!!.size)
                                if (loadData){
                                    loader.hideDialog()
                                }else{
                                    view?.findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status raises askIsLoading and keeps the advanced
                        // page number, so scrolling sends no further requests.
                        Constants.askIsLoading = true
                        if (loadData){
                            loader.hideDialog()
                        }else{
                            view?.findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
                        }
                    }
                }

                override fun onCustomFailure(call: Call<AnsweredQuestionAskResponse?>, t: Throwable?, errorResponse: RestError) {
                    // The page did not arrive, so the next scroll asks for it again.
                    Constants.askIsLoading = false
                    Constants.askpage--
                    if (loadData){
                        loader.hideDialog()
                    }else{
                        view?.findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
                    }
                    // A RestError without a message shows the connect-to-internet text, and only
                    // when the device is offline. A message from the server is shown as an error.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(activity)) {
                            context?.getString(R.string.str_please_connect_to_internet_txt)?.let { SharedPref.message("Success", it) }
                        }
                    } else {
                        SharedPref.message("Error", "${errorResponse.data?.message}")
                    }
                }
            })
        }else{
            // Rolls back the page number exactly as the failure callback does, then shows the
            // connect-to-internet message.
            Constants.askIsLoading = false
            Constants.askpage--
            if (loadData){
                loader.hideDialog()
            }else{
                requireView().findViewById<ProgressBar>(R.id.progressBar_ask)?.visibility = View.GONE
            }
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Requests the first page at offset 0 whatever askpage holds, and never reads or changes
     * askpage or askIsLoading, so paging continues from where it was. An empty reply leaves the
     * list unchanged, and an unsuccessful status is ignored without a message. Its only caller in
     * this class, the refresh listener, passes true for both flags and so takes the replace branch
     * with the dialog.
     */
    fun swipeToRefreshanswerdQuestionService(answer:Boolean,loadData:Boolean){
        if (loadData){
            loader.showDialog(activity)
        }
        if (connection.isConnection(activity)) {
            val apiService: ApiService? = AppController.clientInstance?.apiService
            val call: Call<AnsweredQuestionAskResponse>? = apiService?.answereQuestionAskResponse(
                "${Constants.limitData}",
                "0",
                subject_ID,
                level_ID,
                "${SharedPref.getString(SharedPref.token)}"
            )
            call?.enqueue(object : CustomCallback<AnsweredQuestionAskResponse?>() {
                override fun onCustomResponse(call: Call<AnsweredQuestionAskResponse?>, response: Response<AnsweredQuestionAskResponse?>) {
                    // The dialog is hidden before the status is checked, so every reply clears it.
                    if (loadData){
                        loader.hideDialog()
                    }
                    if (response.isSuccessful) {
                        val size = response.body()?.data!!.size
                        if (size > 0){
                            if (answer){
                                Constants.answeredQuestionList = emptyList()
                                Constants.answeredQuestionList = response.body()?.data!!
                                Constants.allansweredQuestionList = Constants.answeredQuestionList + Constants.loadMoreansweredQuestionList
                                answerQuestionAdapter?.swipToRefresh(Constants.allansweredQuestionList)
                            }else{
                                Constants.loadMoreansweredQuestionList = Constants.loadMoreansweredQuestionList+response.body()?.data!!
                                Constants.allansweredQuestionList = Constants.answeredQuestionList + Constants.loadMoreansweredQuestionList
                                answerQuestionAdapter?.setList(response.body()?.data!!, response.body()?.data!!.size)
                            }
                        }

                    }
                }

                override fun onCustomFailure(call: Call<AnsweredQuestionAskResponse?>, t: Throwable?, errorResponse: RestError) {
                    if (loadData){
                        loader.hideDialog()
                    }
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(activity)) {
                            context?.getString(R.string.str_please_connect_to_internet_txt)?.let { SharedPref.message("Success", it) }
                        }
                    } else {
                        SharedPref.message("Error", "${errorResponse.data?.message}")
                    }
                }
            })
        }else{
            if (loadData){
                loader.hideDialog()
            }
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Loads the whole dashboard, with limitData items at offset 0, and rebuilds the screen from
     * it. It sets the question list and a new adapter, the leaderboard, the four ranking lists and
     * the challenges, then caches the data for the next time the view is created. showLoader is
     * false when cached data is already on screen, so that refresh runs without the dialog.
     */
    fun allDashBoardData(showLoader:Boolean){
        if (showLoader){
            loader.showDialog(activity)
        }
        if (connection.isConnection(activity)) {
            val apiService: ApiService? = AppController.clientInstance?.apiService
            val call: Call<DashBoardResponse>? = apiService?.allDataResponse(
                "${SharedPref.getString(SharedPref.token)}",
                "${Constants.limitData}",
                "0"
            )
            call?.enqueue(object : CustomCallback<DashBoardResponse?>() {
                override fun onCustomResponse(
                    call: Call<DashBoardResponse?>,
                    response: Response<DashBoardResponse?>
                ) {
                    if (showLoader) {
                        loader.hideDialog()
                    }
                    if (response.isSuccessful) {

                        // Each !! in this block throws when that part of the reply is missing. The
                        // parts are read in order, so the lists read before a missing part have
                        // already been replaced when it throws.
                        Constants.answeredQuestionList = response.body()?.data?.answered!!
                        Constants.allansweredQuestionList = Constants.answeredQuestionList

                        answerQuestionAdapter()

                        if (Constants.allansweredQuestionList.size < Constants.limitData){
                            Constants.askIsLoading = true
                        }

                        Constants.leaderBoard = response.body()?.data?.topMembers!!

                        Constants.dailyList = response.body()!!.data?.rankings?.daily!!
                        Constants.weeklyList = response.body()!!.data?.rankings?.weekly!!
                        Constants.monthlyList = response.body()!!.data?.rankings?.monthly!!
                        Constants.quarterlyList = response.body()!!.data?.rankings?.quarterly!!

                        Constants.challengesList  = response.body()?.data?.challenges as ArrayList<DashBoardChallenges>

                        setLeaderBoard(Constants.leaderBoard)

                        // The data is cached last, after the screen has been filled. onCreateView
                        // reads this JSON back from the allData key.
                        setSharedPreferenceData(response.body()?.data!!)


                    }
                }

                override fun onCustomFailure(
                    call: Call<DashBoardResponse?>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    if (showLoader) {
                        loader.hideDialog()
                    }
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(activity)) {
                            context?.getString(R.string.str_please_connect_to_internet_txt)?.let {
                                SharedPref.message("Success", it)
                            }
                        }
                    } else {
                        SharedPref.message("Error", "${errorResponse.data?.message}")
                    }
                }
            })
        } else {
            if (showLoader) {
                loader.hideDialog()
            }
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Serializes the full dashboard data under allData, and its userChallenge part again under a
     * key of its own, using a new Gson each time.
     */
    private fun setSharedPreferenceData(body: DashBoardResponseData) {
        val allDataJson = Gson().toJson(body)
        SharedPref.setString(SharedPref.allData, allDataJson)
        val challengeJson = Gson().toJson(body.userChallenge)
        SharedPref.setString(SharedPref.userChallengeData, challengeJson)
    }
}
