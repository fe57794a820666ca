/*
 * Lets the user ask for a password reset link by email. The button validates the typed address,
 * stores it in email and calls forgotPasswordService. That method shows the loader, checks the
 * connection and sends the address through the shared API client. Each outcome hides the loader
 * and shows a message through SharedPref, which is given this screen in onCreate before the button
 * is wired.
 */
package com.eltatra.study.ui.forgotPasswordScreen.activties

import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.forgotPasswordResponse.ForGotPasswordResponse
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_forgot_password_screen.*
import retrofit2.Call
import retrofit2.Response

class ForgotPasswordScreen : AppCompatActivity() {
    var email:String = ""
    var loader = LoaderDialog()
    var connection = CheckInternetConnection()
   
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_screen)
        
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.str_forgotpassword_txt)
        SharedPref.setActivity(this)
        btn_forgtPassword.setOnClickListener {
            // Checks run in order: an empty field gets its own message before the format check,
            // and email is set only once both checks pass.
            if (et_fpEmail.text.toString().trim().isEmpty()) {
                SharedPref.message("Success",getString(R.string.str_please_enter_email_address_txt))
            } else if (!isvalidEmail(et_fpEmail.text.toString().trim())) {
                SharedPref.message("Success",getString(R.string.str_please_enter_valid_email_address_txt))
            } else {
                email = et_fpEmail.text.toString().trim()
                forgotPasswordService()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The loader is shown before the connection check, so every branch below, including the
     * offline one, hides it again.
     */
    private fun forgotPasswordService() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            val call = AppController.clientInstance?.apiService?.forgotPasswordResponse(email)
            (call)?.enqueue(object : CustomCallback<ForGotPasswordResponse>() {
             override fun onCustomResponse(
                 call: Call<ForGotPasswordResponse>,
                 response: Response<ForGotPasswordResponse>
             ) {
                 loader.hideDialog()
                 // Only a successful response shows the reset-link message; the loader is hidden
                 // first in either case.
                 if (response.isSuccessful) {
                     SharedPref.message("Success",getString(R.string.str_reset_link_sent_to_your_email_txt))
                 }
             }
             override fun onCustomFailure(call: Call<ForGotPasswordResponse>, t: Throwable?, errorResponse: RestError) {
                 loader.hideDialog()
                 // toString() gives "null" when data or message is null; then the message asks for
                 // a connection if it is gone, or says the request failed.
                 if (errorResponse.data?.message.toString() == "null") {
                     if (!connection.isConnection(this@ForgotPasswordScreen)) {
                         SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
                     } else {
                         SharedPref.message("Error",getString(R.string.str_something_went_wrong_txt))
                     }
                 } else {
                     // A server message, when present, is shown as it arrived.
                     SharedPref.message("Error",errorResponse.data?.message.toString())
                 }
             }
         })
        } else {
            loader.hideDialog()
            SharedPref.message("Success",getString(R.string.str_please_connect_to_internet_txt))
        }
    }
    private fun isvalidEmail(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
