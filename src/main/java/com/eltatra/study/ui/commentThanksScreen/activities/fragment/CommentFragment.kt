/*
 * Shows the comments on one answer and lets the current user post a new one. The host must be a
 * CommentThanksActivity, because the fragment reads its userID, answerId and questionID through
 * casts of activity. onCreateView binds the views, decides whether the input row is shown and
 * starts the first list load. onClick checks the text and calls commentService, and a successful
 * post reloads the list through commentListResponse. Both network methods show the loader, check
 * connectivity and enqueue a Retrofit call with a CustomCallback, and a tap on a commenter's image
 * opens their profile by username.
 */
package com.eltatra.study.ui.commentThanksScreen.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.baseResponse.BaseResponse
import com.eltatra.study.network.response.commentListResponse.CommentListResponse
import com.eltatra.study.ui.commentThanksScreen.activities.CommentThanksActivity
import com.eltatra.study.ui.commentThanksScreen.adapter.CommentListAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

/**
 * Keys that onCreate uses to read two optional string arguments from the fragment's arguments
 * bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CommentFragment : Fragment(), View.OnClickListener {

    /**
     * Filled in by onClick just before commentService runs, and sent as the request's answer id
     * and text.
     */
    var answerId: String = ""
    var comment: String = ""
    private var param1: String? = null
    private var param2: String? = null
    /**
     * One loader and one connectivity checker are shared by commentService and
     * commentListResponse.
     */
    var loader: LoaderDialog = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Assigned in onCreateView, so reading these views before the fragment's view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewComment: RecyclerView
    lateinit var commentBox: AppCompatEditText
    lateinit var commentButton: AppCompatImageView
    lateinit var commentLinear: LinearLayout

    /**
     * Set from the tapped comment row and passed to UserProfileScreen under Constants.USERNAME.
     */
    var userName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_comment, container, false)

        recyclerViewComment = view.findViewById(R.id.rv_commentList)
        commentBox = view.findViewById(R.id.et_commentSend)
        commentButton = view.findViewById(R.id.iv_commentSend)
        commentLinear = view.findViewById(R.id.ll_commentFragment)

        // Commenting is only offered to logged-in users on someone else's answer
        if (SharedPref.getString(SharedPref.user_id) != (activity as CommentThanksActivity).userID && SharedPref.getString(
                SharedPref.token
            ) != "" && SharedPref.getString(SharedPref.token) != null
        ) commentLinear.visibility = View.VISIBLE
        else commentLinear.visibility = View.GONE

        // The fragment is the click listener, and onClick only reacts to the iv_commentSend id.
        commentButton.setOnClickListener(this)

        // The list is fetched every time the view is created, so a recreated view refetches rather
        // than reusing old rows.
        commentListResponse()
        return view
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.iv_commentSend -> {
                // Text that is only whitespace, such as "   ", trims to empty and goes to the else
                // branch, which shows the enter-comment prompt.
                val commentText =
                    view?.findViewById<AppCompatEditText>(R.id.et_commentSend)?.text.toString()
                if (commentText.trim().isNotEmpty()) {
                    // If the token is null or empty, the click does nothing: no message and no
                    // request.
                    if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                            SharedPref.token
                        ) != ""
                    ) {
                        // The answer id is read from the host at send time, not stored when the
                        // view is created.
                        answerId = (activity as CommentThanksActivity).answerId
                        comment =
                            view?.findViewById<AppCompatEditText>(R.id.et_commentSend)?.text.toString()
                        commentService()
                    }
                } else {
                    val msg: String = getString(R.string.str_please_enter_comment_txt)
                    // The prompt appears under the "Success" title that this fragment passes for
                    // its informational messages.
                    SharedPref.message("Success", msg)
                }
            }
        }
    }

    /**
     * Posts the comment with the saved token, answerId and comment, then refreshes the list if the
     * post succeeds.
     */
    private fun commentService() {
        // The loader is shown before the connectivity check, so the offline branch below must hide
        // it.
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            // A null client or apiService gives a null call, and the safe call on enqueue then
            // sends nothing.
            val commentApiCall: Call<BaseResponse>? = AppController.getClientInstance()?.apiService
                ?.commentResponse(
                    (SharedPref.getString(SharedPref.token)).toString(),
                    answerId,
                    comment
                )
            commentApiCall?.enqueue(
                object : CustomCallback<BaseResponse>() {
                    override fun onCustomResponse(
                        call: Call<BaseResponse>,
                        response: Response<BaseResponse>
                    ) {

                        // Only a 2xx response clears the box and reloads. The loader is not hidden
                        // here, because commentListResponse shows it again and hides it when its
                        // own result arrives. A non-2xx response runs neither branch.
                        if (response.isSuccessful) {

                            view?.findViewById<AppCompatEditText>(R.id.et_commentSend)?.text?.clear()

                            // Records in the shared Constants object that a comment was sent from
                            // this screen.
                            Constants.sendCommentThanksAnswer = true

                            commentListResponse()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<BaseResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // On failure the loader is hidden first, whichever message follows.
                        loader.hideDialog()
                        // A null server message becomes the string "null" through toString(). In
                        // that case a message appears only if the device is offline, and otherwise
                        // nothing is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(activity)) {
                                val msg: String =
                                    getString(R.string.str_please_connect_to_internet_txt)
                                SharedPref.message("Success", msg)
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                }
            )
        } else {
            // Offline before any request: the loader just shown is hidden and the connect prompt
            // appears.
            loader.hideDialog()
            val msg: String = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", msg)
        }
    }

    /**
     * Loads the comments for the host's answer. The path is built from questionID, so an id of 42
     * gives "question/42/comments", and answerId is passed as the second argument.
     */
    private fun commentListResponse() {
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            val commentListCall: Call<CommentListResponse>? =
                AppController.getClientInstance()?.apiService
                    ?.commentListResponse(
                        ("question/" + (activity as CommentThanksActivity).questionID + "/comments"),
                        (activity as CommentThanksActivity).answerId
                    )
            commentListCall?.enqueue(
                object : CustomCallback<CommentListResponse>() {
                    override fun onCustomResponse(
                        call: Call<CommentListResponse>,
                        response: Response<CommentListResponse>
                    ) {
                        // The loader is hidden on every response, successful or not.
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            // A new adapter is built only when the list has at least one item. An
                            // empty list leaves the previous adapter and rows on screen.
                            response.body()!!.let {
                                if (it.data?.size!! > 0) {
                                    // The layout manager is replaced on each non-empty load,
                                    // together with the adapter.
                                    recyclerViewComment.layoutManager = LinearLayoutManager(
                                        activity,
                                        LinearLayoutManager.VERTICAL, false
                                    )

                                    val adapter =
                                        CommentListAdapter(it.data!!, object : MyClickListener {
                                            override fun onItemClicked(
                                                view: View,
                                                position: Int,
                                                clickOn: String
                                            ) {
                                                // Only the "userImage" click type is handled, and
                                                // any other clickOn value is ignored.
                                                when (clickOn) {
                                                    "userImage" -> {
                                                        userName = it.data!![position].username.toString()
                                                        // An empty username opens no profile.
                                                        if (userName != "") {
                                                            startActivity(
                                                                Intent(
                                                                    activity,
                                                                    UserProfileScreen::class.java
                                                                ).putExtras(
                                                                    bundleOf(
                                                                        Pair(
                                                                            Constants.USERNAME,
                                                                            userName
                                                                        )
                                                                    )
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }

                                        })
                                    recyclerViewComment.adapter = adapter
                                }
                            }

                        }
                    }

                    // Failures are handled the same way as in commentService: hide the loader,
                    // then show the server message, or the connect prompt if offline.
                    override fun onCustomFailure(
                        call: Call<CommentListResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(activity)) {
                                val msg: String =
                                    getString(R.string.str_please_connect_to_internet_txt)
                                SharedPref.message("Success", msg)
                            }
                        } else {
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                }
            )
        } else {
            // With no connection no request is made. The loader is hidden and the user is asked to
            // connect.
            loader.hideDialog()
            val msg: String = getString(R.string.str_please_connect_to_internet_txt)
            SharedPref.message("Success", msg)
        }
    }
}
