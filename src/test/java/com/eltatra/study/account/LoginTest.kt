/*
 * Covers LoginScreen and the network code behind it. The tests log in by username, by email and
 * with the Facebook button. They also use the remember-me and show-password boxes and the links to
 * other screens. Each outcome is checked through the preferences and Constants that the login
 * fills. A success shows as the screen finishing, and a refusal as the latest toast carrying the
 * server's message. Two tests skip the screen: one builds Retrofit calls from
 * RestClient.apiService to inspect their requests, the other feeds error responses straight into a
 * CustomCallback.
 */
package com.eltatra.study.account

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import backend.Follow
import backend.Question
import com.eltatra.study.R
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestClient
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.forgotPasswordResponse.ForGotPasswordResponse
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.forgotPasswordScreen.activties.ForgotPasswordScreen
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.facebook.FacebookStandIn
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Response

class LoginTest : com.eltatra.study.AppTest() {
    /**
     * Fills both fields without pressing login, so tests can click the boxes or the button
     * separately.
     */
    private fun LoginScreen.type(login: String, password: String) {
        findViewById<EditText>(R.id.et_emailAddress).setText(login)
        findViewById<EditText>(R.id.et_password).setText(password)
    }

    @Test
    fun loginWithUsernameCachesTheUserAndReturns() {
        val sara = addUser()
        // Awards the 40 points that the cached profile should then show, together with the rank
        // "Beginner".
        backend.store.award(sara, 40, "answer")
        backend.store.questions += Question(backend.store.nextId(), sara.id, 1, 1, "What is 2 + 3?", null, 10, 5)
        // omar is added as a follower of sara, so he should be the only entry in
        // Constants.followerList after login.
        backend.store.follows += Follow(addUser("omar").id, sara.id)
        val screen = start(LoginScreen::class.java)
        screen.type("sara", "secret1")
        // Ticking remember me before the login makes the username end up under REMEMBERUSERNAME.
        screen.findViewById<CheckBox>(R.id.chk_rememberMe).performClick()
        screen.findViewById<View>(R.id.btn_login).performClick()
        waitFor("login") { screen.isFinishing }

        assertEquals(sara.apiToken, SharedPref.getString(SharedPref.token))
        assertEquals("sara", SharedPref.getString(SharedPref.USERNAME))
        assertEquals("40", Constants.userPoints)
        val profile = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData), UserProfileResponseData::class.java)
        assertEquals(listOf("Sara Ali", "40", "Beginner", 1), listOf(profile.name, profile.points, profile.rank, profile.questions))
        assertEquals(listOf("What is 2 + 3?"), Constants.myQuestionList.map { it.title })
        assertEquals(listOf("omar"), Constants.followerList.map { it.username })
        // The challenge entry holds the four-letter text "null", not an empty string, when the
        // user has no challenge.
        assertEquals("null", SharedPref.getString(SharedPref.userChallengeData))
        assertEquals("sara", SharedPref.getString(SharedPref.REMEMBERUSERNAME))
        // The login sends a messaging token, which the server saves on the user; the prefix shows
        // it came from this app run.
        assertTrue(sara.fcmToken.startsWith("fcm-standin-"))
    }

    @Test
    fun emptyFieldsAndWrongPasswordAreRefused() {
        addUser()
        val screen = start(LoginScreen::class.java)
        // Empty fields are refused locally in order (login name first, then password), so these
        // toasts appear without any request.
        screen.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(text(R.string.str_please_enter_email_or_username_txt), latestToast())
        screen.type("sara@example.com", "")
        screen.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(text(R.string.str_please_enter_password_txt), latestToast())
        screen.type("sara@example.com", "wrong")
        screen.findViewById<View>(R.id.btn_login).performClick()
        // A wrong password reaches the server; its message comes back as a toast, the screen stays
        // open and no token is stored.
        waitFor("server error") { latestToast() == "These credentials do not match our records." }
        assertFalse(screen.isFinishing)
        assertEquals("", SharedPref.getString(SharedPref.token))
    }

    @Test
    fun rememberMePrefillsAndPasswordCanBeShown() {
        // This screen only types and ticks the box, and never logs in; ticking alone has to store
        // both values, because the second screen reads them when it is created.
        val first = start(LoginScreen::class.java)
        first.type("sara", "secret1")
        first.findViewById<CheckBox>(R.id.chk_rememberMe).performClick()
        val screen = start(LoginScreen::class.java)
        val password = screen.findViewById<EditText>(R.id.et_password)
        assertEquals("sara", screen.findViewById<EditText>(R.id.et_emailAddress).text.toString())
        assertEquals("secret1", password.text.toString())
        assertTrue(screen.findViewById<CheckBox>(R.id.chk_rememberMe).isChecked)
        // The first click clears the transformation so the password shows; the second click
        // restores PasswordTransformationMethod.
        screen.findViewById<CheckBox>(R.id.chk_password).performClick()
        assertNull(password.transformationMethod)
        screen.findViewById<CheckBox>(R.id.chk_password).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        // Unticking remember me erases the stored password at once.
        screen.findViewById<CheckBox>(R.id.chk_rememberMe).performClick()
        assertEquals("", SharedPref.getString(SharedPref.REMEMBERPASSWORD))
        screen.findViewById<View>(R.id.tv_forgotPassword).performClick()
        next(screen, ForgotPasswordScreen::class.java)
        screen.findViewById<View>(R.id.tv_signUp).performClick()
        next(screen, RegistrationScreen::class.java)
    }

    @Test
    fun facebookSignsUpFirstThenLogsIn() {
        // No user has FacebookStandIn.ID yet, so the first click signs up and starts with 50
        // points; the second click finds that user and logs in.
        val first = start(LoginScreen::class.java)
        first.findViewById<View>(R.id.btn_faceBookLogin).performClick()
        waitFor("facebook signup") { first.isFinishing }
        // single fails unless exactly one stored user has this fbId.
        val user = backend.store.users.single { it.fbId == FacebookStandIn.ID }
        assertEquals(user.apiToken, SharedPref.getString(SharedPref.token))
        val signedUp = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData), UserProfileResponseData::class.java)
        assertEquals(listOf(FacebookStandIn.NAME, FacebookStandIn.EMAIL, "50"), listOf(signedUp.name, signedUp.email, signedUp.points))

        val second = start(LoginScreen::class.java)
        second.findViewById<View>(R.id.btn_faceBookLogin).performClick()
        waitFor("facebook login") { second.isFinishing }
        assertEquals(1, backend.store.users.size)
        val profile = Gson().fromJson(SharedPref.getString(SharedPref.userProfileData), UserProfileResponseData::class.java)
        assertEquals(listOf(FacebookStandIn.NAME, FacebookStandIn.EMAIL, "50"), listOf(profile.name, profile.email, profile.points))
    }

    @Test
    fun passwordsTravelInTheBodyNotTheUrl() {
        // Builds the calls without running them; request() gives the OkHttp request. The password
        // must appear only in the form-encoded body as password=secret1, never in the URL.
        val api = RestClient.apiService
        listOf(api.loginResponse("sara", "secret1", "", "10", "0"),
            api.registrationResponse("Sara Ali", "5551234", "sara", "secret1", "secret1", "F", "TR", ""),
            api.changePasswordResponse("token", "secret1", "secret1", "secret1")).map { it.request() }.forEach {
            assertFalse(it.url().toString().contains("secret1"))
            assertTrue(Buffer().also { b -> it.body()!!.writeTo(b) }.readUtf8().contains("password=secret1"))
        }
    }

    @Test
    fun errorRepliesThatAreNotJsonEndInTheFailureCallback() {
        val messages = mutableListOf<String?>()
        val callback = object : CustomCallback<ForGotPasswordResponse>() {
            override fun onCustomResponse(call: Call<ForGotPasswordResponse>, response: Response<ForGotPasswordResponse>) {}
            override fun onCustomFailure(call: Call<ForGotPasswordResponse>, t: Throwable?, errorResponse: RestError) {
                messages += errorResponse.data?.message
            }
        }
        val json = """{"error":true,"data":{"message":"Unauthenticated."}}"""
        // Each pair becomes an error Response handed to onResponse. Only the 401 body is JSON in
        // the app's error shape, so only its message comes through. The other four bodies (HTML,
        // plain text and empty) each reach onCustomFailure with the fixed message, which gives
        // five messages in order.
        listOf(401 to json, 404 to "<html>Not Found</html>", 403 to "Forbidden", 502 to "<html>Bad Gateway</html>", 500 to "").forEach { (code, body) ->
            callback.onResponse(RestClient.apiService.forgotPasswordResponse("x"), Response.error(code, ResponseBody.create(MediaType.parse("text/html"), body)))
        }
        // The fixed message is compared letter for letter, spelling included.
        assertEquals(listOf("Unauthenticated.") + List(4) { "Somthing went wrong Please Retry again" }, messages)
    }

    @Test
    fun clearEmptiesWhatLoginStored() {
        // signIn writes a token first, so the empty result shows that clear removed it; a missing
        // key reads as "".
        signIn(addUser())
        SharedPref.clear()
        assertEquals("", SharedPref.getString(SharedPref.token))
    }
}
