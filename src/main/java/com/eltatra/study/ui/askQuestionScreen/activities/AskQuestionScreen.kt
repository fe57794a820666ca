/*
 * Runs the screen where a user writes a question in a JavaScript web editor, picks a subject,
 * level and point value from spinners, optionally attaches a cropped image, and submits it.
 * onCreate wires everything up: it loads the editor and the rules web view, fills the subject and
 * level spinners from the Constants caches or from the network, and reads the QUESTION and PATH
 * extras. Editor text reaches textData through the JavaScript interface. The submit handler
 * validates the selections and text, compares the stored profile points with the chosen points,
 * then opens the watch-video dialog or sends the question through the plain or the multipart
 * service. The image path arrives through Constants.pathValue, which onResume copies into path and
 * then clears.
 */
package com.eltatra.study.ui.askQuestionScreen.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.askQuestionResponse.AskQuestionResponse
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.network.response.questionSettingFieldResponse.QuestionSettingFieldResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponseData
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.userAnswerScreen.activities.UserAnswerActivity
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView

import java.io.File

import kotlinx.android.synthetic.main.activity_ask_question_screen.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response

class AskQuestionScreen : BaseActivity() {
    /**
     * Id of the chosen subject, taken from subjectListData by the subject spinner listener; it
     * stays empty until a non-placeholder item is chosen and is sent as-is by both ask services.
     */
    var subjectId = ""
    /**
     * Backs sp_askLevel; spinner position p maps to element p - 1 because position 0 is the
     * placeholder.
     */
    var levelListData: List<LevelResponseData> = emptyList()
    /**
     * Sent as the level id; keeps this default until the level spinner reports a non-placeholder
     * position.
     */
    var levelID = "1"
    /**
     * Filled from sp_points only at submit time; it is parsed with Integer.parseInt for the
     * balance check and sent to the server as a string.
     */
    var points = ""
    /**
     * Local path of the attached image; an empty value means no attachment and selects
     * askQuestionService instead of askQuestionPictureService.
     */
    var path = ""
    var res = ""
    var level = "1"
    /**
     * Snapshot of textData taken just before a service call; the ask services read this field, not
     * textData.
     */
    var question = ""
    /**
     * Latest editor content delivered by the JavaScript interface; submit treats both "" and the
     * text "null" as no question entered.
     */
    var textData = ""
    /**
     * Text from the QUESTION extra; when present it is placed in the editor page's URL fragment.
     */
    var questionData = ""
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this screen's camera and storage request.
     */
    private val REQUEST_GALLERY_CAMERA = 54654
    var subjectListData: List<SubjectResponseData> = emptyList()
    /**
     * Parsed from the stored profile JSON on each submit; only its points value is used here.
     */
    var profileData: UserProfileResponseData? = null


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_question_screen)

        //  Set OnCLick On Back Button
        iv_back.setOnClickListener {
            finish()
        }

        /* Load Web Editor */
        loadWebView()

        // Loads the rules text into wv_questionNote; it shows the loader and hides it again when
        // the response or failure arrives.
        questionSettingFieldService()

        // The subject list is cached in Constants.subjectList, so only the first opening of this
        // screen fetches it; later openings build the spinner directly from the cache.
        if (Constants.subjectList.isEmpty())
            getSubjectsData()
        else {
            subjectListData = Constants.subjectList
            setSubject()
        }

        tv_title.text = getString(R.string.str_ask_question_txt)

        // Levels use the same cache pattern through Constants.levelList; getLevelsData fills the
        // cache only when the server returns a non-empty list.
        if (Constants.levelList.isEmpty()) {
            getLevelsData()
        } else {
            levelListData = Constants.levelList
            setLevel()
        }

        //  Get Data from Intent
        val extras = intent.extras
        // If the intent has no extras, extras is null and toString() gives the text "null", not an
        // empty string.
        questionData = extras?.getString(Constants.QUESTION, "").toString()
        // Same null handling as questionData: a missing extra gives the text "null", which is not
        // empty, so File(path) below gets that text as a path.
        path = extras?.getString(Constants.PATH, "").toString()
        // Reloads the editor page with the question in the URL fragment, replacing the blank page
        // that loadWebView loaded; Uri.encode escapes spaces and reserved characters, for example
        // "a b#c" becomes "a%20b%23c", so the fragment is not cut short.
        if (questionData != "" && questionData != "null") webEditorQuestion.loadUrl("file:///android_asset/index.html#" + Uri.encode(questionData))

        // The points spinner is filled after the extras are read; its value is only read when the
        // question is submitted.
        setSpinnerPoints()

        // onResume replaces path only when the crop screen has handed over a new picture, so a path
        // taken from the intent is kept.
        if (path != "") {
            // Only the file name is shown, for example "/x/y/pic.jpg" shows "pic.jpg"; building
            // the File object does not check that the file exists.
            val file = File(path)
            tv_imageName.text = file.name
        }

        /* Click On Submit Button */
        btn_submitQuestion.setOnClickListener {
            // Checks run in a fixed order (subject, then level, then text) and stop at the first
            // failure; the spinner items are compared by text with the placeholder string, so a
            // real item with the same title would also be rejected.
            if (sp_askSubject.selectedItem == getString(R.string.str_select_txt))
            {
                val msg=getString(R.string.str_please_select_subject_txt)
                SharedPref.message("Success", msg)

            }
            else if(sp_askLevel.selectedItem == getString(R.string.str_select_txt)) {
                val msg = getString(R.string.str_please_select_level_txt)

                SharedPref.message("Success", msg)

            }
            else if (textData != "" && textData != "null") {
                // Read only after the subject, level and text checks pass; every entry of
                // R.array.pointArray must be numeric for the parse below.
                points = sp_points.selectedItem.toString()

                // When no profile JSON is stored, the points check is skipped entirely and the
                // else branch submits directly.
                if(SharedPref.getString(SharedPref.userProfileData) !="" && SharedPref.getString(SharedPref.userProfileData) !="null" && SharedPref.getString(SharedPref.userProfileData) !=null) {
                    profileData = Gson().fromJson(
                        SharedPref.getString(SharedPref.userProfileData),
                        UserProfileResponseData::class.java
                    )
                   // Profile points are stored as a string and parsed here; for example, a balance
                   // of "5" with "10" chosen gives 5 < 10 and opens the video dialog, while "5"
                   // chosen submits the question.
                   val totalPoints =  profileData?.points?.let { Integer.parseInt(it) }

                    if(totalPoints!! < Integer.parseInt(points))
                        watchVideoDialog()
                    else
                    {
                        // Copies textData into question so the service sends the text as it was at
                        // the moment of submission.
                        question = textData
                        // An empty path sends a text-only request; any other path is uploaded as a
                        // multipart image.
                        if (path == "") {
                            askQuestionService()
                        } else {
                            askQuestionPictureService()
                        }
                    }
                }
                else
                {
                    // Same dispatch as above, used when there is no stored profile to check points
                    // against.
                    question = textData
                    if (path == "") {
                        askQuestionService()
                    } else {
                        askQuestionPictureService()
                    }
                }


            } else {
                val msg = getString(R.string.str_please_enter_questions_txt)
                SharedPref.message("Success",msg)
            }
        }


        // On API 22 and above, both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted to
        // open the cropper; otherwise both are requested together and onRequestPermissionsResult
        // continues the flow. On older versions the cropper opens without a check.
        cv_image.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission(
                        this@AskQuestionScreen,
                        Manifest.permission.CAMERA
                    )
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        this@AskQuestionScreen,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED

                ) {
                    // Constants.imageType is set to "AskScreen" before every cropper launch, on
                    // all three launch paths in this file.
                    Constants.imageType = "AskScreen"
                    CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                        .start(this@AskQuestionScreen)
                } else
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), REQUEST_GALLERY_CAMERA
                    )
            } else {
                Constants.imageType = "AskScreen"
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this@AskQuestionScreen)
            }
        }


    }

    /**
     * Finishes the image-button flow after the permission prompt; this screen handles only results
     * for REQUEST_GALLERY_CAMERA.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GALLERY_CAMERA) {
            // Both results must be granted, in the order they were requested (camera, then
            // storage); an empty result array, as when the prompt is dismissed, falls through to
            // the denied message.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Constants.imageType = "AskScreen"
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this@AskQuestionScreen)
            } else {
                val msg = getString(R.string.permission_denied)
                SharedPref.message("Success", msg)
            }
        }

    }

    /**
     * Picks up an image handed over through Constants.pathValue when returning from the cropper
     * and refreshes the shown file name.
     */
    override fun onResume() {
        super.onResume()
        // path is replaced only by a newly picked image, so a picked or intent path lasts across
        // later resumes, as tv_imageName does.
        if (Constants.pathValue != "") path = Constants.pathValue

        if (path != "") {
            val file = File(path)
            tv_imageName.text = file.name
        }
        // Cleared after every read, so each non-empty value is applied once and the next resume
        // keeps the current path.
        Constants.pathValue = ""
    }

    /**
     * On API 21 through 25 the override configuration is dropped and the super call is skipped;
     * other versions apply it normally.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT in 21..25 && resources.configuration.uiMode == resources.configuration.uiMode) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Calls super, then finish() on this activity as well.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this@AskQuestionScreen.finish()
    }

    /**
     * Shown when the chosen points exceed the profile balance. It is cancelable; the cancel button
     * only dismisses, and the watch button starts AdMobScreen and then dismisses. The question is
     * not submitted from either button.
     */
    private fun watchVideoDialog() {
        val dialog = Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.item_watch_video_alert_txt);
        val btn_cancelWatchVideo=dialog.findViewById(R.id.btn_cancelWatchVideo) as AppCompatButton
        val btn_watchVideo=dialog.findViewById(R.id.btn_watchVideo) as AppCompatButton
        dialog.show();
        btn_cancelWatchVideo.setOnClickListener {
            dialog.dismiss()
        }

        btn_watchVideo.setOnClickListener {
            startActivity(Intent(this, AdMobScreen::class.java))
            dialog.dismiss()
        }

    }

    /**
     * Fetches the "question_rules" setting with the stored token and renders it as HTML in
     * wv_questionNote. Responses that are not successful are ignored after the loader is hidden.
     */
    private fun questionSettingFieldService(){
        getLoader().showDialog(this)

        if (getConnection().isConnection(this)) {
            val service = AppController.getClientInstance()?.getApiService()


            if (service != null) {

                val call =  service.questionFieldSettingResponse("question_rules",
                    SharedPref.getString(SharedPref.token).toString()
                )


                if (call != null) {
                    call.enqueue(object : CustomCallback<QuestionSettingFieldResponse>() {
                        public override fun onCustomResponse(
                            call: Call<QuestionSettingFieldResponse>,
                            response: Response<QuestionSettingFieldResponse>
                        ) {
                            getLoader().hideDialog()
                            if (response.isSuccessful ) {

                                val data=response.body()?.data

                                // data or rules may be absent; the value is placed in the page
                                // through the string template below.
                                val rules= data?.questionRules
                                // Both branches load the same page, which pulls MathJax from the
                                // app assets; only the base URL differs: null on KitKat and above,
                                // the asset folder below it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    wv_questionNote.loadDataWithBaseURL(
                                        null,
                                        "<html><head><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='none'><div style='line-height: 28px;'>${rules}</div></math></body></html>",
                                        "text/html",
                                        "utf-8",
                                        null
                                    )
                                } else {
                                    wv_questionNote.loadDataWithBaseURL(
                                        "file:///android_asset/",
                                        "<html><head><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='none'><div style='line-height: 28px;'>${rules}</div></math></body></html>",
                                        "text/html",
                                        "utf-8",
                                        null
                                    )

                                }



                            }


                        }

                        public override fun onCustomFailure(
                            call: Call<QuestionSettingFieldResponse>,
                            t: Throwable?, errorResponse: RestError
                        ) {
                            getLoader().hideDialog()
                            // When the error carries no message, its toString gives "null"; the
                            // internet prompt then appears only if the device is offline,
                            // otherwise nothing is shown. A real server message is shown as an
                            // error. The other three callbacks follow the same pattern.
                            if (errorResponse.data?.message.toString() == "null") {

                                if (!getConnection().isConnection(this@AskQuestionScreen))

                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                            } else {
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }

                        }
                    })
                }
            }
        } else {
            // Offline at call time: the loader shown above is hidden straight away and the request
            // is never made.
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }


    }

    /* Load Editor */
    private fun loadWebView() {
        // JavaScript is needed both for the editor page and for the page to reach the interface
        // registered below.
        webEditorQuestion.settings.javaScriptEnabled = true
        // Registers a WebAppInterface under the name "Android"; the page calls it to push the
        // current editor text, which is stored in textData for the submit handler.
        webEditorQuestion.addJavascriptInterface(UserAnswerActivity.WebAppInterface(object : UserAnswerActivity.GetHtmlText {
            override fun getText(text: String) {
                textData = text
            }

        }), "Android")

        // Loads the empty editor; onCreate may reload it with a question in the fragment right
        // after this.
        webEditorQuestion.loadUrl("file:///android_asset/index.html")
    }

    /* Create Points Data */
    private fun setSpinnerPoints() {
        // The points spinner is filled from the R.array.pointArray resource; the listener below
        // does nothing because the selection is read directly at submit.
        ArrayAdapter.createFromResource(
                this@AskQuestionScreen,
                R.array.pointArray,
                R.layout.item_spinner_row
        ).also { adapter ->
            adapter.setDropDownViewResource(R.layout.item_spinner_row)
            sp_points.adapter = adapter
        }
        sp_points.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Fetches subjects, stores them in the shared Constants.subjectList cache and rebuilds the
     * subject spinner, so later openings of this screen skip the request.
     */
    fun getSubjectsData() {

        getLoader().showDialog(this)

        if (getConnection().isConnection(this)) {
            val service = AppController.getClientInstance()?.getApiService()
            if (service != null) {

                val call =  service.subjectResponse()


                if (call != null) {
                    call.enqueue(object : CustomCallback<SubjectResponse>() {

                        public override fun onCustomResponse(
                                call: Call<SubjectResponse>,
                                response: Response<SubjectResponse>
                        ) {
                            getLoader().hideDialog()
                            if (response.isSuccessful) {

                                val data= response.body()?.data
                                // Replaces the shared cache with the server list, including an
                                // empty list, in which case the spinner shows only the
                                // placeholder.
                                Constants.subjectList = data!!

                                subjectListData = Constants.subjectList

                                setSubject()


                            }


                        }

                        public override fun onCustomFailure(
                                call: Call<SubjectResponse>,
                                t: Throwable?, errorResponse: RestError
                        ) {
                            getLoader().hideDialog()
                            if (errorResponse.data?.message.toString() == "null") {

                                if (!getConnection().isConnection(this@AskQuestionScreen))

                                    SharedPref.message(
                                            "Success",
                                            getString(R.string.str_please_connect_to_internet_txt)
                                    )
                            } else {
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }

                        }
                    })
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Fetches levels like getSubjectsData but shows no loader of its own. An empty list from the
     * server leaves the cache empty and the spinner untouched, so the next opening of the screen
     * fetches again.
     */
    fun getLevelsData() {


        if (getConnection().isConnection(this)) {
            val service = AppController.getClientInstance()?.getApiService()


            if (service != null) {

                val call =  service.levelResponse()

                if (call != null) {
                    call.enqueue(object : CustomCallback<LevelResponse>() {

                        public override fun onCustomResponse(
                                call: Call<LevelResponse>,
                                response: Response<LevelResponse>
                        ) {
                            getLoader().hideDialog()
                            if (response.isSuccessful) {


                               // Only a non-empty list replaces the cache and rebuilds the
                               // spinner.
                               if(response.body()?.data?.size!! >0)
                               {
                                   val data= response.body()?.data
                                   Constants.levelList = data!!

                                   levelListData = Constants.levelList
                                   setLevel()
                               }


                            }


                        }

                        public override fun onCustomFailure(
                                call: Call<LevelResponse>,
                                t: Throwable?,
                                errorResponse: RestError
                        ) {


                            if (errorResponse.data?.message.toString() == "null") {

                                if (!getConnection().isConnection(this@AskQuestionScreen))

                                    SharedPref.message(
                                            "Success",
                                            getString(R.string.str_please_connect_to_internet_txt)
                                    )
                            } else {
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }

                        }
                    })
                }
            }
        } else {

            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

   /**
    * Builds the level spinner with the placeholder at index 0 followed by the level titles. For
    * example, levels A (id 3) and B (id 7) give ["Select", "A", "B"], and choosing position 2 sets
    * levelID to "7".
    */
   private fun setLevel() {
        val levelArray = ArrayList<String>()
        levelArray.add(getString(R.string.str_select_txt))
        // For an empty list the range 0..-1 runs no iterations, so only the placeholder is added.
        for (i in 0..(levelListData.size - 1)) {
            levelArray.add(levelListData.get(i).title.toString())
        }

        val levelAdapter =  ArrayAdapter<String>(
            this,
            R.layout.item_spinner_row,
            levelArray
        )
        levelAdapter.setDropDownViewResource(R.layout.item_spinner_row)
        sp_askLevel.adapter = levelAdapter
        sp_askLevel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                // Position 0 is the "select" placeholder
                if (position > 0) {

                    // A null id becomes the text "null" through toString().
                    levelID = levelListData[position - 1].id.toString()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Builds the subject spinner the same way as setLevel; spinner position p maps to
     * subjectListData[p - 1].
     */
    private fun setSubject() {
        val subjectArray = ArrayList<String>()
        subjectArray.add(getString(R.string.str_select_txt))
        for (i in 0..(subjectListData.size - 1)) {
            subjectArray.add(subjectListData.get(i).title.toString())
        }


        val subjectAdapter =ArrayAdapter<String>(
            this,
            R.layout.item_spinner_row,
            subjectArray
        )
        subjectAdapter.setDropDownViewResource(R.layout.item_spinner_row)
        sp_askSubject.adapter = subjectAdapter
        sp_askSubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                // Position 0 is the "select" placeholder
                if (position > 0) {

                    subjectId = subjectListData[position - 1].id.toString()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Sends the token, subjectId, levelID, points and question as a text-only request. On success
     * it shows a confirmation, sets Constants.sendQuestion, finishes the screen and starts the
     * base activity's profile and question refreshes.
     */
    private fun askQuestionService() {

        getLoader().showDialog(this)

        if (getConnection().isConnection(this)) {
            val service = AppController.getClientInstance()?.getApiService()
            if (service != null) {

                val call =  service.askQuestionResponse(
                    SharedPref.getString(SharedPref.token).toString(),
                    subjectId,
                    levelID,
                    points,
                    question
                )


                if (call != null) {
                    call.enqueue(object : CustomCallback<AskQuestionResponse>() {
                        public override fun onCustomResponse(
                            call: Call<AskQuestionResponse>,
                            response: Response<AskQuestionResponse>
                        ) {
                            getLoader().hideDialog()
                            if (response.isSuccessful ) {

                                SharedPref.message(
                                    "Success",getString(R.string.str_your_question_submit_succesfully_txt))

                                Constants.sendQuestion=true
                                // finish() only schedules the end of the activity, so the two
                                // refresh calls below still run inside this callback.
                                finish()
                                userProfileResponse()
                                myQuestionServiceINBaseActivity()

                            }


                        }

                        public override fun onCustomFailure(
                            call: Call<AskQuestionResponse>,
                            t: Throwable?, errorResponse: RestError
                        ) {
                            getLoader().hideDialog()
                            if (errorResponse.data?.message.toString() == "null") {

                                if (!getConnection().isConnection(this@AskQuestionScreen))

                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                            } else {
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }

                        }
                    })
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    private fun askQuestionPictureService() {
        getLoader().showDialog(this)

        val file = File(path)
        // The body is built before the connectivity check; okhttp reads the file only when the
        // request is written, so the file at path must still exist at that moment.
        val fileReqBody = RequestBody.create(MediaType.parse("image/*"), file)
        val part = MultipartBody.Part.createFormData("picture", file.name, fileReqBody)

        if (getConnection().isConnection(this)) {
            val service = AppController.getClientInstance()?.getApiService()


            if (service != null) {

                val call =  service.askQuestionPhotoResponse(
                    SharedPref.getString(SharedPref.token).toString(),
                    subjectId,
                    levelID,
                    points,
                    question,
                    part
                )

                if (call != null) {
                    call.enqueue(object : CustomCallback<AskQuestionResponse>() {
                        public override fun onCustomResponse(
                            call: Call<AskQuestionResponse>,
                            response: Response<AskQuestionResponse>
                        ) {
                            getLoader().hideDialog()
                            if (response.isSuccessful ) {

                                SharedPref.message(
                                    "Success",getString(R.string.str_your_question_submit_succesfully_txt))
                                Constants.sendQuestion=true
                                finish()
                                userProfileResponse()
                                myQuestionServiceINBaseActivity()

                            }


                        }

                        public override fun onCustomFailure(
                            call: Call<AskQuestionResponse>,
                            t: Throwable?, errorResponse: RestError
                        ) {
                            getLoader().hideDialog()
                            if (errorResponse.data?.message.toString() == "null") {

                                if (!getConnection().isConnection(this@AskQuestionScreen))

                                    SharedPref.message(
                                        "Success",
                                        getString(R.string.str_please_connect_to_internet_txt)
                                    )
                            } else {
                                SharedPref.message("Error", errorResponse.data?.message.toString())
                            }

                        }
                    })
                }
            }
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

}
