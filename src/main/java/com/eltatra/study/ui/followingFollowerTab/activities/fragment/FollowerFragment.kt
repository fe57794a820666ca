/*
 * Shows a user's followers as a paged list, fetching one page of Constants.limitData entries at a
 * time from the "profile/<name>/followers" endpoint. The first load and every pull-to-refresh show
 * a dialog, and each later page is requested from the scroll listener with a smaller progress bar.
 * The fields page, offset and isLoading are shared between the refresh listener, the scroll
 * listener and the network callbacks. isLoading blocks a new request while one is in flight, and
 * also stays true once a short or empty page shows the list is complete. Tapping a row's image
 * opens that user's profile.
 */
package com.eltatra.study.ui.followingFollowerTab.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponse
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponseData
import com.eltatra.study.ui.followingFollowerTab.activities.FollowingFollowerTabScreen
import com.eltatra.study.ui.followingFollowerTab.adapter.FollowerUserAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class FollowerFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    lateinit var recyclerViewFollower: RecyclerView
    lateinit var userfollowerRefresh: SwipeRefreshLayout
    private var followerAdapter: FollowerUserAdapter? = null
    lateinit var followerProgress: ProgressBar
    var connection = CheckInternetConnection()
    var loader = LoaderDialog()
    var page = 1
    /**
     * The offset is derived from the page number: page 1 gives 0, and with a limit of 10, page 3
     * gives 20.
     */
    var offset = page * Constants.limitData - Constants.limitData
    /**
     * This flag is true both while a request is pending and after the last page has arrived, so
     * the scroll listener cannot tell these two cases apart.
     */
    private var isLoading = false
    var userName = ""
    /**
     * This list is immutable and is replaced whole on each page, so the adapter is given the new
     * list through setList each time.
     */
    var userfollowerList = listOf<UserFollowerFollowingResponseData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_follower, container, false)
        recyclerViewFollower = view.findViewById(R.id.rv_follower)
        userfollowerRefresh = view.findViewById(R.id.refresh_userFollower)
        recyclerViewFollower.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        followerProgress = view.findViewById(R.id.progressBar_userFollower)
        // A refresh discards the loaded rows and restarts at page 1, offset 0. The spinner is
        // cleared right away and does not wait for the response, because the loader dialog covers
        // the wait.
        userfollowerRefresh.setOnRefreshListener {
                userfollowerList = listOf()
                followerAdapter?.setList(userfollowerList)
                page = 1
                offset = page * Constants.limitData - Constants.limitData
                userFollowerService(true)
                userfollowerRefresh.isRefreshing = false
        }
        // The adapter is set before the first request so that followerAdapter is not null when the
        // response calls setList.
        setAdapter()
        userFollowerService(true)
        recyclerViewFollower.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The listener fires on every scroll state change, with no check of position, so any
            // scroll while idle requests the next page.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!isLoading){
                    loadMore()
                }
            }
        })
        return view
    }

    private fun loadMore() {
        // The page number goes up before the request is sent. A failure undoes this with page--,
        // so the same page is asked for again.
        page++
        offset = page * Constants.limitData - Constants.limitData
        userFollowerService(false)
    }


    private fun userFollowerService(showLoader: Boolean) {
        if (showLoader) {
            loader.showDialog(activity)
        }else{
            followerProgress.visibility = View.VISIBLE
        }
        isLoading = true
        if (connection.isConnection(activity)) {
            // The cast requires that the host activity is FollowingFollowerTabScreen, and its
            // userName is used in the path. The limit and offset are sent as strings.
            AppController.clientInstance?.apiService?.userFollowerResponse(
                "profile/" + (activity as FollowingFollowerTabScreen).userName + "/followers",
                SharedPref.getString(SharedPref.token).toString(),
                Constants.limitData.toString(),
                offset.toString()
            )?.enqueue(object : CustomCallback<UserFollowerFollowingResponse>() {

                override fun onCustomResponse(
                    call: Call<UserFollowerFollowingResponse>,
                    response: Response<UserFollowerFollowingResponse>
                ) {
                    if (showLoader) {
                        loader.hideDialog()
                    }else{
                        followerProgress.visibility = View.GONE
                    }
                    isLoading = false
                    if (response.isSuccessful) {
                        // The body and its data are forced non-null here, so a successful response
                        // without data would throw.
                        if (response.body()?.data?.size!! > 0) {
                            // A short page means there is nothing more to load
                            if (response.body()?.data!!.size < Constants.limitData)
                                isLoading = true
                            userfollowerList = userfollowerList.plus(response.body()?.data!!)
                            followerAdapter?.setList(userfollowerList)
                        } else {
                            isLoading = true
                            if (userfollowerList.isEmpty())
                                // The empty-state text is shown only when nothing has loaded at
                                // all. An empty later page just stops the paging.
                                requireView().findViewById<AppCompatTextView>(R.id.tv_noFollower).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<UserFollowerFollowingResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    // The page did not load, so the next scroll asks for it again.
                    isLoading = false
                    // After a failed first load, page drops to 0, so the next scroll raises it
                    // back to 1 and requests offset 0.
                    page--
                    if (showLoader) {
                        loader.hideDialog()
                    }else{
                        followerProgress.visibility = View.GONE
                    }
                    // A missing message becomes the string "null". In that case the internet
                    // prompt is shown only if the device is now offline, and otherwise no message
                    // appears.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(activity)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }
            })
        } else {
            // The offline branch makes no request, but it rolls back page and the loading state in
            // the same way as a failed request.
            isLoading = false
            page--
            if (showLoader) {
                loader.hideDialog()
            }else{
                followerProgress.visibility = View.GONE
            }
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    private fun setAdapter() {
        followerAdapter =FollowerUserAdapter(userfollowerList, object : MyClickListener{
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                when (clickOn) {
                    "userImage" -> {
                        // The position indexes the fragment's current list, which is the same list
                        // last passed to the adapter. A row with an empty username does not open a
                        // profile.
                        userName = userfollowerList[position].username.toString()
                        if (userName != "") {
                            val userProfile = Intent(activity, UserProfileScreen::class.java)
                            userProfile.putExtras(bundleOf(Constants.USERNAME to userName))
                            startActivity(userProfile)
                        }
                    }
                }
            }

        })
        recyclerViewFollower.adapter = followerAdapter
    }
}

/**
 * These keys are read in onCreate from the fragment's arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
