/*
 * Lets the user change their email address. The current address comes from the Constants.EMAIL
 * extra and is shown on screen, and the typed address is checked when the user taps submit. If it
 * passes, editEmailService sends it with the stored token. A successful reply sets
 * Constants.editProfileStatus, shows a message and closes the screen. A failure shows the server's
 * message or a general one. SharedPref.setActivity runs in onCreate before any SharedPref.message
 * call can happen.
 */
package com.eltatra.study.ui.editEmailScreen.activities

import android.os.Bundle
import android.util.Patterns

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.ApiService
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.editEmailResponse.EditEmailResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

import retrofit2.Call
import retrofit2.Response

/**
 * This screen is used to change the user's email address
 */

class EditEmailScreen : BaseActivity() {
    /**
     * Set only after every check passes, just before editEmailService reads it.
     */
    var newEmail:String=""
    var oldEmail:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_email_sceen)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title).text= getString(R.string.str_edit_email_txt)
        SharedPref.setActivity(this)
        // The banner ad is shown only when the global Constants.showAd flag is true.
        if(Constants.showAd){
            showBannerAdINBaseActivity()
        }

        // The launching intent must carry extras or the !! throws. If the extras have no EMAIL
        // key, oldEmail becomes the empty string.
        oldEmail =intent.extras!!.getString(Constants.EMAIL,"")
        findViewById<AppCompatTextView>(R.id.tv_oldEmail).text=oldEmail

        // The checks run in order: blank input, then email format on the trimmed text, then
        // equality with the shown old email on the trimmed text. Each failing check shows a
        // message and puts focus back on the input.
        findViewById<AppCompatButton>(R.id.btn_submitEmail).setOnClickListener {
            if (findViewById<AppCompatEditText>(R.id.et_newEmail).text.toString().trim().isEmpty()) {

                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_enter_your_new_mail_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_newEmail).requestFocus()
            } else if (!isvalidEmail(findViewById<AppCompatEditText>(R.id.et_newEmail).text!!.trim())) {

                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_enter_valid_email_address_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_newEmail).requestFocus()

            }
            else if(findViewById<AppCompatTextView>(R.id.tv_oldEmail).text.toString()==findViewById<AppCompatEditText>(R.id.et_newEmail).text.toString().trim()){
                SharedPref.message(
                    "Success",
                    getString(R.string.str_old_and_new_email_not_same_txt)
                )
             findViewById<AppCompatEditText>(R.id.et_newEmail).requestFocus()

            }
            else{
                newEmail=findViewById<AppCompatEditText>(R.id.et_newEmail).text.toString().trim()
                editEmailService()
            }


        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }
    /** email  validation **/

    private fun isvalidEmail(email: CharSequence): Boolean {
        // The pattern must match the whole text, so surrounding spaces would fail the check, which
        // is why callers trim first.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Sends the new email to the server for verification
     */
    private fun editEmailService() {
        // The loader is shown before the connectivity check, so the offline branch hides it again
        // before it returns.
        loader.showDialog(this)
        if (!connection.isConnection(
                this
            )
        ) {
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
            return
        }
        // Because of the safe calls, a null client or service leaves call null, and then no
        // request is sent.
        val apiInterface: ApiService? = AppController.getClientInstance()?.getApiService()
        // The token is read from SharedPref under the key SharedPref.token and sent together with
        // newEmail.
        val call = apiInterface?.editEmailResponse(SharedPref.getString(SharedPref.token).toString(),newEmail
        )
        call?.enqueue(object : CustomCallback<EditEmailResponse>(){
            override fun onCustomResponse(
                call: Call<EditEmailResponse>,
                response: Response<EditEmailResponse>
            ) {
                loader.hideDialog()
                // Only a successful response does more than hide the loader: it sets the flag,
                // shows the verification message and finishes the screen.
                if (response.isSuccessful) {
                    // This shared flag stays true after this screen finishes, so other code can
                    // read it later.
                    Constants.editProfileStatus=true
                    SharedPref.message("Success",
                        getString(R.string.str_email_sent_for_verification_txt)
                    )
                    finish()

                }
            }

            override fun onCustomFailure(
                call: Call<EditEmailResponse>,
                t: Throwable?,
                errorResponse: RestError
            ) {
                loader.hideDialog()
                // Calling toString() on a null message gives "null", so this branch covers
                // failures with no server message: offline it asks for a connection, online it
                // says the change failed.
                if(errorResponse.data?.message.toString()=="null"){
                    if (!connection.isConnection(
                            this@EditEmailScreen
                        )
                    ) {
                        SharedPref.message("Success",
                            getString(R.string.str_please_connect_to_internet_txt)
                        )
                        return
                    }
                    SharedPref.message("Error", getString(R.string.str_something_went_wrong_txt))
                }
                else{
                    // When the server gave a message, its text is shown as it came.
                    SharedPref.message("Error",
                        errorResponse.data?.message.toString()
                    )
                }
            }


        })
    }

}
