/*
 * Shows, in a vertical list that can be pulled to refresh, the users a profile follows, loading
 * them from the server one page at a time. onCreateView sets up the views, the adapter and the
 * refresh and scroll listeners, then starts the first request. userFollowingService asks for the
 * page given by the shared page and offset fields, appends each returned page to userFollowingList
 * and passes the new list to the adapter. The isLoading flag links the scroll listener and the
 * request callbacks: it is raised while a request runs and stays raised after a short or empty
 * page, which stops further paging until a refresh.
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
import com.eltatra.study.ui.followingFollowerTab.adapter.FollowingUserAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FollowingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var recyclerViewFollowing: RecyclerView
    lateinit var userFollowingRefresh: SwipeRefreshLayout
    var userFollowingAdapter: FollowingUserAdapter? = null
    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Holds the username of the last tapped row, which is passed to UserProfileScreen.
     */
    var userName :String =""

    lateinit var followingProgress : ProgressBar

    var page = 1
    /**
     * Offset is (page - 1) times Constants.limitData, so page 1 starts at 0; if limitData were 10,
     * page 3 would start at offset 20. It is recomputed wherever page changes before a request.
     */
    var offset =
        page.times(Constants.limitData) - Constants.limitData
    /**
     * Each loaded page is appended by building a new list rather than changing this one, and the
     * click handler reads this same list to find the tapped user.
     */
    var userFollowingList: List<UserFollowerFollowingResponseData> =
        emptyList()
    /**
     * True while a request is running or once no more pages remain; the scroll listener asks for
     * more only while it is false.
     */
    private var isLoading: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_following, container, false)


        recyclerViewFollowing = view.findViewById(R.id.rv_following)

        userFollowingRefresh = view.findViewById(R.id.refresh_userFollowing)
        followingProgress = view.findViewById(R.id.progressBar_userFollowing)

        recyclerViewFollowing.layoutManager =
            LinearLayoutManager(
                activity, RecyclerView.VERTICAL,
                false
            )

        setAdapter()

        userFollowingRefresh.setOnRefreshListener (object :SwipeRefreshLayout.OnRefreshListener{
           override fun onRefresh() {
               // The list and the page counters are reset before the request, so the first page
               // replaces the old rows instead of being added after them.
               userFollowingList = emptyList()
               userFollowingAdapter?.setList(userFollowingList)
               page = 1
               offset= page.times(Constants.limitData) - Constants.limitData
               userFollowingService(true)
               // The swipe spinner is hidden at once, and the loader dialog shown by the request
               // covers the wait.
               userFollowingRefresh.isRefreshing = false
           }
            })

        userFollowingService(true)

        recyclerViewFollowing.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change of scroll state, not only reaching the end of the list, asks for the
                // next page while no request is pending.
                if (!isLoading) {
                    loadMore()
                }
            }
        })

        return view
    }


    private fun loadMore() {
        // page is advanced first so that offset moves on to the next block of rows.
        page++
        offset= page.times(Constants.limitData) - Constants.limitData
        userFollowingService(false)
    }

    private fun userFollowingService(showLoader:Boolean) {

        // showLoader picks a blocking dialog for first loads and refreshes, or the inline progress
        // bar for later pages; every exit path hides the same indicator it showed.
        if (showLoader){
            loader.showDialog(activity)
        }else{
            followingProgress.visibility = View.VISIBLE
        }


        // The flag is raised before the connection check so that scroll events during the request
        // do not start a second load.
        isLoading=true
        if (connection.isConnection(activity))
        {
            val service = AppController.clientInstance?.apiService
            // The path is built from the host activity's userName, so the fragment must sit inside
            // FollowingFollowerTabScreen or the cast throws; the token, page size and offset are
            // sent as request arguments.
            val responseCall = service?.userFollowingResponse("profile/"+(activity as FollowingFollowerTabScreen).userName+"/following",
                SharedPref.getString(SharedPref.token).toString(),Constants.limitData.toString(),offset.toString())

            responseCall?.enqueue(object :CustomCallback<UserFollowerFollowingResponse>(){

                override fun onCustomResponse(
                    call: Call<UserFollowerFollowingResponse>,
                    response: Response<UserFollowerFollowingResponse>,
                ) {
                    isLoading=false
                    if (showLoader){
                        loader.hideDialog()
                    }else{
                        followingProgress.visibility = View.GONE
                    }
                    if (response.isSuccessful)
                    {

                        // A successful response must carry a body and a data list, since both are
                        // asserted non-null.
                        if (response.body()!!.data!!.size>0){

                            // A short page means there is nothing more to load
                            if (response.body()!!.data!!.size < Constants.limitData){
                                // Leaving isLoading true blocks the scroll listener. Only a
                                // refresh opens paging again, because its new request clears the
                                // flag when the response arrives.
                                isLoading=true
                            }
                            userFollowingList = userFollowingList + response.body()!!.data!!
                            userFollowingAdapter?.setList(userFollowingList)
                        }else{
                            // An empty page ends paging, and the empty-state text appears only
                            // when no rows were loaded at all.
                            isLoading =true
                            if (userFollowingList.isEmpty()){
                                view?.findViewById<AppCompatTextView>(R.id.tv_noFollowing)?.visibility=View.VISIBLE
                            }

                        }



                    }

                }

                override fun onCustomFailure(
                    call: Call<UserFollowerFollowingResponse>,
                    t: Throwable?, errorResponse: RestError,
                ) {
                    // The page did not load, so the next scroll asks for it again.
                    isLoading=false
                    page--
                    if (showLoader){
                        loader.hideDialog()
                    }else{
                        followingProgress.visibility = View.GONE
                    }

                    // A null message becomes the text "null" inside the template, so this branch
                    // handles failures with no server message. It warns about connectivity only
                    // when the device is offline at that moment.
                    if ("${errorResponse.data?.message}" == "null") {

                        if (!connection.isConnection(activity))
                        {
                            SharedPref.message("Success", getString(
                                R.string.str_please_connect_to_internet_txt
                            ))
                        }

                    } else{

                        // Otherwise the server's own message is shown as an error.
                        errorResponse.data?.message.let {
                            SharedPref.message("Error", "$it")
                        }

                    }
                }
            })
        }
        else
        {
            // With no connection the request is never sent, so the flag, the page and the
            // indicator are rolled back as in the failure callback.
            isLoading=false
            page--
            if (showLoader){
                loader.hideDialog()
            }else{
                followingProgress.visibility = View.GONE
            }
            SharedPref.message("Success", getString(
                R.string.str_please_connect_to_internet_txt))
        }
    }

    private fun setAdapter(){
        userFollowingAdapter = FollowingUserAdapter(userFollowingList, object :
            MyClickListener{
            override fun onItemClicked(view: View, position: Int, clickOn: String) {

                // The row is looked up in the fragment's own list, which matches what the adapter
                // received from the last setList call.
                userName=userFollowingList[position].username.toString()

                // A row whose username is empty opens no profile.
                if (userName!="")
                {
                    val intent = Intent(activity,UserProfileScreen::class.java)
                    intent.putExtras(bundleOf(Constants.USERNAME to userName))
                    startActivity(intent)

                }
            }
        })
        recyclerViewFollowing.adapter = userFollowingAdapter

    }
}
