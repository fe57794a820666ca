/*
 * Lets the user rewrite an existing answer to a question and optionally replace its image. One
 * WebView shows the question through MathJax. A second WebView hosts a CKEditor whose change
 * events send the editor HTML back into textData through the "Android" JavaScript bridge. A fetch
 * of the question fills in the question picture and the answer's current attachment. A newly
 * picked image path arrives through Constants.pathValue in onResume. On send, textData goes to the
 * edit endpoint either alone or as a multipart request with that file. The intent extras must be
 * read first, because they feed the request URLs and both pages.
 */
package com.eltatra.study.ui.editAnswerScreen.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.editAnswerResponse.EditAnswerResponse
import com.eltatra.study.network.response.userQuestionAnswerResponse.UserQuestionAnswerResponse
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView
import kotlinx.android.synthetic.main.activity_edit_answer_screen.*
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

@SuppressLint("SetJavaScriptEnabled")
class EditAnswerScreen : AppCompatActivity() {

    /**
     * Latest editor HTML. It is overwritten by the bridge on every editor change and is the body
     * sent by both edit requests.
     */
    private var textData = ""
    private var questionId = ""
    private var question = ""
    private var answerId = ""
    /**
     * Local path of a newly picked image. An empty value means no new image, which makes the send
     * button choose the text-only request.
     */
    private var path = ""
    /**
     * Request code that ties requestPermissions in setAttachment to the matching branch in
     * onRequestPermissionsResult.
     */
    private val REQUEST_GALLERY_CAMERA = 54654
    private var answer = ""

