/*
 * Shows one content page fetched from the server. onCreate reads a page slug from the launching
 * intent into linkString, then settingDetailService requests that page with the stored token while
 * a loader dialog is shown. A response that succeeds and carries data is passed to setData, which
 * fills the title and renders the description. A failure shows either the server's message or a
 * connection prompt. Every path through the request, including the offline branch, hides the
 * loader again.
 */
package com.eltatra.study.ui.settingDetailScreen.activity

import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.settingDetailResponse.SettingDetailResponse
import com.eltatra.study.network.response.settingDetailResponse.SettingDetailResponseData
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_setting_detail_screen.*
import retrofit2.Call
import retrofit2.Response

class SettingDetailScreen : AppCompatActivity() {

    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
    var linkString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_detail_screen)
        // Must be set before settingDetailService runs, because the request path is built from it;
        // for example, the slug "about-us" becomes the path "pages/about-us".
        linkString = intent.extras?.getString(Constants.LINKSTRING, "").toString()
        settingDetailService()

        iv_back.setOnClickListener {
            finish()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    private fun settingDetailService() {
        loader.showDialog(this@SettingDetailScreen)
        if (connection.isConnection(this@SettingDetailScreen)) {
            // The token is read from SharedPref at call time, so the value sent is whatever is
            // stored when the screen opens.
            var call = AppController.getClientInstance()?.getApiService()
                ?.settingDetailResponse("pages/" + linkString, SharedPref.getString(SharedPref.token).toString())
            call?.enqueue(object : CustomCallback<SettingDetailResponse>() {
                override fun onCustomResponse(
                    call: Call<SettingDetailResponse>,
                    response: Response<SettingDetailResponse>
                ) {
                    loader.hideDialog()
                    if (response.isSuccessful) {
                        // Only a successful response with non-null data reaches setData; a
                        // successful response without data leaves the views unchanged and shows no
                        // message.
                        if (response.body()?.data != null) {
                            setData(response.body()!!.data)
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<SettingDetailResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // A null message becomes the text "null" through toString, so this comparison
                    // tells whether the server supplied a message. When it did not, connectivity
                    // is checked again and the prompt is shown only if the device is now offline;
                    // otherwise the failure passes without any message.
                    if (errorResponse.data?.message.toString() != "null") {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    } else {
                        if (!connection.isConnection(this@SettingDetailScreen)) {
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        }
                    }
                }
            }
            )
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    private fun setData(data: SettingDetailResponseData?) {
        // data is nullable, so a null object or title sets the text to null and the view shows
        // nothing.
        tv_title.text = data?.title

        // The single-argument fromHtml turns the description's HTML tags into styled text instead
        // of showing them as raw markup.
        val fromHtml = Html.fromHtml(data?.description)
        tv_settingDetailDescrption.text = fromHtml

    }

}
