/*
 * Tests three one-form screens: forgotten password, change password and change email. submit types
 * values into EditText fields, clicks the button and returns the latest toast. Checks the screen
 * makes itself toast at once and are asserted on that return value. Server replies are awaited
 * with waitFor on the toast text. Each test goes through the local checks in the order the screen
 * applies them, then one request the server refuses and one it accepts.
 */
package com.eltatra.study.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.eltatra.study.R
import com.eltatra.study.ui.changePasswordScreen.activities.ChangePasswordScreen
import com.eltatra.study.ui.editEmailScreen.activities.EditEmailScreen
import com.eltatra.study.ui.forgotPasswordScreen.activties.ForgotPasswordScreen
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PasswordEmailTest : com.eltatra.study.AppTest() {
    /**
     * The toast is read right after the click, so after a request it is still the earlier toast;
     * callers wait on server replies instead.
     */
    private fun android.app.Activity.submit(button: Int, vararg fields: Pair<Int, String>): String? {
        fields.forEach { (id, value) -> findViewById<EditText>(id).setText(value) }
        findViewById<View>(button).performClick()
        return latestToast()
    }

    @Test
    fun forgotPasswordChecksTheAddressAndShowsTheReply() {
        addUser()
        val screen = start(ForgotPasswordScreen::class.java)
        val send = { email: String -> screen.submit(R.id.btn_forgtPassword, R.id.et_fpEmail to email) }
        // A blank address counts as empty, while "sara@" passes that check and fails the format
        // check.
        assertEquals(text(R.string.str_please_enter_email_address_txt), send(" "))
        assertEquals(text(R.string.str_please_enter_valid_email_address_txt), send("sara@"))
        send("nobody@example.com")
        waitFor("unknown address") { latestToast() == "We can't find a user with that email address." }
        // The spaces around the address are trimmed before sending, as screen.email shows; the
        // screen stays open after the reset link is sent.
        send(" sara@example.com ")
        assertEquals("sara@example.com", screen.email)
        waitFor("reset link") { latestToast() == text(R.string.str_reset_link_sent_to_your_email_txt) }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun changePasswordChecksThenLoginTakesTheNewOne() {
        val sara = addUser()
        signIn(sara)
        val screen = start(ChangePasswordScreen::class.java)
        val change = { old: String, new: String, confirm: String ->
            screen.submit(R.id.btn_changePassword, R.id.et_oldPassword to old, R.id.et_newPassword to new, R.id.et_confirmPassword to confirm)
        }
        // Each step fills in one more field, so each reply names the next missing or mismatched
        // value: old, then new, then confirm, then the match.
        assertEquals(text(R.string.str_please_enter_old_password_txt), change("", "", ""))
        assertEquals(text(R.string.str_please_enter_new_password_txt), change("secret1", " ", ""))
        assertEquals(text(R.string.str_please_enter_confirm_password_txt), change("secret1", "newpass", ""))
        assertEquals(text(R.string.str_password_and_confirm_password_same_txt), change("secret1", "newpass", "newpas"))
        // A wrong old password passes the local checks and is refused only by the server.
        change("wrong", "newpass", "newpass")
        waitFor("refusal") { latestToast() == "Your old password is incorrect." }
        change("secret1", "newpass", "newpass")
        waitFor("change") { screen.isFinishing }
        assertEquals(text(R.string.str_password_changed_txt), latestToast())

        // After the change, the old password is refused. The second try retypes only the password,
        // because the username field still holds "sara".
        val login = start(LoginScreen::class.java)
        login.submit(R.id.btn_login, R.id.et_emailAddress to "sara", R.id.et_password to "secret1")
        waitFor("old password refused") { latestToast() == "These credentials do not match our records." }
        login.submit(R.id.btn_login, R.id.et_password to "newpass")
        waitFor("login") { login.isFinishing }
    }

    @Test
    fun changeEmailShowsTheOldOneChecksAndSaves() {
        val sara = addUser()
        addUser("omar")
        signIn(sara)
        // Set to false first, so the assert after saving shows that the screen set it.
        Constants.editProfileStatus = false
        val intent = Intent(RuntimeEnvironment.getApplication(), EditEmailScreen::class.java).putExtra(Constants.EMAIL, sara.email)
        val screen = start(EditEmailScreen::class.java, intent)
        assertEquals("sara@example.com", screen.findViewById<TextView>(R.id.tv_oldEmail).text.toString())
        val send = { email: String -> screen.submit(R.id.btn_submitEmail, R.id.et_newEmail to email) }
        assertEquals(text(R.string.str_please_enter_your_new_mail_txt), send(""))
        assertEquals(text(R.string.str_please_enter_valid_email_address_txt), send("sara.new"))
        // The comparison with the old address trims spaces, so the padded and the exact address
        // are both refused.
        assertEquals(text(R.string.str_old_and_new_email_not_same_txt), send(" sara@example.com "))
        assertEquals(text(R.string.str_old_and_new_email_not_same_txt), send("sara@example.com"))
        // omar's address passes the local checks but is taken, which only the server reports.
        send("omar@example.com")
        waitFor("taken") { latestToast() == "The email has already been taken." }
        send("sara.new@example.com")
        waitFor("saved") { screen.isFinishing }
        assertEquals(text(R.string.str_email_sent_for_verification_txt), latestToast())
        assertEquals("sara.new@example.com", sara.email)
        assertTrue(Constants.editProfileStatus)
        // Changing the email leaves the stored token as it was.
        assertEquals(sara.apiToken, SharedPref.getString(SharedPref.token))
    }
}
