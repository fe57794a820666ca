/*
 * Shows one leaderboard, chosen from daily, weekly, monthly and quarterly, as a two-column grid,
 * picked by the section number passed to newInstance. newInstance stores the number in the
 * arguments, onCreate hands it to the PageViewModel, and onCreateView observes the view model's
 * text to show either the matching list or a no-data label. Pull to refresh calls one of four
 * service methods, which fetch the board, store it in the matching list in Constants and then
 * either refresh the adapter or set the view model index again. The lists live in Constants rather
 * than in the fragment, so every instance and every rebuilt view reads the same stored data.
 */
package com.eltatra.study.ui.tabActivity.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.leaderBoardDailyResponse.LeaderBoardDailyResponse
import com.eltatra.study.network.response.leaderBoardMonthlyResponse.LeaderBoardMonthlyResponse
import com.eltatra.study.network.response.leaderBoardQuarterly.LeaderBoardQuarterlyResponse
import com.eltatra.study.network.response.leaderBoardWeeklyResponse.LeaderBordWeeklyResponse
import com.eltatra.study.ui.tabActivity.adapter.DailyAdapter
import com.eltatra.study.ui.tabActivity.adapter.MonthlyAdapter
import com.eltatra.study.ui.tabActivity.adapter.QuarterlyAdapter
import com.eltatra.study.ui.tabActivity.adapter.WeeklyAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

/**
 * Leaderboard tab page showing the daily, weekly, monthly or quarterly ranking.
 */
