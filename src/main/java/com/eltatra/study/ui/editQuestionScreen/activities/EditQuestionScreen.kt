/*
 * Lets the user edit an existing question's text and, optionally, its image, then send the change
 * to the server and close. The question id, text and image name arrive in the launch extras. The
 * text is edited in a web view whose page reports every change back through a JavaScript bridge
 * into textData. An image picked in the crop screen reaches this activity only through
 * Constants.pathValue, which onResume copies into path. On submit, an empty path sends a text-only
 * request and any other path sends a multipart request with the file; on success the shared edit
 * flag and data are set and the screen finishes.
 */
package com.eltatra.study.ui.editQuestionScreen.activities

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.controller.AppController.Companion.clientInstance
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.editQuestionResponse.EditQuestionResponse
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.Constants.Companion.IMAGE
import com.eltatra.study.utils.Constants.Companion.QUESTION
import com.eltatra.study.utils.Constants.Companion.QUESTION_ID
import com.eltatra.study.utils.Constants.Companion.imageType
import com.eltatra.study.utils.Constants.Companion.questionImageUrl
import com.eltatra.study.utils.Constants.Companion.setEditQuestion
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.SharedPref.Companion.message
import com.eltatra.study.utils.SharedPref.Companion.setActivity
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView

import java.io.File

import kotlinx.android.synthetic.main.activity_edit_question_screen.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response

class EditQuestionScreen : AppCompatActivity() {
    /**
     * Current editor contents as HTML: it starts as the original question and is replaced whenever
     * the page calls sendData, so submit always sends the latest reported text.
     */
    var textData = ""
    private var questionId = ""
    private var question = ""
    private var image = ""
    /**
     * Local file path of a newly picked image; it stays empty until onResume copies one in, and
     * its emptiness alone decides which request submit sends.
     */
    private var path = ""

