/*
 * Shows the list of users who thanked an answer and lets the current user add their own thank.
 * When the view is created the list loads. The floating button posts a thank, and a successful
 * post reloads the list. Both network calls read the question and answer ids from the hosting
 * CommentThanksActivity, so the fragment only works inside that activity, because the casts would
 * throw anywhere else. One loader dialog is shown before each request and hidden on every way a
 * request ends. Tapping a row opens the profile screen for that row's username.
 */
package com.eltatra.study.ui.commentThanksScreen.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.thanksListResponse.ThanksListResponse
import com.eltatra.study.ui.commentThanksScreen.activities.CommentThanksActivity
import com.eltatra.study.ui.commentThanksScreen.adapter.ThanksListAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

/**
 * Argument keys read in onCreate into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ThanksFragment : Fragment(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Bound in onCreateView before the first list request, because the list callback writes its
     * layout manager and adapter.
     */
    lateinit var recyclerViewThanks: RecyclerView
    /**
     * Shared by both requests. Each request calls showDialog first and hideDialog on success, on
     * failure or when there is no connection.
     */
    var loader = LoaderDialog()
    lateinit var fabButton:FloatingActionButton
    var connection = CheckInternetConnection()
    /**
     * Holds the username of the last tapped row. An empty name opens no profile.
     */
    var userName=""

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

        val view = inflater.inflate(R.layout.fragment_thanks, container, false)
        recyclerViewThanks = view.findViewById(R.id.rv_thanksList)
        fabButton=view.findViewById(R.id.fab_thanks)
        fabButton.setOnClickListener(this)
        // Called after recyclerViewThanks is bound, since the response handler sets that view's
        // adapter.
        thanksListService()
        return view
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.fab_thanks -> {
                // users cannot thank their own answer, and must be logged in
                if (SharedPref.getString(SharedPref.user_id)!=(activity as CommentThanksActivity).userID){
                    // The token must be neither empty nor null. If either check fails, the click
                    // does nothing and shows no message.
                    if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
                       thankYouService()
                    }


                }
            }

        }
    }


    /**
     * Sends the stored token and the activity's answerId. The token is passed through toString, so
     * it always reaches the request as a String.
     */
    private fun thankYouService() {
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            val thanksCall =
                AppController.clientInstance?.apiService?.thanksResponse(
                    SharedPref.getString(
                        SharedPref.token
                    ).toString(), (activity as CommentThanksActivity).answerId
                )
            // The result arrives in exactly one of the two overrides below, and each of them hides
            // the loader.
            thanksCall?.enqueue(object : CustomCallback<BaseResponse>() {
                override fun onCustomResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    // The dialog is hidden before the body is checked. After a successful thank,
                    // thanksListService shows it again and hides it when the reloaded list arrives.
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // Sets a shared flag recording that a thank was sent, then reloads the
                        // list so the new entry appears, unless the screen has been left.
                        Constants.sendCommentThanksAnswer=true
                        if (activity != null) thanksListService()

                    }
                }

                override fun onCustomFailure(
                    call: Call<BaseResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // When the error carries no message, the toString of null gives "null", and
                    // only then is connectivity checked again. If the device is online nothing is
                    // shown. If it is offline the connect prompt appears under the same title as
                    // the offline branch further down.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (connection.isConnection(activity)) {
                        } else {
                            context?.getString(R.string.str_please_connect_to_internet_txt)?.let { SharedPref.message("Success", it) }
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
            // With no connection the request is never sent, so the loader is hidden straight away
            // and the connect prompt is shown.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )

        }

    }


    /**
     * The request path is built from the activity's questionID, and the answerId is sent as a
     * separate argument. This method is called both when the view is created and after a
     * successful thank.
     */
    private fun thanksListService() {
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            val thanksListCall =
                AppController.clientInstance?.apiService?.thanksListResponse(
                    "question/${(activity as CommentThanksActivity).questionID}/thanks",
                    (activity as CommentThanksActivity).answerId
                )

            thanksListCall?.enqueue(object : CustomCallback<ThanksListResponse>() {
                override fun onCustomResponse(
                    call: Call<ThanksListResponse>,
                    response: Response<ThanksListResponse>
                ) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // Only a list with one or more entries updates the view. With zero entries
                        // the recycler keeps whatever it showed before, so an earlier list stays
                        // on screen.
                        if (response.body()?.data?.size!! > 0) {

                            val data = response.body()?.data!!
                            // A new layout manager and a new adapter are set on every successful
                            // load. A reload after a thank therefore rebuilds the whole list
                            // instead of adding one row.
                            recyclerViewThanks.layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            val adapter = ThanksListAdapter(data, object : MyClickListener {
                                // The position indexes into the same data list given to the
                                // adapter, so row 2 on screen maps to data[2].
                                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                                    userName = data[position].username.toString()
                                    if (userName != "" ) {
                                        val mIntent = Intent(activity, UserProfileScreen::class.java)
                                        mIntent.putExtras(bundleOf(Constants.USERNAME to userName))
                                        startActivity(mIntent)
                                    }
                                }
                            })
                            recyclerViewThanks.adapter = adapter
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<ThanksListResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    // Handles errors the same way as thankYouService: a server message is shown as
                    // an error, and a missing message prompts to connect only when the device is
                    // offline.
                    loader.hideDialog()
                    if (errorResponse.data?.message.toString() == "null") {
                        if (connection.isConnection(activity)) {
                        } else {
                            context?.getString(R.string.str_please_connect_to_internet_txt)?.let { SharedPref.message("Success", it) }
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
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )

        }

    }


}
