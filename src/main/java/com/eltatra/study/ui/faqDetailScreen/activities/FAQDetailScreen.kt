/*
 * Shows one FAQ entry. onCreate reads the entry's numeric id from the launching intent, then
 * faqDetailService requests that entry by path, and setData fills the title, description and date
 * views. The id is kept in faqID so that the request can build its path. The loader dialog opened
 * when the request starts is closed on success, on failure and when there is no connection.
 * FAQScreen supplies the id under Constants.FAQID.
 */
package com.eltatra.study.ui.faqDetailScreen.activities

import android.os.Bundle
import android.view.View

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.faqDetailResponse.FAQDetailResponse
import com.eltatra.study.network.response.faqDetailResponse.FAQDetailResponseData
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.activity_faqdetail_screen.*

import retrofit2.Call
import retrofit2.Response

class FAQDetailScreen : BaseActivity() {

    // Global veriables.....
    var faqID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_faqdetail_screen)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        SharedPref.setActivity(this)
        tv_title.setText(getString(R.string.str_faq_txt))

        if (Constants.showAd) {
            showBannerAdINBaseActivity()
        }

        val bundle = intent.extras
        // A missing extra is read as 0, which gives the path faqs/0. getInt also falls back to 0
        // when the value was stored as another type. The id is turned into text, so 12 becomes
        // "12".
        faqID = bundle!!.getInt(Constants.FAQID, 0).toString()

        faqDetailService()
    }

    // FAQ Detail API Response....
    private fun faqDetailService() {
        getLoader().showDialog(this)
        if (getConnection().isConnection(this)) {
            // The path is relative to the client's base URL, so faqID "12" requests faqs/12. The
            // stored token is sent with it.
            val api: Call<FAQDetailResponse>? =
                AppController.clientInstance?.apiService?.faqDetailResponse(
                    "faqs/" + faqID,
                    SharedPref.getString(SharedPref.token).toString()
                )
            api?.enqueue(object : CustomCallback<FAQDetailResponse>() {
                override fun onCustomResponse(
                    call: Call<FAQDetailResponse>,
                    response: Response<FAQDetailResponse>
                ) {
                    getLoader().hideDialog()
                    // A failed status or a missing data field leaves the views as laid out, and no
                    // message is shown.
                    if (response.isSuccessful) {
                        if (response.body()?.data != null) {
                            setData(response.body()!!.data)
                        }
                    }
                }

                override fun onCustomFailure(
                    call: Call<FAQDetailResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    getLoader().hideDialog()
                    // toString turns a missing message into the text "null", so this branch
                    // handles errors that carry no server message. It shows the connection prompt
                    // only when the device is offline, and otherwise shows nothing.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!getConnection().isConnection(this@FAQDetailScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }
                    } else {
                        SharedPref.message("Error", "${errorResponse.data?.message}")
                    }
                }
            })
        } else {
            getLoader().hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    // Enable Back Button Setup.....
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Null data or null fields are passed to setText as null, which shows those views as empty.
     */
    private fun setData(data: FAQDetailResponseData?) {
        tv_faqDtailTitle.setText(data?.title)
        tv_faqDetailDescription.setText(data?.description)
        tv_faqDetailDate.setText(data?.createdAt)
    }

}