    val loader = LoaderDialog()
    val connection = CheckInternetConnection()
    /**
     * Assigned only inside editAnswerWithImageService, just before the request that uses it.
     */
    private lateinit var fileToUpload: MultipartBody.Part

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_answer_screen)
        SharedPref.setActivity(this@EditAnswerScreen)

        // If the intent has no extras, bundle?.getString yields null and toString() turns that
        // into the text "null", so these fields then hold "null" rather than an empty string.
        intent.extras.also { bundle ->
            questionId = bundle?.getString(Constants.QUESTION_ID, "").toString()
            question = bundle?.getString(Constants.QUESTION, "").toString()
            answerId = bundle?.getString(Constants.ANSWERID, "").toString()
            answer = bundle?.getString(Constants.ANSWER, "").toString()
        }
        // Seeding textData with the stored answer lets an answer sent without any edits pass the
        // send check, since the bridge only fires on change.
        textData = answer

        // The fetch runs asynchronously, and its callback only touches views that setContentView
        // has already inflated.
        userQuestionAnswerService()


        // Needed so the MathJax script referenced by the question page can run.
        tv_questionForEditAnswer.settings.javaScriptEnabled = true

        // Both branches load the same HTML with the question text inserted as raw markup. Below
        // KitKat the base URL is the asset folder, otherwise it is null; the MathJax script src is
        // an absolute file URL in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            tv_questionForEditAnswer.loadDataWithBaseURL(
                "file:///android_asset/",
                "<html><head><meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\"><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='block'><div style='line-height: 28px;'>$question</div></math></body></html>",
                "text/html",
                "utf-8",
                null
            )

            tv_questionForEditAnswer.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // onPageFinished runs on the UI thread, so this no-argument Handler posts to
                    // the main looper and reveals the view 400 ms after loading ends.
                    Handler().postDelayed({
                        tv_questionForEditAnswer.visibility = View.VISIBLE
                    }, 400)
                }
            }

        } else {
            tv_questionForEditAnswer.loadDataWithBaseURL(
                null,
                "<html><head><meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\"><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='block'><div style='line-height: 28px;'>$question</div></math></body></html>",
                "text/html",
                "utf-8",
                null
            )

            tv_questionForEditAnswer.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    Handler().postDelayed({
                        tv_questionForEditAnswer.visibility = View.VISIBLE
                    }, 400)
                }
            }
        }



        // Builds the editor page after the question page, filled with the answer from the extras.
        loadWebView()


        btn_sendEditAnswer.setOnClickListener {


            // Sending is refused when the HTML is empty or equals this exact answer template. For
            // example, "<b>Answer:</b><br><br><b>Step-by-step explanation:</b><br>" shows the
            // reply prompt instead of calling a service.
            if (textData != "<b>Answer:</b><br><br><b>Step-by-step explanation:</b><br>" && textData != ""){
                // A non-empty path, set in onResume, selects the multipart request that also
                // uploads the image.
                if (path == ""){
                    editAnswerService()
                }else{
                    editAnswerWithImageService()
                }
            }else{
                SharedPref.message("Success", getString(R.string.str_please_enter_your_replay_txt))
            }

        }

        // The empty-attachment prompt and the attachment preview both open the same picker, so
        // tapping an existing image replaces it.
        ll_selectaAttachMent.setOnClickListener {
            setAttachment()
        }

        ll_attachMentEditAnswer.setOnClickListener {
            setAttachment()
        }



    }

    // Receives the editor's HTML from the page's JavaScript
    class WebAppInterface(val listener: GetHtmlText){
        /**
         * Only methods with this annotation are callable from page script. The page calls sendData
         * with e.getData() and it forwards the string to the listener unchanged.
         */
        @JavascriptInterface
        fun sendData(data: String) {
            listener.getText(data)
        }
    }

    /**
     * Callback through which the bridge delivers editor HTML; the one implementation here stores
     * it in textData.
     */
    interface GetHtmlText{
        fun getText(text: String)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 21-25 the override configuration is not applied
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1) {
            if (resources.configuration.uiMode == resources.configuration.uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }


    /**
     * From API 22 up, the cropper launches only when both CAMERA and WRITE_EXTERNAL_STORAGE are
     * already granted; otherwise both are requested together. Below API 22 it launches without
     * checking.
     */
    private fun setAttachment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

            ) {
                // A shared flag set before every cropper launch in this class, including in
                // onRequestPermissionsResult.
                Constants.imageType = "AskScreen"
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            } else {
                // The result comes back in onRequestPermissionsResult with REQUEST_GALLERY_CAMERA,
                // with grants in the order of this array.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_GALLERY_CAMERA
                )
            }
        } else {
            Constants.imageType = "AskScreen"

            CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                .start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-empty shared value takes over path. An empty one leaves any earlier pick in place,
        // so a path survives later resumes.
        if (Constants.pathValue != "") path = Constants.pathValue
        // Swaps the empty prompt for the preview and loads the local file into it, replacing any
        // server attachment shown by userQuestionAnswerService.
        if (path != "") {
            rl_selectAttchMent.visibility = View.GONE
            ll_attachMentEditAnswer.visibility = View.VISIBLE

            Glide.with(this).load(path)
                .into(iv_answerImageEdit)
        }
        // Clearing the shared value means each pick is taken in only once and cannot leak into a
        // later screen.
        Constants.pathValue = ""
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_GALLERY_CAMERA) {
            // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, matching the request array.
            // Both must be granted; an empty result, such as a cancelled dialog, goes to the
            // denial message.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Constants.imageType = "AskScreen"
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            } else {
                SharedPref.message("Success", getString(R.string.permission_denied))
            }
        }
    }




    /**
     * Builds the CKEditor page and registers the bridge before loading it, so the page script can
     * reach the "Android" object once it runs.
     */
    private fun loadWebView() {

        webEditorForEditAnswer.settings.javaScriptEnabled = true
        // Exposed under the name "Android", which the page script calls as Android.sendData.
        webEditorForEditAnswer.addJavascriptInterface(WebAppInterface(object : GetHtmlText{
            override fun getText(text: String) {
                textData = text
            }
        }), "Android")



        // The answer is HTML-encoded into the textarea so its markup cannot close the tag early.
        // For example, "<b>x</b>" becomes "&lt;b&gt;x&lt;/b&gt;", the textarea decodes that back
        // to the original text, and CKEDITOR.replace then loads it as editor content. Only the
        // 'change' handler is live; the 'key' handler sits inside an HTML comment. That handler
        // defers by 1 ms with setTimeout before sending e.getData().
        webEditorForEditAnswer.loadDataWithBaseURL("file:///android_asset/",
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
                    TextUtils.htmlEncode(answer)+
                    "  </textarea>\n" +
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
            "text/html",
            "utf-8",
            null
        )
    }




    /**
     * Fetches the question by questionId with the stored token and uses it only to set up images;
     * the editor text still comes from the extras. Nothing is shown unless the response succeeds,
     * has data and has at least one answer.
     */
    private fun userQuestionAnswerService() {
        if (connection.isConnection(this)) {
            AppController.getClientInstance()?.apiService?.qustionAnswerResponse(
                "question/$questionId", SharedPref.getString(SharedPref.token).toString()
            )
                ?.enqueue(object : CustomCallback<UserQuestionAnswerResponse>() {
                    override fun onCustomResponse(
                        call: Call<UserQuestionAnswerResponse>,
                        response: Response<UserQuestionAnswerResponse>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body()?.data != null) {
                                if (response.body()?.data?.answers?.isNotEmpty()!!) {
                                    // A null picture, an empty string or the literal text "null"
                                    // all count as no picture and hide the image view.
                                    if (response.body()?.data?.picture != "null" && response.body()?.data?.picture != null && response.body()?.data?.picture != "") {
                                        iv_QuestionImageForEditAnswer.visibility = View.VISIBLE

                                        Glide.with(this@EditAnswerScreen)
                                            .load(Constants.questionImageUrl + response.body()!!.data!!.picture)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .into(iv_QuestionImageForEditAnswer)
                                    } else {
                                        iv_QuestionImageForEditAnswer.visibility = View.GONE
                                    }




                                    // Scans every answer for the one whose id equals answerId.
                                    // Only that match shows either its server attachment or the
                                    // select prompt; if none matches, the layout's default
                                    // visibility stays.
                                    for (i in response.body()!!.data?.answers?.indices!!) {

                                        if (response.body()!!.data?.answers!![i].id == answerId) {
                                            if (response.body()!!.data?.answers!![i].attachment != "null" && response.body()!!.data?.answers!![i].attachment != null && response.body()!!.data?.answers!![i].attachment != "") {
                                                ll_attachMentEditAnswer.visibility = View.VISIBLE
                                                rl_selectAttchMent.visibility = View.GONE
                                                Glide.with(this@EditAnswerScreen)
                                                    .load(Constants.answerImageUrl + response.body()!!.data?.answers!![i].attachment)
                                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                    .into(iv_answerImageEdit)
                                            }else{
                                                ll_attachMentEditAnswer.visibility = View.GONE
                                                rl_selectAttchMent.visibility = View.VISIBLE
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    // Failures are ignored, so the screen stays usable with the text from the
                    // extras and no images.
                    override fun onCustomFailure(
                        call: Call<UserQuestionAnswerResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {

                    }


                })
        } else {
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }


    /**
     * The loader is shown before the connectivity check, so every branch below must hide it. The
     * body posts textData to the edit URL for answerId.
     */
    private fun editAnswerService() {
        loader.showDialog(this@EditAnswerScreen)

        if (connection.isConnection(this@EditAnswerScreen)) {
            AppController.getClientInstance()
                ?.apiService?.editAnswerResponse(
                    "user/answers/edit/$answerId",
                    SharedPref.getString(SharedPref.token).toString(), textData)
                ?.enqueue(object : CustomCallback<EditAnswerResponse>() {
                    override fun onCustomResponse(
                        call: Call<EditAnswerResponse>,
                        response: Response<EditAnswerResponse>
                    ) {
                        loader.hideDialog()
                        // A non-successful response only hides the loader; no message is shown and
                        // the screen stays open.
                        if (response.isSuccessful) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_edit_answer_successfully_txt)
                            )

                            // Stores a flag and the returned answer data in Constants before
                            // closing, as the only result of this screen. The !! throws if a
                            // successful response has no data.
                            Constants.setEditAnswer(true)
                            Constants.setEditAnswer(response.body()?.data!!)
                            finish()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<EditAnswerResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // A missing message turns into the text "null" through toString(). In that
                        // case a notice appears only when the device is now offline; otherwise the
                        // server's message is shown under "Error".
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditAnswerScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                        } else {
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }

                })
        } else {
            // Offline at send time: the loader shown above is dismissed immediately and the user
            // is told to connect.
            loader.hideDialog()

            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))

        }
    }

    /**
     * Same flow and outcomes as editAnswerService, but it also attaches the file at path.
     */
    private fun editAnswerWithImageService() {
        loader.showDialog(this@EditAnswerScreen)

        if (connection.isConnection(this@EditAnswerScreen)) {
            // The file is opened from path as is; its existence is not checked before the request
            // body is built.
            val file = File(path)
            val reqFile: RequestBody =
                RequestBody.create(MediaType.parse("image/*"), file)
            // Sent as form field "picture" with the file's own name, next to the text in textData.
            fileToUpload = MultipartBody.Part.createFormData("picture", file.name, reqFile)
            AppController.getClientInstance()
                ?.apiService?.editAnswerWihImageResponse(
                    "user/answers/edit/$answerId",
                    SharedPref.getString(SharedPref.token).toString(), textData, fileToUpload
                )
                ?.enqueue(object : CustomCallback<EditAnswerResponse>() {
                    override fun onCustomResponse(
                        call: Call<EditAnswerResponse>,
                        response: Response<EditAnswerResponse>
                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_edit_answer_successfully_txt)
                            )
                            Constants.setEditAnswer(true)
                            Constants.setEditAnswer(response.body()?.data!!)
                            finish()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<EditAnswerResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@EditAnswerScreen))
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                        } else {
                            // As in editAnswerService, a server-supplied message is shown under
                            // "Error" and the screen stays open for another attempt.
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }

                })
        } else {
            loader.hideDialog()

            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))

        }
    }


}
