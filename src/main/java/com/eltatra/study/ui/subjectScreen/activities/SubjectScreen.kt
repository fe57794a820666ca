/*
 * Shows the subjects of one class: reads the class name and id from the launching intent, titles
 * the screen with the name and fetches that class's subjects over the network. The adapter is
 * installed with an empty list before the request, so the response callback only hands it the new
 * list. Tapping a row opens the book list screen with that subject's title and id. A loader dialog
 * covers the request.
 */
package com.eltatra.study.ui.subjectScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.classSubjectResponse.ClassSubjectResponse
import com.eltatra.study.network.response.classSubjectResponse.SubjectList
import com.eltatra.study.ui.bookListScreen.activities.BookListSCreen
import com.eltatra.study.ui.subjectScreen.adapter.ClassSubjectAdapter
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class SubjectScreen : AppCompatActivity() {

    /**
     * Null until setSubjectAdapter runs in onCreate; the response callback reaches it through a
     * safe call.
     */
    var subjectAdapter: ClassSubjectAdapter? = null
    /**
     * The click listener indexes this list by row position, so it has to be the same list the
     * adapter is showing.
     */
    var classSubjectList: List<SubjectList> = emptyList()
    var name: String = ""
    var classId: String = ""

    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_screen)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // With no extras at all, the safe call yields null and toString turns it into the text
        // "null"; with extras but no such key, the default gives "".
        name = intent.extras?.getString(Constants.CLASSNAME, "").toString()
        classId = intent.extras?.getString(Constants.CLASSID, "").toString()

        val tv_Title = findViewById<AppCompatTextView>(R.id.tv_title)
        tv_Title.text = name

        val recyclerView: RecyclerView = findViewById(R.id.rv_subject)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = llm
        // Runs before the request so the adapter already exists when the callback calls setList.
        setSubjectAdapter()

        getSubjectListService()
    }

    /**
     * The loader is shown before the connection check, so the offline branch below has to hide it
     * as well.
     */
    private fun getSubjectListService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // The path is the fixed prefix plus the class id, e.g. id "7" requests
            // "archives/subjects/7".
            AppController.clientInstance?.apiService?.subjectDataResponse("archives/subjects/" + classId)
                ?.enqueue(object : CustomCallback<ClassSubjectResponse>() {

                    override fun onCustomResponse(
                        call: Call<ClassSubjectResponse>,
                        response: Response<ClassSubjectResponse>
                    ) {
                        loader.hideDialog()
                        // When isSuccessful is false this method leaves the shown list unchanged.
                        if (response.isSuccessful) {
                            // A successful response without data.subjects shows an empty list.
                            classSubjectList = response.body()?.data?.subjects ?: emptyList()
                            // The field is set first, so later clicks index the same list the
                            // adapter now displays.
                            subjectAdapter?.setList(classSubjectList)
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<ClassSubjectResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // No server message: only tell the user when the device is offline
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@SubjectScreen)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            // A server-supplied message is shown as is under the "Error" title.
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            // No request was sent, so the dialog opened above is closed here.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setSubjectAdapter() {
        // The listener reads classSubjectList when a row is tapped, not when it is created, so it
        // sees the list from the latest response.
        subjectAdapter = ClassSubjectAdapter(classSubjectList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // Only the "itemView" tag sent by ClassSubjectAdapter is acted on; any other tag
                // does nothing.
                if (clickOn == "itemView") {
                    startActivity(Intent(this@SubjectScreen, BookListSCreen::class.java).apply {
                        putExtras(
                            bundleOf(
                                Constants.SUBJECTNAME to classSubjectList[position].subjectTitle,
                                Constants.SUBJECTID to classSubjectList[position].subjectId,
                            )
                        )
                    })
                }
            }
        })
        val recyclerView: RecyclerView = findViewById(R.id.rv_subject)
        recyclerView.adapter = subjectAdapter
    }
}
