/*
 * An activity where the user types the old, new and confirmation password, can switch masking on
 * each field, and submits them to a change-password API call. onCreate sets up the back icon,
 * title, optional banner ad and three checkbox listeners. It then wires the submit button, which
 * validates the fields and copies their text into the three string properties.
 * changePasswordService sends those properties, so they must be filled before it is called. It
 * shows a loader, checks connectivity, enqueues the request with the stored token and closes the
 * screen after a successful response.
 */
package com.eltatra.study.ui.changePasswordScreen.activities

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.changePasswordResponse.ChangePasswordResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class ChangePasswordScreen : BaseActivity() {

    /**
     * Filled only by the button handler after validation passes; they keep the text exactly as
     * typed, without trimming, and that is what the request sends.
     */
    var oldPassword = ""
    var newPassword = ""
    var confirmPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_screen)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.str_change_password_txt)
        SharedPref.setActivity(this)
        if (Constants.showAd) showBannerAdINBaseActivity()


        // Checked means masked: checking applies a PasswordTransformationMethod and unchecking
        // clears it so the text shows plainly. When the trimmed text is non-empty, the cursor is
        // then placed at the trimmed length; for "ab  " that is index 2.
        findViewById<AppCompatCheckBox>(R.id.chk_oldPassword).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.chk_oldPassword).isChecked) {

                findViewById<AppCompatEditText>(R.id.et_oldPassword).transformationMethod =
                    PasswordTransformationMethod()
            } else findViewById<AppCompatEditText>(R.id.et_oldPassword).transformationMethod = null
            if (!findViewById<AppCompatEditText>(R.id.et_oldPassword).text.toString().trim()
                    .equals("")
            )
                findViewById<AppCompatEditText>(R.id.et_oldPassword).setSelection(
                    findViewById<AppCompatEditText>(R.id.et_oldPassword).text.toString().trim()
                        .length
                )
        }
        // Same masking toggle and cursor placement as the old-password checkbox, applied to the
        // new-password field.
        findViewById<AppCompatCheckBox>(R.id.chk_newPassword).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.chk_newPassword).isChecked) {

                findViewById<AppCompatEditText>(R.id.et_newPassword).transformationMethod =
                    PasswordTransformationMethod()
            } else findViewById<AppCompatEditText>(R.id.et_newPassword).transformationMethod = null
            if (!findViewById<AppCompatEditText>(R.id.et_newPassword).text.toString().trim()
                    .equals("")
            )
                findViewById<AppCompatEditText>(R.id.et_newPassword).setSelection(
                    findViewById<AppCompatEditText>(R.id.et_newPassword).text.toString().trim()
                        .length
                )
        }
        // Same masking toggle and cursor placement, applied to the confirm-password field.
        findViewById<AppCompatCheckBox>(R.id.chk_confirmPassword).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.chk_confirmPassword).isChecked) {

                findViewById<AppCompatEditText>(R.id.et_confirmPassword).transformationMethod =
                    PasswordTransformationMethod()
            } else findViewById<AppCompatEditText>(
                R.id.et_confirmPassword
            ).transformationMethod = null
            if (!findViewById<AppCompatEditText>(R.id.et_confirmPassword).text.toString().trim()
                    .equals("")
            )
                findViewById<AppCompatEditText>(R.id.et_confirmPassword).setSelection(
                    findViewById<AppCompatEditText>(R.id.et_confirmPassword).text.toString().trim()
                        .length
                )
        }

        findViewById<AppCompatButton>(R.id.btn_changePassword).setOnClickListener {

            // Checks run in order and stop at the first failure: empty old, empty new, empty
            // confirm, then confirm equal to new. The emptiness checks trim first, so "   " counts
            // as empty. Each failure shows a message titled "Success" and focuses that field.
            if (findViewById<AppCompatEditText>(R.id.et_oldPassword).text.toString().trim()
                    .length == 0
            ) {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_enter_old_password_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_oldPassword).requestFocus()
            } else if (findViewById<AppCompatEditText>(R.id.et_newPassword).text.toString().trim()
                    .length == 0
            ) {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_enter_new_password_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_newPassword).requestFocus()
            } else if (findViewById<AppCompatEditText>(R.id.et_confirmPassword).text.toString()
                    .trim()
                    .length == 0
            ) {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_please_enter_confirm_password_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_confirmPassword).requestFocus()
            } else if (findViewById<AppCompatEditText>(R.id.et_confirmPassword).text.toString() != findViewById<AppCompatEditText>(
                    R.id.et_newPassword
                ).text.toString()
            ) {
                SharedPref.message(
                    "Success",
                    getString(R.string.str_password_and_confirm_password_same_txt)
                )

                findViewById<AppCompatEditText>(R.id.et_confirmPassword).requestFocus()
            } else {
                // These assignments must come before changePasswordService, which reads the
                // properties rather than the views.
                oldPassword =
                    findViewById<AppCompatEditText>(R.id.et_oldPassword).text.toString()
                newPassword =
                    findViewById<AppCompatEditText>(R.id.et_newPassword).text.toString()
                confirmPassword =
                    findViewById<AppCompatEditText>(R.id.et_confirmPassword).text.toString()
                changePasswordService()
            }

        }
    }

    /**
     * Runs the superclass back handling, then calls finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun changePasswordService() {
        // The loader is shown before the connectivity check, so the offline branch and both
        // callbacks each hide it.
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // Because of the safe calls, a null clientInstance or apiService leaves call null, and
            // the enqueue below then does nothing.
            val call: Call<ChangePasswordResponse>? = AppController.clientInstance?.apiService
                ?.changePasswordResponse(
                    SharedPref.getString(SharedPref.token).toString(),
                    oldPassword,
                    newPassword,
                    confirmPassword
                )
            // CustomCallback splits the outcome into onCustomResponse and onCustomFailure, each of
            // which runs on its own path below.
            call?.enqueue(object : CustomCallback<ChangePasswordResponse>() {
                override fun onCustomResponse(
                    call: Call<ChangePasswordResponse>,
                    response: Response<ChangePasswordResponse>
                ) {
                    loader.hideDialog()
                    // Only a successful response shows the confirmation and closes the screen. A
                    // response that is not successful just hides the loader and shows nothing.
                    if (response.isSuccessful) {
                        SharedPref.message(
                            "Success",
                            getString(R.string.str_password_changed_txt)
                        )

                        finish()
                    }
                }

                override fun onCustomFailure(
                    call: Call<ChangePasswordResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // Calling toString on a null message gives the text "null", so this branch
                    // covers a missing server message. The connect-to-internet message appears
                    // only if the device is offline at this point; otherwise nothing is shown.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@ChangePasswordScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )

                        }
                    } else {
                        // The server's own message is shown with the title "Error".
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }
                }
            })
        } else {
            // When the device is offline at the start, no request is made; the loader is hidden
            // and the user is asked to connect.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )

        }
    }
}