class PlaceholderFragment : Fragment() {
    /**
     * Scoped to this fragment and set in onCreate, which runs before onCreateView registers its
     * observer on it.
     */
    private lateinit var pageViewModel: PageViewModel
    /**
     * The four adapters stay null until their board is shown with a non-empty list; the service
     * methods use that null to choose between updating an adapter and calling setIndex again.
     */
    var dailyDataAdapter : DailyAdapter? = null
    var weeklyDataAdapter : WeeklyAdapter? = null
    var monthlyDataAdapter : MonthlyAdapter? = null
    var quarterlyDataAdapter : QuarterlyAdapter? = null
    var data : String = ""
    /**
     * Shared by all four click listeners and overwritten on each profile click with the name that
     * was tapped.
     */
    var userName : String = ""
    var connection = CheckInternetConnection()
    /**
     * Shown at the start of every service call and hidden in each branch of it, whether the device
     * is offline, the response arrives or the call fails.
     */
    var loader = LoaderDialog()
    /**
     * Set back to 1 on each pull to refresh.
     */
    var page = 1
    /**
     * Computed once when the fragment is constructed; with page 1 and a limitData of 20 it is 20 -
     * 20 = 0, and later changes to page do not recompute it.
     */
    var offset = (page * Constants.limitData) - Constants.limitData
    /**
     * These three are assigned inside the text observer, so reading them before its first emission
     * throws UninitializedPropertyAccessException.
     */
    lateinit var recycler_brain: RecyclerView
    lateinit var leaderBoardProgress: ProgressBar
    lateinit var refreshLeaderBoard: SwipeRefreshLayout
    /**
     * When the pager reports the tab as visible, the detach and attach destroy and recreate the
     * view, so onCreateView runs again, registers a new observer and reads the Constants lists
     * afresh. The fragmentManager!! throws if the fragment has no manager at that moment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Re-attach so the view is rebuilt whenever the tab becomes visible
            fragmentManager!!
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit()
        }
    }


    /**
     * The view model is created here, before any view exists, so that onCreateView can observe it
     * right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java).apply {
            // With no arguments, or no section key, the index passed is 0.
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 0)
        }
    }
    /**
     * Builds the page and registers the observer that fills it; the observer does the real work on
     * each emission of the text.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the container receives the returned view later.
        val root = inflater.inflate(R.layout.fragment_tab, container, false)
        // The observer is bound to this view's lifecycle, so it only fires once the view is
        // started, after onCreateView has returned, and goes with the view when it is destroyed.
        // The requireView() calls below depend on that.
        // Only the texts "1" to "4" select a board; any other value leaves the list and the
        // no-data label untouched.
        pageViewModel.text.observe(viewLifecycleOwner, Observer<String> {


            // The views are looked up again on every emission, always from this same root.
            recycler_brain = root.findViewById(R.id.rv_brainUsertab)
            leaderBoardProgress =  root.findViewById(R.id.progressBar_leaderBoard)
            refreshLeaderBoard =  root.findViewById(R.id.refresh_leaderBoard)
            // Each emission installs a new two-column grid layout manager.
            recycler_brain.layoutManager = GridLayoutManager(activity,2)

            // The four branches follow one pattern and differ only in the list and the adapter
            // setter they use.
            if (it == "1") {
                if (Constants.dailyList.isEmpty())
                {
                    // For example, an empty dailyList shows the label, hides the grid and creates
                    // no adapter, so dailyDataAdapter stays null.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.VISIBLE
                    recycler_brain.visibility = View.GONE
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.GONE
                    recycler_brain.visibility = View.VISIBLE
                    setDailyAdapter()
                }

            }else if (it == "2") {
                if (Constants.weeklyList.isEmpty())
                {
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.VISIBLE
                    recycler_brain.visibility = View.GONE
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.GONE
                    recycler_brain.visibility = View.VISIBLE
                    setWeeklyAdapter()
                }
            }else if (it == "3") {
                if (Constants.monthlyList.isEmpty())
                {
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.VISIBLE
                    recycler_brain.visibility = View.GONE
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.GONE
                    recycler_brain.visibility = View.VISIBLE
                    setMonthlyAdapter()
                }
            }else if (it == "4") {
                if (Constants.quarterlyList.isEmpty())
                {
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.VISIBLE
                    recycler_brain.visibility = View.GONE
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.tv_noData).visibility = View.GONE
                    recycler_brain.visibility = View.VISIBLE
                    setQuarterlyAdapter()
                }
            }

            // Each emission replaces the previous listener, and the lambda captures that
            // emission's text, so a pull fetches the board that was shown last.
            refreshLeaderBoard.setOnRefreshListener {
                page = 1

                // As above, only "1" to "4" start a request; any other text makes a pull do
                // nothing but stop the spinner.
                if (it == "1") {
                    dailyDataService()
                }else if (it == "2") {
                    weeklyDataService()
                }else if (it == "3") {
                    monthlyDataService()
                }else if (it == "4") {
                    quarterlyDataService()
                }
                // The spinner stops as soon as the request has been started, not when it ends; the
                // loader dialog covers the wait.
                refreshLeaderBoard.isRefreshing = false
            }

        })
        return root
    }

    /**
     * Builds the quarterly adapter over the shared Constants list and sets it on the grid; a tap
     * on a user image opens that user's profile.
     */
    private fun setQuarterlyAdapter()
    {
        quarterlyDataAdapter = QuarterlyAdapter(Constants.quarterlyList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // Only clicks reported as "userImage" act; every other clickOn value is ignored.
                if (clickOn == "userImage")
                {
                    // The name is read from the list as it is stored at click time, using the
                    // adapter's position.
                    userName = Constants.quarterlyList[position].username.toString()
                    // An empty name opens nothing.
                    if (userName != ""){
                        val intent = Intent(activity, UserProfileScreen::class.java)
                        // The profile screen receives the name under the Constants.USERNAME key.
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }

        })
        // Assigning replaces whatever adapter the shared grid had before.
        recycler_brain.adapter = quarterlyDataAdapter
    }

    /**
     * Same as the quarterly setup, over Constants.monthlyList.
     */
    private fun setMonthlyAdapter()
    {
        monthlyDataAdapter = MonthlyAdapter(Constants.monthlyList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                if (clickOn == "userImage")
                {
                    userName = Constants.monthlyList[position].username.toString()
                    if (userName != ""){
                        val intent = Intent(activity, UserProfileScreen::class.java)
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }

        })
        recycler_brain.adapter = monthlyDataAdapter
    }

    /**
     * Same as the quarterly setup, over Constants.weeklyList.
     */
    private fun setWeeklyAdapter()
    {
        weeklyDataAdapter = WeeklyAdapter(Constants.weeklyList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                if (clickOn == "userImage")
                {
                    userName = Constants.weeklyList[position].username.toString()
                    if (userName != ""){
                        val intent = Intent(activity, UserProfileScreen::class.java)
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }

        })
        recycler_brain.adapter = weeklyDataAdapter
    }