    /**
     * Request code that ties the permission prompt in setAttachment to its reply in
     * onRequestPermissionsResult.
     */
    private val REQUEST_GALLERY_CAMERA = 54654
    private val loader = LoaderDialog()
    /**
     * Assigned only inside editQuestionWithImageService, just before the request that uses it, so
     * nothing reads it before assignment.
     */
    private lateinit var fileToUpload: MultipartBody.Part
    var connection = CheckInternetConnection()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_question_screen)
        setActivity(this)
        val extras = intent.extras
        // When the intent has no extras, the safe call yields null and toString turns it into the
        // text "null", which is why later checks test for "null" as well as for an empty string.
        questionId = extras?.getString(QUESTION_ID, "").toString()
        question = extras?.getString(QUESTION, "").toString()
        image = extras?.getString(IMAGE, "").toString()
        textData = question


        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
        tv_title.text = getString(R.string.str_edit_question_txt)
        // An existing server image (neither empty nor "null") shows the image panel in place of
        // the attach prompt; tapping either one opens the picker.
        if (image != "" && image != "null") {

            rl_selectAttchMentForQuestion.visibility = View.GONE
            ll_attachMentEditQuestion.visibility = View.VISIBLE
            // The stored image name is appended to a shared base URL, so an image "a.jpg" loads
            // from questionImageUrl followed by "a.jpg".
            Glide.with(this).load(questionImageUrl + image)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(iv_QuestionImageEdit)

        } else {
            rl_selectAttchMentForQuestion.visibility = View.VISIBLE
            ll_attachMentEditQuestion.visibility = View.GONE

        }
        // Runs after textData and question are set, because the page is built from question and
        // its callbacks overwrite textData.
        loadWebView()

        ll_attachMentEditQuestion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setAttachment()
            }
        })

        ll_selectaAttachMentForQuestion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setAttachment()
            }
        })

        btn_submitEditQuestion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // textData is "null" or empty when the editor reports nothing or the extras were
                // missing; such input is refused here before any request.
                if (textData == "" || textData == "null") {
                    message(
                        "Success",
                        getString(R.string.str_please_enter_questions_txt)
                    )
                } else {


                    // An empty path means no new image was picked, so the existing server image is
                    // left as it is and only the text is sent.
                    if (path == "") {

                        editQuestionService()
                    } else {
                        editQuestionWithImageService()
                    }

                }

            }
        })


    }


    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 21-25 the override configuration is not applied
        if (Build.VERSION.SDK_INT in 21..25) {
            if (resources.configuration.uiMode == getResources().getConfiguration().uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Wraps a plain string as a multipart form field so it can travel beside the file part in the
     * same request.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(
            MultipartBody.FORM, descriptionString
        )
    }

    private fun editQuestionWithImageService() {
        // The dialog is shown before the connectivity check, so every branch below, including the
        // offline one and both callbacks, hides it again.
        loader.showDialog(this)
        if (connection.isConnection(this)) {


            val des = createPartFromString(textData)
            val authToken =
                createPartFromString(SharedPref.getString(SharedPref.token).toString())

            val file = File(path)

            val requestBody: RequestBody =
                RequestBody.create(MediaType.parse("image/*"), file)

            fileToUpload = MultipartBody.Part.createFormData(
                "picture",
                file.name,
                requestBody
            )


            // The question id is appended to the path, so id "42" posts to
            // "user/questions/edit/42"; if the client or its service is null, the chain stops and
            // no callback runs.
            clientInstance

                ?.apiService
                ?.editQuestionWithImageResponse(
                    "user/questions/edit/" + questionId,
                    des,
                    authToken,
                    fileToUpload
                )?.enqueue(object : CustomCallback<EditQuestionResponse>() {

                    override fun onCustomResponse(
                        call: Call<EditQuestionResponse>,
                        response: Response<EditQuestionResponse>
                    ) {
                        loader.hideDialog()
                        // Only a successful response changes state; any other response just closes
                        // the dialog and leaves the screen open with no message.
                        if (response.isSuccessful) {
                            message("Success", getString(R.string.str_edit_question_successfully_txt))
                            setEditQuestion(true)
                            // A successful response must carry body data: a null body or null data
                            // throws at this point before finish runs.
                            setEditQuestion(response.body()?.data!!)
                            finish()

                        }


                    }

                    override fun onCustomFailure(
                        call: Call<EditQuestionResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()

                        // A missing server message prints as "null"; in that case a message
                        // appears only if the device is now offline, otherwise the failure passes
                        // silently.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditQuestionScreen)) {
                                message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }

                        } else {
                            message("Error", errorResponse.data?.message ?: "null")
                        }
                    }

                })


        } else {
            loader.hideDialog()
            message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    /**
     * Same flow as editQuestionWithImageService, except that the text and token go as plain
     * arguments instead of multipart parts and no file is attached.
     */
    private fun editQuestionService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {


            clientInstance
                ?.apiService
                ?.editQuestionResponse(
                    "user/questions/edit/" + questionId,
                    textData,
                    SharedPref.getString(SharedPref.token).toString()
                )?.enqueue(object : CustomCallback<EditQuestionResponse>() {

                    override fun onCustomResponse(
                        call: Call<EditQuestionResponse>,
                        response: Response<EditQuestionResponse>
                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            message("Success", getString(R.string.str_edit_question_successfully_txt))
                            setEditQuestion(true)
                            setEditQuestion(response.body()?.data!!)
                            finish()

                        }


                    }

                    override fun onCustomFailure(
                        call: Call<EditQuestionResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditQuestionScreen)) {
                                message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }

                        } else {
                            message("Error", errorResponse.data?.message ?: "null")
                        }
                    }

                })


        } else {
            loader.hideDialog()
            message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }


    override fun onResume() {
        super.onResume()


        // The picked path is read from a shared field and then cleared, so it is taken only once.
        // A later resume keeps it, and submit then sends the picked image.
        if (Constants.pathValue != "") path = Constants.pathValue
        if (path != "") {
            rl_selectAttchMentForQuestion.visibility = View.GONE
            ll_attachMentEditQuestion.visibility = View.VISIBLE

            // Loads the picked local file directly, replacing any server image shown by onCreate.
            Glide.with(this).load(path).into(iv_QuestionImageEdit)
        }

        Constants.pathValue = ""


    }

    /**
     * Starts the crop picker when camera and storage access are granted, otherwise asks for both;
     * below API 22 it starts the picker without checking. The chosen path is not returned here but
     * picked up later in onResume.
     */
    private fun setAttachment() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Sets the shared image type before the picker opens, so the value is in place
                // whenever the picker result is handled.
                imageType = "AskScreen"
                CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)

            } else {
                // Both permissions are requested together; the reply lands in
                // onRequestPermissionsResult, which reopens the picker only if both are granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_GALLERY_CAMERA
                )
            }


        } else {

            imageType = "AskScreen"
            CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this)

        }

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GALLERY_CAMERA) {
            // The results follow the requested order, camera first and storage second; a cancelled
            // request returns an empty array, which the size check treats as a denial.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                imageType = "AskScreen"
                CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            } else
                message("Success", getString(R.string.permission_denied))
        }
    }

    private fun loadWebView() {

        // Scripts must be enabled before loading, because the editor page and its change handler
        // are entirely JavaScript.
        webEditorEditQuestion.settings.javaScriptEnabled = true
        webEditorEditQuestion.addJavascriptInterface(WebAppInterface(object : GetHtmlText {
            override fun getText(text: String) {
                textData = text
            }

        }), "Android")


        // The question is HTML-encoded into the textarea, so its markup reaches the editor as its
        // starting content and cannot break the page; the page's change handler sends the editor's
        // data to Android.sendData after a 1 ms timeout, feeding textData.
        webEditorEditQuestion.loadDataWithBaseURL(
            "file:///android_asset/",
            "<!doctype html>\n" +
                    "<html lang=\"en\">\n" +
                    "\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\">\n" +
                    "    <meta name=\"robots\" content=\"noindex, nofollow\">\n" +
                    "    <title>Creating mathematical formulas with MathJax</title>\n" +
                    "    <script src=\"https://cdn.ckeditor.com/4.13.1/standard-all/ckeditor.js\"></script>\n" +
                    "</head>\n" +
                    "\n" +
                    "<body>\n" +
                    "\n" +
                    "<textarea cols=\"10\" id=\"editor1\" name=\"editor1\" rows=\"10\" data-sample-short>\n" +
                    "\n" +
                    TextUtils.htmlEncode(question) + "  " +
                    "</textarea>\n" +
                    "\n" +
                    "\n" +
                    "<script>\n" +
                    "\n" +
                    "\n" +
                    "    CKEDITOR.replace('editor1', {\n" +
                    "\t  // Define the toolbar groups as it is a more accessible solution.\n" +
                    "      toolbarGroups: [{\n" +
                    "          \"name\": \"basicstyles\",\n" +
                    "          \"groups\": [\"basicstyles\"]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"paragraph\",\n" +
                    "          \"groups\": [\"list\", \"blocks\", \"align\"]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"document\",\n" +
                    "          \"groups\": [\"mode\"]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"insert\",\n" +
                    "          \"groups\": [\"insert\"]\n" +
                    "        },\n" +
                    "      ],\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\t  // Remove the redundant buttons from toolbar groups defined above.\n" +
                    "      removeButtons: 'Styles,Source,Image,Table,Blockquote',\n" +
                    "\t  removePlugins : 'elementspath',\n" +
                    "\t  resize_enabled: false,\n" +
                    "      extraPlugins: 'mathjax,justify',\n" +
                    "      mathJaxLib: 'https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.4/MathJax.js?config=TeX-AMS_HTML',\n" +
                    "      height: 320\n" +
                    "    });\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    if (CKEDITOR.env.ie && CKEDITOR.env.version == 8)\n" +
                    "    {\n" +
                    "\n" +
                    "      document.getElementById('ie8-warning').className = 'tip alert';\n" +
                    "<!--        var x = document.getElementById(\"editor1\").value;-->\n" +
                    "<!--        Android.sendData(x);-->\n" +
                    "    }\n" +
                    "\n" +
                    "\tvar e = CKEDITOR.instances['editor1']\n" +
                    "\n" +
                    "<!--\n" +
                    "\te.on( 'key', function( event ) {\n" +
                    "\t\tconsole.log( e.getData()\n" +
                    "\n" +
                    "\t\t);\n" +
                    "\n" +
                    "\t\t Android.sendData(e.getData());\n" +
                    "\t});\n" +
                    "-->\n" +
                    "\n" +
                    "\n" +
                    "e.on( 'change', function( event ) {\n" +
                    "setTimeout(function(){\n" +
                    "<!--console.log( e.getData() );-->\n" +
                    "Android.sendData(e.getData());\n" +
                    "},1);\n" +
                    "});\n" +
                    "\n" +
                    "</script>\n" +
                    "</body>\n" +
                    "\n" +
                    "</html>",
            "text/html", "utf-8", null
        )

    }

    /**
     * Bridge object that the page sees as the global "Android"; each call forwards the text
     * unchanged to the listener.
     */
    class WebAppInterface(
        val listener: GetHtmlText
    ) {
        /**
         * Only methods with this annotation can be called from page scripts; the call arrives on a
         * web view thread rather than the main thread.
         */
        @JavascriptInterface
        fun sendData(data: String) {
            listener.getText(data)
        }

    }

    /**
     * Callback that receives the editor's HTML from the bridge; onCreate's implementation stores
     * it in textData.
     */
    interface GetHtmlText {

        fun getText(text: String)


    }


}
