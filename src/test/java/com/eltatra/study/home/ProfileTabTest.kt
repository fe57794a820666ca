/*
 * Drives the profile tab of HomeScreen against the in-memory backend: logging in with a username
 * or the Facebook button, then using the logged-in profile's menu, refresh and invite. Each test
 * builds users in the store, then a HomeScreen, switches to the profile tab and clicks views.
 * Results are read from toasts, views, saved preferences and the next started activity. The
 * private opens helper checks that a click starts one given screen with no extras, and it consumes
 * that started intent so later checks see only newer ones.
 */
package com.eltatra.study.home

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.eltatra.study.R
import com.eltatra.study.ui.admobScreen.activitiess.AdMobScreen
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.editEmailScreen.activities.EditEmailScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.followingScreen.activities.FollowingScreen
import com.eltatra.study.ui.forgotPasswordScreen.activties.ForgotPasswordScreen
import com.eltatra.study.ui.messageScreen.activities.MessagesListScreen
import com.eltatra.study.ui.myAnswerScreen.activities.MyAnswerScreen
import com.eltatra.study.ui.myQuestionScreen.activities.MyQuestionScreen
import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen
import com.eltatra.study.ui.settingScreen.activities.SettingScreen
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.facebook.FacebookStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The profile tab: logging in there, Facebook, the own profile and its menu. */
class ProfileTabTest : HomeTestBase() {
    @Test
    fun logsInWithUsernameRemembersItAndShowsTheProfile() {
        user("Sara", points = 120)
        val home = home()
        home.showTab(R.id.navigation_profile)
        // While logged out, the tab shows the rl_noData layout instead of profile data.
        assertEquals(View.VISIBLE, home.view<View>(R.id.rl_noData).visibility)
        opens(home, R.id.tv_forgotPAssword to ForgotPasswordScreen::class.java, R.id.tv_signUp to RegistrationScreen::class.java)
        home.view<View>(R.id.btn_login).performClick()
        // The empty username is reported first, then the empty password, and only then does a
        // request go out.
        assertEquals("Please enter email or username", latestToast())
        home.view<EditText>(R.id.et_emailAddress).setText("sara")
        home.view<View>(R.id.btn_login).performClick()
        assertEquals("Please enter password", latestToast())
        home.view<EditText>(R.id.et_password).setText("wrong")
        home.view<View>(R.id.btn_login).performClick()
        // The wrong password reaches the server, and its refusal comes back as a toast; waitFor
        // polls because the call finishes later.
        waitFor("server refusal") { latestToast() == "These credentials do not match our records." }

        // The first click on chk_password removes the transformation so the password shows as
        // plain text, and the second click restores PasswordTransformationMethod.
        home.view<View>(R.id.chk_password).performClick()
        assertNull(home.view<EditText>(R.id.et_password).transformationMethod)
        home.view<View>(R.id.chk_password).performClick()
        assertTrue(home.view<EditText>(R.id.et_password).transformationMethod is PasswordTransformationMethod)
        home.view<EditText>(R.id.et_password).setText("secret1")
        home.view<View>(R.id.chk_rememberMe).performClick()
        home.view<View>(R.id.btn_login).performClick()
        waitFor("profile") { home.view<View>(R.id.nv_profileData).visibility == View.VISIBLE }
        assertEquals("Sara", home.view<TextView>(R.id.tv_login_userName).text.toString())
        // With 120 points, the screen shows the rank "Helper" and progress 24.
        assertEquals("Helper", home.view<TextView>(R.id.tv_login_rank).text.toString())
        assertEquals("120", home.view<TextView>(R.id.tv_login_pointValue).text.toString())
        assertEquals(24, home.view<ProgressBar>(R.id.activeProgress).progress)
        assertEquals("sara", prefs().getString(SharedPref.REMEMBERUSERNAME, ""))
        // After login, the bottom navigation ends on the ask tab, not the profile tab.
        assertEquals(R.id.navigation_ask, home.view<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }

    @Test
    fun facebookSignsUpFirstAndLogsInAfter() {
        // Each call builds a new HomeScreen, taps the Facebook button on the profile tab and waits
        // until profile data shows.
        fun signIn(): HomeScreen {
            val home = home()
            home.showTab(R.id.navigation_profile)
            home.view<View>(R.id.btn_faceBookLoginFragment).performClick()
            waitFor("Facebook sign-in") { home.view<View>(R.id.nv_profileData).visibility == View.VISIBLE }
            return home
        }
        val home = signIn()
        // single fails if the first sign-in made no user with FacebookStandIn.ID or made more than
        // one.
        val fbUser = store.users.single { it.fbId == FacebookStandIn.ID }
        assertEquals(fbUser.apiToken, prefs().getString(SharedPref.token, ""))
        // A new Facebook account shows rank "Beginner" and 100 total points.
        assertEquals(listOf(FacebookStandIn.NAME, "Beginner", "100"),
            listOf(R.id.tv_login_userName, R.id.tv_login_rank, R.id.tv_totalPoints).map { home.view<TextView>(it).text.toString() })

        // Clearing the prefs drops the saved token, so the second sign-in goes through Facebook
        // again. store.users staying at 1 shows that it logged into the existing account instead
        // of signing up again.
        prefs().edit().clear().apply()
        signIn()
        assertEquals(1, store.users.size)
        assertEquals(fbUser.apiToken, prefs().getString(SharedPref.token, ""))
    }

    @Test
    fun memberMenuOffersVideoEditsEmailRefreshesAndOpensCards() {
        val sara = user("Sara", points = 3)
        login(sara)
        // Set so that the profile tab shows the dialog whose watch-video button is clicked next.
        Constants.isShowDialogOnce = true
        val home = home()
        // The name is filled from the login data before the tab switch, so the profile is loaded
        // when the tab opens.
        waitFor("profile") { home.view<TextView>(R.id.tv_login_userName).text.toString() == "Sara" }
        home.showTab(R.id.navigation_profile)
        dialogWith(R.id.btn_watchVideo)!!.findViewById<View>(R.id.btn_watchVideo).performClick()
        // nextStartedActivity removes the oldest started intent it returns, so each check consumes
        // one start.
        assertEquals(AdMobScreen::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        home.view<View>(R.id.iv_btnEditProfile).performClick()
        dialogWith(R.id.tv_editEmail)!!.findViewById<View>(R.id.tv_editEmail).performClick()
        val edit = shadowOf(home).nextStartedActivity
        assertEquals(EditEmailScreen::class.java.name, edit.component?.className)
        assertEquals("sara@example.com", edit.getStringExtra(Constants.EMAIL))

        // Points are changed straight in the store, so the 40 can only appear after the
        // pull-to-refresh asks the server again.
        sara.points = 40
        refresh(home.view(R.id.profile_refreshing))
        waitFor("refreshed points") { home.view<TextView>(R.id.tv_login_pointValue).text.toString() == "40" }

        opens(home, R.id.cv_challenges to ChallengesScreen::class.java, R.id.cv_message to MessagesListScreen::class.java,
            R.id.cv_watchVideo to AdMobScreen::class.java, R.id.cv_setting to SettingScreen::class.java,
            R.id.ll_following to FollowingScreen::class.java, R.id.ll_follower to FollowerActivity::class.java,
            R.id.ll_myAnswer to MyAnswerScreen::class.java, R.id.ll_myQuestion to MyQuestionScreen::class.java)
        // Invite wraps its text in a chooser intent, so the shared text sits inside EXTRA_INTENT.
        home.view<View>(R.id.cv_inviteFriend).performClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith("Join me on Study"))
        // null shows that no start is left over that the checks above did not consume.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun profileWithoutANextRankShows() {
        login(user("Sara", points = 120))
        // Profile data is saved in prefs with rank "Master" and 5000 points. The test only needs
        // the tab to still show the name for a rank with no next rank.
        prefs().edit().putString(SharedPref.userProfileData, """{"name":"Sara","rank":"Master","points":"5000"}""").apply()
        val home = home()
        home.showTab(R.id.navigation_profile)
        assertEquals("Sara", home.view<TextView>(R.id.tv_login_userName).text.toString())
    }

    /** Each view, clicked, starts its screen with no extras. */
    private fun opens(home: HomeScreen, vararg targets: Pair<Int, Class<*>>) = targets.forEach { (id, screen) ->
        home.view<View>(id).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, started.component?.className)
        // extras is null only when the started intent carries no extras at all.
        assertNull(started.extras)
    }
}