    /**
     * Same as the quarterly setup, over Constants.dailyList.
     */
    private fun setDailyAdapter()
    {
        dailyDataAdapter = DailyAdapter(Constants.dailyList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                if (clickOn == "userImage")
                {
                    userName = Constants.dailyList[position].username.toString()
                    if (userName != ""){
                        val intent = Intent(activity, UserProfileScreen::class.java)
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }

        })
        recycler_brain.adapter = dailyDataAdapter
    }

    /**
     * Fetches the daily board when the device is online, stores it in Constants.dailyList and
     * updates the page; otherwise it shows the connect-to-internet prompt.
     */
    private fun dailyDataService() {
        // The dialog goes up before the connectivity check, so both branches below must hide it.
        loader.showDialog(activity)

        if (connection.isConnection(activity)) {

            // The request's only argument is Constants.limitData as a string, so neither page nor
            // offset reaches it.
            AppController.clientInstance?.apiService?.leaderBordDailyResponse(
                Constants.limitData.toString()
            )?.enqueue(object : CustomCallback<LeaderBoardDailyResponse?>() {
                override fun onCustomResponse(
                    call: Call<LeaderBoardDailyResponse?>, response: Response<LeaderBoardDailyResponse?>
                ) {


                    // Hidden before anything else, so each response outcome dismisses the dialog.
                    loader.hideDialog()

                    // A response with an unsuccessful status does nothing past hiding the dialog.
                    if (response.isSuccessful){
                        val listSize = response.body()?.data?.size
                        // A missing body or list counts as empty. An empty list keeps the
                        // previously stored board.
                        if ((listSize ?: 0) > 0) {
                            // The non-null assertions hold here because a size above zero means
                            // both the body and its data were present. Replacing the shared list
                            // makes the new data visible to every page that reads it.
                            Constants.dailyList = response.body()!!.data!!
                            // If this page had no adapter yet (the list was empty when the view
                            // was built), the page is rebuilt from the stored list.
                            dailyDataAdapter?.setList(Constants.dailyList ) ?: pageViewModel.setIndex(1)
                        }else{
                            // The no-data label appears only when nothing was stored earlier.
                            if (Constants.dailyList.isEmpty()) {
                                // The safe calls skip the update when the view is already gone by
                                // the time the response arrives.
                                view?.findViewById<AppCompatTextView>(R.id.tv_noData)?.visibility = View.VISIBLE
                            }
                        }
                    }



                }

                override fun onCustomFailure(
                    call: Call<LeaderBoardDailyResponse?>, t: Throwable?, errorResponse: RestError
                ) {
                    // The dialog is hidden first, as on the response path.
                    loader.hideDialog()
                    // Calling toString on a null message yields "null", so this branch handles
                    // errors without a server message. The connectivity prompt is shown only if
                    // the device is offline by now and the page still has its activity.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (activity != null && !connection.isConnection(activity)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }

                    } else {
                        // A server-supplied message is shown as is, under the "Error" title.
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }

                }
            })
        } else {
            // Offline: no request is made; the dialog closes at once and the prompt is shown under
            // the "Success" title used for this prompt throughout.
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }


    /**
     * Mirrors dailyDataService for the weekly endpoint, storing the result in
     * Constants.weeklyList.
     */
    private fun weeklyDataService() {
        loader.showDialog(activity)

        if (connection.isConnection(activity)) {

            AppController.clientInstance?.apiService?.leaderBordWeeklyResponse(
                Constants.limitData.toString()
            )?.enqueue(object : CustomCallback<LeaderBordWeeklyResponse?>() {
                override fun onCustomResponse(
                    call: Call<LeaderBordWeeklyResponse?>, response: Response<LeaderBordWeeklyResponse?>
                ) {


                    loader.hideDialog()

                    if (response.isSuccessful) {
                        // For instance, a body holding 5 entries gives 5 and replaces the list; a
                        // null body gives null, which counts as 0.
                        val listSize = response.body()?.data?.size
                        // A missing body or list counts as empty. An empty list keeps the
                        // previously stored weekly board.
                        if ((listSize ?: 0) > 0) {
                            Constants.weeklyList = response.body()!!.data!!
                            // With no weekly adapter yet, the index is set to 2 instead, the value
                            // the daily path replaces with 1.
                            weeklyDataAdapter?.setList(Constants.weeklyList ) ?: pageViewModel.setIndex(2)
                        } else {
                            if (Constants.weeklyList.isEmpty()) {
                                // The label is only shown; the grid's visibility is left as it
                                // was.
                                view?.findViewById<AppCompatTextView>(R.id.tv_noData)?.visibility = View.VISIBLE
                            }

                        }
                    }

                }

                // Same failure handling as the daily request.
                override fun onCustomFailure(
                    call: Call<LeaderBordWeeklyResponse?>, t: Throwable?, errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // A null message becomes the string "null" here. The connectivity prompt is
                    // shown only when the device is offline and the page still has its activity.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (activity != null && !connection.isConnection(activity)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }

                    } else {
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }

                }
            })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Mirrors dailyDataService for the monthly endpoint, storing the result in
     * Constants.monthlyList.
     */
    private fun monthlyDataService() {
        loader.showDialog(activity)

        if (connection.isConnection(activity)) {

            AppController.clientInstance?.apiService?.leaderBordMonthlyResponse(
                Constants.limitData.toString()
            )?.enqueue(object : CustomCallback<LeaderBoardMonthlyResponse?>() {
                override fun onCustomResponse(
                    call: Call<LeaderBoardMonthlyResponse?>, response: Response<LeaderBoardMonthlyResponse?>
                ) {


                    loader.hideDialog()

                    if (response.isSuccessful) {
                        // As in the other services, a missing body or missing data leaves listSize
                        // null.
                        val listSize = response.body()?.data?.size
                        // A missing body or list counts as empty. An empty list keeps the
                        // previously stored monthly board.
                        if ((listSize ?: 0) > 0) {
                            Constants.monthlyList = response.body()!!.data!!
                            // With no monthly adapter yet, the index is set to 3 instead.
                            monthlyDataAdapter?.setList(Constants.monthlyList ) ?: pageViewModel.setIndex(3)
                        } else {
                            if (Constants.monthlyList.isEmpty()) {
                                view?.findViewById<AppCompatTextView>(R.id.tv_noData)?.visibility = View.VISIBLE
                            }

                        }
                    }

                }

                // Same failure handling as the daily request.
                override fun onCustomFailure(
                    call: Call<LeaderBoardMonthlyResponse?>, t: Throwable?, errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // A null message becomes the string "null" here. The connectivity prompt is
                    // shown only when the device is offline and the page still has its activity.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (activity != null && !connection.isConnection(activity)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }

                    } else {
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }

                }
            })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Mirrors dailyDataService for the quarterly endpoint, storing the result in
     * Constants.quarterlyList.
     */
    private fun quarterlyDataService() {
        loader.showDialog(activity)

        if (connection.isConnection(activity)) {

            AppController.clientInstance?.apiService?.leaderBordQuarterlyResponse(
                Constants.limitData.toString()
            )?.enqueue(object : CustomCallback<LeaderBoardQuarterlyResponse?>() {
                override fun onCustomResponse(
                    call: Call<LeaderBoardQuarterlyResponse?>, response: Response<LeaderBoardQuarterlyResponse?>
                ) {


                    loader.hideDialog()

                    if (response.isSuccessful){
                        // A null size from a missing body or data is treated as 0 below.
                        val listSize = response.body()?.data?.size
                        // A missing body or list counts as empty. An empty list keeps the
                        // previously stored quarterly board.
                        if ((listSize ?: 0) > 0) {
                            Constants.quarterlyList = response.body()!!.data!!
                            // With no quarterly adapter yet, the index is set to 4 instead.
                            quarterlyDataAdapter?.setList(Constants.quarterlyList ) ?: pageViewModel.setIndex(4)
                        } else {
                            if (Constants.quarterlyList.isEmpty()) {
                                view?.findViewById<AppCompatTextView>(R.id.tv_noData)?.visibility = View.VISIBLE
                            }

                        }
                    }


                }

                // Same failure handling as the daily request.
                override fun onCustomFailure(
                    call: Call<LeaderBoardQuarterlyResponse?>, t: Throwable?, errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // A null message becomes the string "null" here. The connectivity prompt is
                    // shown only when the device is offline and the page still has its activity.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (activity != null && !connection.isConnection(activity)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }

                    } else {
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }

                }
            })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Holds the argument key and the factory, so the section number is always written and read
     * under the same key.
     */
    companion object {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Use this rather than the bare constructor: the section number travels in the arguments
         * bundle, which the fragment keeps when the system recreates it.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle().apply {
                    // onCreate reads this value back and passes it to the view model; for example,
                    // newInstance(3) ends with setIndex(3).
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }


    }
}
