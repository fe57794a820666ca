/*
 * Tests RegistrationScreen. One test picks a country from the searchable dialog and completes a
 * sign-up that opens HomeScreen. Another walks the order of the local checks and ends with the
 * server refusing a taken username. A third follows the links to the terms and privacy pages. fill
 * sets the five text fields in a fixed order, and signUp clicks the button and returns the latest
 * toast. Local checks toast at once, so their text is compared directly, while server outcomes are
 * awaited.
 */
package com.eltatra.study.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.registrationScreen.activities.RegistrationScreen
import com.eltatra.study.ui.settingDetailScreen.activity.SettingDetailScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RegistrationTest : com.eltatra.study.AppTest() {
    /**
     * getOrElse gives "" for positions past the given values, so a shorter array also clears
     * fields left by the previous step.
     */
    private fun RegistrationScreen.fill(vararg values: String) =
        listOf(R.id.et_rgName, R.id.et_rgMobileNo, R.id.et_rgusername, R.id.et_rgPassword, R.id.et_rgConfrimPassword)
            .forEachIndexed { i, id -> findViewById<EditText>(id).setText(values.getOrElse(i) { "" }) }

    private fun RegistrationScreen.signUp(): String? {
        findViewById<View>(R.id.btn_signUp).performClick()
        return latestToast()
    }

    @Test
    fun registerWithCountryFromTheListOpensHome() {
        val screen = start(RegistrationScreen::class.java)
        assertEquals("Turkey", screen.findViewById<TextView>(R.id.et_rgcountry).text.toString())
        screen.findViewById<View>(R.id.rl_country).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // "GERM" matches regardless of case and leaves Germany as the only row; the following idle
        // lets the filter apply before the list is read.
        dialog.findViewById<EditText>(R.id.et_countrySearch).setText("GERM")
        waitFor { true }
        val list = dialog.findViewById<RecyclerView>(R.id.rv_countryList)
        assertEquals(1, list.adapter!!.itemCount)
        // Clicking the row writes the country name into et_rgcountry.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Germany", screen.findViewById<TextView>(R.id.et_rgcountry).text.toString())

        screen.fill("Omar Said", "5551234567", "omar", "pass123", "pass123")
        screen.findViewById<RadioButton>(R.id.rdb_male).isChecked = true
        screen.findViewById<CheckBox>(R.id.chk_termCondition).isChecked = true
        screen.signUp()
        waitFor("signup") { screen.isFinishing }
        // A successful sign-up finishes the screen and starts HomeScreen.
        assertEquals(HomeScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val omar = backend.store.userByName("omar")!!
        // Germany is stored as the code "DE", and a new account starts with 50 points.
        assertEquals(listOf("Omar Said", "5551234567", "M", "DE", 50), listOf(omar.name, omar.phone, omar.gender, omar.countryCode, omar.points))
        assertEquals(omar.apiToken, SharedPref.getString(SharedPref.token))
        assertEquals("Omar Said", SharedPref.getString(SharedPref.NAME))
        assertEquals("null", SharedPref.getString(SharedPref.userChallengeData))
    }

    @Test
    fun eachCheckSpeaksInTurnThenTheServerRefusesATakenUsername() {
        addUser("omar")
        val screen = start(RegistrationScreen::class.java)
        val messages = listOf(R.string.str_please_enter_name_txt, R.string.str_please_enter_mobile_no_txt,
            R.string.str_mobile_no_must_be_greater_than_six_txt, R.string.str_please_enter_username_txt,
            R.string.str_please_enter_password_txt, R.string.str_please_enter_confirm_password_txt,
            R.string.str_password_and_confirm_password_same_txt)
        // Steps and messages pair by position. Each step adds one value and triggers the next
        // check. For example, "555123" has six digits and is refused as too short, while "5551234"
        // passes and leads to the username check.
        val steps = listOf(arrayOf(), arrayOf("Omar"), arrayOf("Omar", "555123"), arrayOf("Omar", "5551234"),
            arrayOf("Omar", "5551234", "omar"), arrayOf("Omar", "5551234", "omar", "pass123"),
            arrayOf("Omar", "5551234", "omar", "pass123", "pass124"))
        steps.zip(messages).forEach { (values, message) -> screen.fill(*values); assertEquals(text(message), screen.signUp()) }
        screen.fill("Omar", "5551234", "omar", "pass123", "pass123")
        // The country is checked after the passwords match and before the terms box, so emptying
        // the field alone brings its message.
        screen.findViewById<TextView>(R.id.et_rgcountry).text = ""
        assertEquals(text(R.string.str_please_enter_country_txt), screen.signUp())
        screen.findViewById<TextView>(R.id.et_rgcountry).text = "Turkey"
        assertEquals(text(R.string.str_please_check_term_and_condition_txt), screen.signUp())
        screen.findViewById<CheckBox>(R.id.chk_termCondition).isChecked = true
        screen.signUp()
        // The username "omar" is already in the store, so only the server refuses it, and the
        // screen stays open.
        waitFor("server refusal") { latestToast() == "The username has already been taken." }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val screen = start(RegistrationScreen::class.java)
        screen.findViewById<View>(R.id.tv_termOfUse).performClick()
        // The terms link opens SettingDetailScreen with the slug "terms-of-use", and the page then
        // loads its title and text from the server.
        val terms = next(screen, SettingDetailScreen::class.java)
        assertEquals("terms-of-use", terms.intent.getStringExtra(Constants.LINKSTRING))
        waitFor("page") { terms.findViewById<TextView>(R.id.tv_title).text == "Terms of use" }
        assertEquals("Be kind, answer honestly and do not share others' personal data.",
            terms.findViewById<TextView>(R.id.tv_settingDetailDescrption).text.toString().trim())
        screen.findViewById<View>(R.id.tv_privacyPolicy).performClick()
        // The privacy link is only checked for its slug extra; its page is not built.
        assertEquals("privacy-policy", shadowOf(screen).nextStartedActivity.getStringExtra(Constants.LINKSTRING))
    }
}
