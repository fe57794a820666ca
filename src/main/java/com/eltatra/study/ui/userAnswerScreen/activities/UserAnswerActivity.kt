/*
 * Screen where a user writes an answer to a question, optionally attaches a cropped image and
 * submits it to the server. onCreate reads the question from the intent extras, renders its HTML
 * with MathJax in one WebView and loads an HTML editor into a second WebView. The editor page
 * pushes its content back through a JavaScript bridge into textData. The send button picks the
 * text-only or the multipart upload call depending on whether path holds an attached file. A
 * successful submit updates the locally stored challenge progress, triggers several refresh calls
 * inherited from BaseActivity, and closes the screen.
 */
package com.eltatra.study.ui.userAnswerScreen.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge
import com.eltatra.study.network.response.sendAnswerResponse.SendAnswerResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.displayImage.activities.DisplayImageScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView
import java.io.File
import kotlinx.android.synthetic.main.activity_user_answer.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class UserAnswerActivity : BaseActivity() {
    /**
     * Callback the JavaScript bridge uses to hand editor HTML back to the activity.
     */
    interface GetHtmlText {
        fun getText(text: String)
    }


    /**
     * Latest HTML received from the editor page; it stays empty until the page calls the bridge,
     * and it is sent as the answer body.
     */
    private var textData = ""

    /**
     * Object exposed to the editor page under the name "Android"; each sendData call from
     * JavaScript is forwarded unchanged to the listener.
     */
    class WebAppInterface(val listener: GetHtmlText) {
        /**
         * Without this annotation the method is not callable from page JavaScript on API 17 and
         * above.
         */
        @JavascriptInterface
        fun sendData(data: String) {
            listener.getText(data)
        }

    }

    private var qusId = ""
    /**
     * Local file path of the attached image; an empty string means no attachment and selects
     * answerService over answerWithImageService.
     */
    private var path: String = ""

    private var pictureName: String = ""
    private var question = ""

    /**
     * Request code matched in onRequestPermissionsResult for the combined camera and storage
     * request.
     */
    private val REQUEST_GALLERY_CAMERA = 54654
    private var subjectOfQuestion: String = ""
    /**
     * Built only inside answerWithImageService, immediately before the upload call that uses it.
     */
    private lateinit var fileToUpload: MultipartBody.Part

    /**
     * JSON of the updated challenge, written back to SharedPref when the challenge is not yet
     * complete.
     */
    private var userChallengeDataString = ""
    private var answerPoints: String = ""


    /**
     * The attachment path arrives through the shared Constants.pathValue; a non-empty value
     * replaces path and its file name is shown.
     */
    override fun onResume() {
        super.onResume()
        if (Constants.pathValue != "") path = Constants.pathValue

        if (path != "") {
            val file = File(path)
            tv_imageNameAnswer.text = file.name
        }
        // Cleared after being consumed so that a later resume cannot apply the same path again.
        Constants.pathValue = ""

    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_answer)

        iv_backArrowForAnswer.setOnClickListener {
            finish()
        }
        SharedPref.setActivity(this@UserAnswerActivity)

        val bundle: Bundle? = intent.extras
        // With no extras bundle, the null result turns into the text "null" through toString(),
        // which is why the image check below also rejects "null"; a missing key gives the empty
        // default instead.
        question = bundle?.getString(Constants.QUESTION, "").toString()
        qusId = bundle?.getString(Constants.QUESTION_ID, "").toString()
        pictureName = bundle?.getString(Constants.IMAGE, "").toString()
        subjectOfQuestion = bundle?.getString(Constants.SUBJECTOFQUESTION, "").toString()
        answerPoints = bundle?.getString(Constants.ANSWERREWARDPOINTS, "").toString()

        // Load question image
        if (pictureName != "" && pictureName != "null") {

            // The image URL is the shared base Constants.questionImageUrl with the picture name
            // appended.
            iv_QuestionImageForAnswer.visibility = ImageView.VISIBLE
            Glide.with(this)
                .load(Constants.questionImageUrl + pictureName)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(iv_QuestionImageForAnswer)
        } else {

            iv_QuestionImageForAnswer.visibility = ImageView.GONE
        }

        // Opens the full-screen viewer with the same concatenated URL passed under
        // Constants.IMAGE.
        iv_QuestionImageForAnswer.setOnClickListener {

            val intent :Intent = Intent(this@UserAnswerActivity, DisplayImageScreen::class.java)
            intent.putExtras(bundleOf(Constants.IMAGE to Constants.questionImageUrl+pictureName))
            startActivity(intent)

        }


        // JavaScript must be on for the MathJax script referenced in the page head to typeset the
        // question.
        tv_questionForGiveAnswer.settings.javaScriptEnabled = true

        // Both branches wrap the question in the same MathJax page; below KitKat the base URL is
        // the asset folder, and from KitKat on it is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            tv_questionForGiveAnswer.loadDataWithBaseURL(
                "file:///android_asset/",
                "<html>" + "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                        "<style>" + "div {  word-wrap: break-word; }" +
                        "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'>" +
                        "</script>" +
                        "</head>" + "<body>" +
                        "<math display='block'>" + "<div style='line-height: 28px;'>" + question + "</div>" + "</math>" +
                        "</body>" + "</html>",
                "text/html", "utf-8", null
            )
            tv_questionForGiveAnswer.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // The WebView is shown 400 ms after loading finishes, which gives the math
                    // script time to render.
                    Handler().postDelayed({ tv_questionForGiveAnswer.visibility = View.VISIBLE }, 400)
                }
            }
        } else {
            tv_questionForGiveAnswer.loadDataWithBaseURL(
                null,
                "<html>" + "<head>" + "<meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\">" +
                        "<style>" + "div {  word-wrap: break-word; }" +
                        "</style>" +
                        "<script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'>" +
                        "</script>" +
                        "</head>" + "<body>" +
                        "<math display='block'>" + "<div style='line-height: 28px;'>" + question + "</div>" + "</math>" +
                        "</body>" + "</html>",
                "text/html", "utf-8", null
            )
            tv_questionForGiveAnswer.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    Handler().postDelayed({ tv_questionForGiveAnswer.visibility = View.VISIBLE }, 400)
                }
            }
        }

        // Sets up the editor WebView whose bridge fills textData.
        loadWebView()

        btn_sendAnswer.setOnClickListener {

            // Text that is empty, or exactly equal to this fixed Answer / Step-by-step heading
            // skeleton, counts as no answer and only produces the reminder message.
            if (textData != "<b>Answer:</b><br><br><b>Step-by-step explanation:</b><br>" && textData != "") {
                // Call service
                if (path == "") {
                    // answer without image
                    answerService()
                } else {
                    // answer with image
                    answerWithImageService()
                }

            } else {
                SharedPref.message(
                    "Success",
                    resources.getString(R.string.str_please_enter_your_replay_txt)
                )
            }

        }

        // Get Image From Camera Or Gallery
        ll_attachmentImage.setOnClickListener {
            // From API 22 up, both camera and storage permissions must already be granted before
            // the cropper starts; otherwise both are requested together.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                if (ContextCompat.checkSelfPermission(
                        this@UserAnswerActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this@UserAnswerActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Constants.imageType is set to the same value before the cropper starts on
                    // every one of the three launch paths.
                    Constants.imageType = "AskScreen"
                    CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this@UserAnswerActivity)

                } else {

                    // The result returns to onRequestPermissionsResult with
                    // REQUEST_GALLERY_CAMERA.
                    ActivityCompat.requestPermissions(
                        this@UserAnswerActivity,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        REQUEST_GALLERY_CAMERA
                    )

                }

            } else {
                // Below API 22: start the cropper without checking permissions
                Constants.imageType = "AskScreen"
                CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this@UserAnswerActivity)
            }
        }

    }

    /**
     * finish() after the base call explicitly closes this screen on back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Gives the editor page its "Android" bridge before loading it, so the page can report its
     * HTML to textData.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun loadWebView() {
        webEditor.settings.javaScriptEnabled = true
        webEditor.addJavascriptInterface(WebAppInterface(object : GetHtmlText {
            override fun getText(text: String) {

                textData = text
            }
        }), "Android")
        // The editor page is read from the app's assets folder.
        webEditor.loadUrl("file:///android_asset/editor.html")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GALLERY_CAMERA) {

            // Results follow the request order, so index 0 is camera and index 1 is storage; both
            // must be granted, and a shorter array is treated as a denial.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {

                Constants.imageType = "AskScreen"
                CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)

            } else {

                SharedPref.message(
                    "Success",
                    resources.getString(R.string.permission_denied)
                )
            }
        }
    }

    /**
     * Uploads the answer text together with the image at path as a multipart request; the loader
     * is shown first and hidden on every exit.
     */
    private fun answerWithImageService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            val file = File(path)
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
            fileToUpload = MultipartBody.Part.createFormData("picture", file.name, requestFile)
            AppController.getClientInstance()?.getApiService()
                ?.sendAnswerWithImageResponse(
                    qusId, textData,
                    SharedPref.getString(SharedPref.token).toString(), fileToUpload
                )
                ?.enqueue(object : CustomCallback<SendAnswerResponse>() {
                    override fun onCustomResponse(
                        call: Call<SendAnswerResponse>,
                        response: Response<SendAnswerResponse>
                    ) {
                        loader.hideDialog()
                        // A non-successful response only hides the loader: no message is shown and
                        // the screen stays open.
                        if (response.isSuccessful) {
                            Constants.submitAnswer = true
                            // The submitted answer data is stored in the shared Constants for
                            // other screens, and submitAnswer is raised as a flag.
                            Constants.SUBMITANSWER = response.body()?.data!!
                            SharedPref.message(
                                "Success",
                                resources.getString(R.string.str_you_earn_txt) + " " + answerPoints + " " + resources.getString(
                                    R.string.str_point_txt
                                )
                            )
                            // Challenge progress is updated locally first, then the challenge,
                            // profile and answer lists are refreshed through BaseActivity before
                            // the screen closes.
                            countChallengeAnswer()
                            userChallengeActiveResponseInBaseActivity()
                            userProfileResponse()
                            myAnswerServiceINBaseActivity()
                            finish()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<SendAnswerResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // A RestError without a message surfaces only as the no-internet notice,
                        // and only when the device is currently offline; otherwise the failure
                        // stays silent.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@UserAnswerActivity)) {
                                SharedPref.message(
                                    "Success",
                                    resources.getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            // When the server supplied a message, it is shown as an error.
                            SharedPref.message(
                                "Error",
                                errorResponse.data?.message.toString()
                            )
                        }
                    }
                })
        } else {
            // When offline, no request is made and the user is told to connect.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                resources.getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }


    /**
     * Same flow as answerWithImageService but sends only question id, answer text and token, with
     * no file part.
     */
    private fun answerService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.getClientInstance()?.getApiService()
                ?.sendAnswerResponse(
                    qusId, textData,
                    SharedPref.getString(SharedPref.token).toString()
                )
                ?.enqueue(object : CustomCallback<SendAnswerResponse>() {
                    override fun onCustomResponse(
                        call: Call<SendAnswerResponse>,
                        response: Response<SendAnswerResponse>
                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            Constants.submitAnswer = true
                            Constants.SUBMITANSWER = response.body()?.data!!
                            SharedPref.message(
                                "Success",
                                resources.getString(R.string.str_you_earn_txt) + " " + answerPoints + " " + resources.getString(
                                    R.string.str_point_txt
                                )
                            )
                            countChallengeAnswer()
                            userChallengeActiveResponseInBaseActivity()
                            userProfileResponse()
                            myAnswerServiceINBaseActivity()
                            finish()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<SendAnswerResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@UserAnswerActivity)) {
                                SharedPref.message(
                                    "Success",
                                    resources.getString(R.string.str_please_connect_to_internet_txt)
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
            SharedPref.message(
                "Success",
                resources.getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    /**
     * Adds one answered question to the active challenge kept as JSON in SharedPref and removes
     * the challenge once it is complete.
     */
    fun countChallengeAnswer() {

        // Nothing happens when no challenge is stored, whether the value is null, the text "null"
        // or empty.
        if (SharedPref.getString(SharedPref.userChallengeData) != null
            && SharedPref.getString(SharedPref.userChallengeData) != "null"
            && SharedPref.getString(SharedPref.userChallengeData) != ""
        ) {

            val challengeBean: DashBoardUserChallenge = Gson()
                .fromJson(
                    SharedPref.getString(SharedPref.userChallengeData),
                    DashBoardUserChallenge::class.java
                )

            // A challenge tied to a subject counts only answers to questions of that same subject;
            // a challenge without a subject counts every answer.
            if (challengeBean.subject != null && challengeBean.subject != "null") {
                if (challengeBean.subject == subjectOfQuestion) {
                    challengeBean.answered = challengeBean.answered?.toInt()!!.plus(1).toString()
                }
            } else {
                challengeBean.answered = challengeBean.answered?.toInt()!!.plus(1).toString()

            }

            // Completion is a string comparison, for example answered "2" becomes "3" and matches
            // questions "3", so the challenge is treated as done.
            if (challengeBean.answered == challengeBean.questions) {

                // Drops the finished challenge from the shared in-memory list by id; break stops
                // after the first match.
                for (i in 0..Constants.challengesList.size.minus(1)) {
                    if (challengeBean.challengeId == Constants.challengesList[i].id) {
                        Constants.challengesList.removeAt(i)
                        break
                    }
                }

                // An empty stored value makes later calls skip the update until a new challenge is
                // saved.
                SharedPref.setString(SharedPref.userChallengeData, "")

            } else {

                // Unfinished challenges are written back with the new answered count.
                userChallengeDataString = Gson().toJson(challengeBean)
                SharedPref.setString(SharedPref.userChallengeData, userChallengeDataString)
            }

        }

    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 21 to 25 the method returns early, since both sides read the uiMode of the same
        // current configuration; the override reaches the base class only on other API levels.
        if (Build.VERSION.SDK_INT in 21..25) {
            if (resources.configuration.uiMode == getResources().getConfiguration().uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }


}
