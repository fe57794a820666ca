/*
 * An activity that searches questions from three sources: typed text, a question passed in the
 * launching intent, or text read by on-device recognition from a cropped camera or gallery image.
 * Each source sets the shared fields search, page, limitData and offsetData, then calls
 * searchService. searchService sends a paged request and merges the returned rows into searchList
 * before handing that list to the adapter. Typing is debounced by a Timer that fires 500 ms after
 * the last change. The SharedPref token decides whether the ask-question row or the login/sign-up
 * row is shown.
 */
package com.eltatra.study.ui.searchScreen.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.searchResponse.SearchResponse
import com.eltatra.study.network.response.searchResponse.SearchResponseData
import com.eltatra.study.ui.askQuestionScreen.activities.AskQuestionScreen
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen
import com.eltatra.study.ui.searchScreen.adapter.SearchAdapter
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_search_screen.*
import retrofit2.Call
import retrofit2.Response

class SearchScreen : AppCompatActivity() {

    var loader: LoaderDialog = LoaderDialog()
    var connection: CheckInternetConnection = CheckInternetConnection()
    /**
     * Page size sent as the request limit. searchService also uses it to detect the last page: a
     * page shorter than this hides the load-more row.
     */
    var limitData = 10
    /**
     * Query text sent with the request. Each caller sets it right before calling searchService,
     * and a successful response resets it to an empty string.
     */
    var search = ""
    lateinit var searchAdapter: SearchAdapter
    /**
     * Derived from page as page * limitData - limitData, so page 1 gives 0 and page 3 with a limit
     * of 10 gives 20.
     */
    var offsetData = 0
    var page = 1
    /**
     * Immutable list that is replaced rather than mutated. The item click handler indexes it by
     * adapter position, so it must match what the adapter was last given.
     */
    var searchList = listOf<SearchResponseData>()
    var userName = ""
    var question = ""
    /**
     * Request code for the camera and storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_GALLERY_CAMERA = 54654


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_screen)
        // The adapter must exist before searchService runs, because its callback writes to the
        // lateinit searchAdapter.
        setSearchQuestionAdapter()
        SharedPref.activity = this

        val bundle = intent.extras
        // A missing extra makes the safe call yield null, and toString turns that into the text
        // "null", which is why the next line also rejects that string.
        question = bundle?.getString(Constants.QUESTION, "").toString()
        if (question != "" && question != "null") {
            et_search.setText(question)
            // Page 1 with a limit of 10 gives offset 0.
            offsetData = page * limitData - limitData
            search = et_search.text.toString()
            searchService(false)
        }

        iv_backSearch.setOnClickListener {
            finish()
        }
        // The ask-question row shows only when a non-empty token is stored. The login/sign-up row
        // is revealed later, and only by searchService when nothing is found.
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                SharedPref.token
            ) != ""
        ) {
            ll_askQuestionSearch.visibility = View.VISIBLE
        } else {
            ll_askQuestionSearch.visibility = View.GONE
        }

        btn_loginFromSearch.setOnClickListener {
            val intent = Intent(this, LoginScreen::class.java)
            startActivity(intent)
        }

        btn_signupFromSearch.setOnClickListener {
            val intent = Intent(this, RegistrationScreen::class.java)
            startActivity(intent)
        }

        // Clearing the field also fires the TextWatcher with empty text. The adapter is then
        // rebuilt around the now empty list.
        iv_cancel.setOnClickListener {
            et_search.text?.clear()
            searchList = emptyList<SearchResponseData>()
            searchAdapter.setList(searchList)
            searchAdapter.notifyDataSetChanged()
            tv_nodataSearch.visibility = View.GONE
            ll_loginOrSignup.visibility = View.GONE
            setSearchQuestionAdapter()
        }

        setSearchQuestionAdapter()
        btn_askQuestionSearch.setOnClickListener {
            val intent = Intent(this, AskQuestionScreen::class.java)
            // Passes the current query under Constants.QUESTION, the same key onCreate reads, so
            // the typed text carries over to the question form.
            intent.putExtras(bundleOf(Constants.QUESTION to et_search.text.toString()))
            startActivity(intent)
        }

        // The search action is consumed (returns true) even when the field is empty; in that case
        // no request is sent. The current page and offset are reused rather than reset.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search = et_search.text.toString()
                if (search != "") {
                    searchList = emptyList<SearchResponseData>()
                    searchService(false)
                }
                true
            } else {
                false
            }
        }

        iv_cameraSearch.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Both camera and storage permissions must be granted before the crop activity
                // opens. If either is missing, the flow continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), REQUEST_GALLERY_CAMERA
                    )
                } else {
                    // Constants.imageType is set before launching the crop activity, and the
                    // cropped image comes back through onActivityResult.
                    Constants.imageType = "SearchScreenData"
                    CropImage.activity(null).setGuidelines(
                        CropImageView.Guidelines.ON
                    ).start(this)
                }
            } else {
                Constants.imageType = "SearchScreenData"
                CropImage.activity(null).setGuidelines(
                    CropImageView.Guidelines.ON
                ).start(this)
            }
        }

        et_search.addTextChangedListener(object : TextWatcher {

            // A single timer per watcher; replacing it on every non-blank edit makes only the last
            // edit within the delay trigger a search.
            private var timer = Timer()

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels any pending search before afterTextChanged decides
                // whether to schedule a new one.
                timer.cancel()
            }

            override fun afterTextChanged(s: Editable?) {
                val DELAY: Long = 500 // milliseconds
                val text = et_search.text.toString()
                // Whitespace-only text counts as empty, so it clears the results instead of
                // searching.
                if (text.trim().length != 0) {
                    timer.cancel()
                    // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is
                    // created before each schedule.
                    timer = Timer()
                    timer.schedule(
                        object : TimerTask() {

                            // Runs on the Timer's own thread; the search itself runs on the main
                            // thread. It resets paging so a new query always starts from offset 0.
                            override fun run() = runOnUiThread {
                                limitData = 10
                                page = 1
                                offsetData = page * limitData - limitData
                                search = et_search.text.toString()
                                searchService(false)
                            }

                        }, DELAY
                    )
                } else {
                    // No request is sent here; the list and adapter are emptied directly.
                    searchList = emptyList<SearchResponseData>()
                    searchAdapter.setList(searchList)
                    searchAdapter.notifyDataSetChanged()
                }
            }
        })

        // Moves to the next page and appends. For example, page 1 becomes 2, so with a limit of 10
        // the offset becomes 10.
        btn_loadMoreSearch.setOnClickListener {
            page++
            offsetData = page * limitData - limitData
            search = et_search.text.toString()
            searchService(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GALLERY_CAMERA) {
            // Both entries must be granted. The size check guards against an empty result array,
            // which arrives when the request is interrupted.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Constants.imageType = "SearchScreenData"
                CropImage.activity(null).setGuidelines(
                    CropImageView.Guidelines.ON
                ).start(this)
            } else {
                SharedPref.message("Success", getString(R.string.permission_denied))
            }
        }
    }

    /**
     * Handles returning from login or sign-up. If a token now exists and the login/sign-up row was
     * showing, it is swapped for the ask-question row.
     */
    override fun onResume() {
        super.onResume()
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(
                SharedPref.token
            ) != ""
        ) {

            if (ll_loginOrSignup.visibility == View.VISIBLE) {
                ll_loginOrSignup.visibility = View.GONE
                ll_askQuestionSearch.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the crop activity's result with RESULT_OK is handled. The cropped image is loaded
        // from its uri and passed to text recognition.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, result.uri)
                readTextFromImage(bitmap)
            }
        }
    }

    private fun readTextFromImage(bitmap: Bitmap?) {
        val image = FirebaseVisionImage.fromBitmap(bitmap!!)
        val detector = FirebaseVision.getInstance().onDeviceTextRecognizer
        // Recognition runs asynchronously, and the success listener resets paging to page 1,
        // offset 0, before searching with the recognised text.
        detector.processImage(image)
            .addOnSuccessListener(OnSuccessListener<FirebaseVisionText?> {
                if (it?.text != "" && it?.text != "null") {
                    et_search.setText(question)
                    limitData = 10
                    page = 1
                    et_search.setText(it?.text)
                    offsetData = page * limitData - limitData
                    search = et_search.text.toString()
                    searchService(false)
                }

            })
            .addOnFailureListener(
                OnFailureListener { // Task failed with an exception
                    // A recognition failure is only logged; the screen and the current results
                    // stay unchanged.
                    it.printStackTrace()
                })
    }

    /**
     * Sends the current search, limitData and offsetData as strings and updates the list, no-data
     * text, load-more row and login/sign-up row from the reply. When offline, no request is made
     * and only a message is shown.
     */
    fun searchService(isLoadMore: Boolean) {
        if (connection.isConnection(this)) {
            AppController.getClientInstance()?.apiService?.searchResponse(
                    search, limitData.toString(), offsetData.toString()
                )?.enqueue(object : CustomCallback<SearchResponse>() {
                    override fun onCustomResponse(
                        call: Call<SearchResponse>, response: Response<SearchResponse>
                    ) {
                        // The login/sign-up row is hidden on every response. It is shown again
                        // below only for an empty result with no usable token.
                        ll_loginOrSignup.visibility = View.GONE
                        if (response.isSuccessful) {
                            search = ""
                            if (response.body()?.data?.size!! > 0) {
                                rv_searchQuetsion.visibility = View.VISIBLE
                                tv_nodataSearch.visibility = View.GONE
                                rl_loadMoreSearch.visibility = View.VISIBLE
                                // A page with fewer than limitData rows is treated as the last
                                // one, so the load-more row is hidden.
                                if (response.body()!!.data?.size!! < limitData) {
                                    rl_loadMoreSearch.visibility = View.GONE
                                }
                                // Existing rows are kept only for a load-more call at a non-zero
                                // offset. Any other call replaces the list.
                                if (isLoadMore) {

                                } else {
                                    searchList = emptyList()
                                }
                                if (offsetData == 0) {
                                    searchList = emptyList()
                                }

                                // For example, 10 rows already shown plus a second page of 4 gives
                                // 14 rows, and the load-more row is hidden because 4 is less than
                                // 10.
                                searchList =
                                    searchList + response.body()!!.data!!
                                searchAdapter.setList(searchList)
                                searchAdapter.notifyDataSetChanged()
                            } else {
                                // An empty page hides load-more. The no-data text appears only if
                                // nothing was shown before, so an empty later page keeps the
                                // earlier rows.
                                rl_loadMoreSearch.visibility = View.GONE
                                if (searchList.isEmpty()) {
                                    rv_searchQuetsion.visibility = View.GONE
                                    tv_nodataSearch.visibility = View.VISIBLE
                                    // A token of "" or the text "null" counts as logged out here,
                                    // which offers login or sign-up when the search found nothing.
                                    if (SharedPref.getString(SharedPref.token) == "" || SharedPref.getString(
                                            SharedPref.token
                                        ) == "null"
                                    ) {
                                        ll_loginOrSignup.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<SearchResponse>, t: Throwable?, errorResponse: RestError
                    ) {
                        // With no server message, the offline note is shown only if the connection
                        // is now down. Otherwise the server's message is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (connection.isConnection(this@SearchScreen)) {
                            } else {
                                SharedPref.message(
                                    "Success", getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message(
                                "Error", errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /*
    Sets up the search result list and its click handling
    */
    private fun setSearchQuestionAdapter() {
        // Builds a new adapter bound to the current searchList on every call. Code that replaces
        // searchList afterwards must also call setList so clicks and display stay in step.
        rv_searchQuetsion.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchAdapter = SearchAdapter(searchList, object : MyClickListener {

            override fun onItemClicked(view: View, position: Int, clickOn: String) {

                // The click labels come from the adapter; the position indexes searchList, so the
                // adapter must be showing that same list.
                if (clickOn == "itemView") {
                    val intent = Intent(this@SearchScreen, UserQuestionanswerScreen::class.java)
                    intent.putExtras(bundleOf(Constants.QUESTION_ID to searchList[position].id))
                    startActivity(intent)
                }
                if (clickOn == "userImage") {
                    userName = searchList[position].username.toString()
                    // An empty username skips opening the profile screen.
                    if (userName != "") {
                        val intent = Intent(this@SearchScreen, UserProfileScreen::class.java)
                        intent.putExtras(bundleOf(Constants.USERNAME to userName))
                        startActivity(intent)
                    }
                }
            }
        })
        rv_searchQuetsion.adapter = searchAdapter
    }

}
