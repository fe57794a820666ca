/*
 * Shows a list of classes fetched from the server and opens the subject screen for a tapped class.
 * When the observer receives the view model's text, the fragment stores the activity in
 * SharedPref, builds the adapter over the current classData, and then requests class data. A
 * successful response replaces classData and is pushed into the adapter. Clicks look up classData
 * by position, so it holds the same list the adapter shows. A loader dialog opens before each
 * request and closes on every outcome.
 */
package com.eltatra.study.ui.homeScreen.fragment.bookSolution

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.classResponse.ClassResponse
import com.eltatra.study.network.response.classResponse.ClassResponseData
import com.eltatra.study.ui.homeScreen.adapter.ClassAdapter
import com.eltatra.study.ui.subjectScreen.activities.SubjectScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

class BookSolutionFragment : Fragment() {

    private lateinit var viewModel: BookSolutionViewModel
    var classAdapter: ClassAdapter? = null
    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Starts empty, so the adapter built before the first response shows no rows.
     */
    var classData: List<ClassResponseData>? = listOf()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewModel =
                ViewModelProviders.of(this).get(BookSolutionViewModel::class.java)
        val root = inflater.inflate(R.layout.book_solution_fragment, container, false)
        // The observer fires once the fragment becomes active and on any later value, which sets
        // up the list and starts the request.
        viewModel.text.observe(this, Observer {
            SharedPref.setActivity(activity)
            // The adapter must exist before the request, because the success callback updates it
            // through setList.
            setClassAdapter()
            getClassDataService()
        })

        return root
    }

    private fun getClassDataService() {
        // The dialog opens before the connection check, so the offline branch below has to close
        // it too.
        loader.showDialog(activity)
        if (connection.isConnection(activity)) {
            val call = AppController.clientInstance?.apiService?.classDataResponse()
            call?.enqueue(object : CustomCallback<ClassResponse?>() {
                override fun onCustomResponse(call: Call<ClassResponse?>, response: Response<ClassResponse?>) {
                    loader.hideDialog()
                    if (response.isSuccessful()) {
                        // The same list is kept here so that click positions resolve against what
                        // the adapter displays.
                        classData = response.body()?.data
                        classAdapter?.setList(classData!!)
                    }
                }

                override fun onCustomFailure(call: Call<ClassResponse?>, t: Throwable?, errorResponse: RestError) {
                    loader.hideDialog()
                    // No server message: only report when the connection is gone
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(activity)) {
                            SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }
                    } else {
                        SharedPref.message(
                                "Error",
                                "${errorResponse.data?.message}"

                        )
                    }
                }

            })
        } else {
            // No request is made offline: the loader opened above is closed and a message is shown
            // instead.
            loader.hideDialog()
            SharedPref.message(
                    "Success",
                    context?.getString(R.string.str_please_connect_to_internet_txt).toString()
            )
        }
    }

    private fun setClassAdapter() {
        classAdapter = ClassAdapter(classData!!, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // The listener passes the tapped position and a tag. Only the "itemView" tag opens
                // SubjectScreen.
                if (clickOn == "itemView") {
                    // The tapped class's title and id go into the intent extras under Constants
                    // keys, read from classData at that position.
                    startActivity(Intent(activity, SubjectScreen::class.java).putExtras (
                            bundleOf( Constants.CLASSNAME to classData!![position].classTitle,
                                    Constants.CLASSID to classData!![position].classId
                            )
                    ))
                }
            }

        })
        // The observer runs only after onCreateView has returned root, so the fragment's view is
        // already set here.
        view!!.findViewById<RecyclerView>(R.id.rv_classList).adapter = classAdapter
    }

}
