/*
 * Drives the settings screens under Robolectric against an in-process backend and checks what each
 * action leaves behind in shared preferences, in the backend store and in the intents the activity
 * recorded. Each test starts an activity, acts through its views, then waits on a condition,
 * because replies arrive asynchronously. The notification test spans two screen instances and a
 * backend notify call, so its steps must keep their order for the saved and cached switch values
 * to line up.
 */
package com.eltatra.study.account

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Store
import com.eltatra.study.R
import com.eltatra.study.network.response.faqResponse.FAQResponse
import com.eltatra.study.network.response.faqResponse.FAQResponseData
import com.eltatra.study.ui.faqDetailScreen.activities.FAQDetailScreen
import com.eltatra.study.ui.faqScreen.activites.FAQScreen
import com.eltatra.study.ui.noficationSettingScreen.activities.NotificationSettingScreen
import com.eltatra.study.ui.settingDetailScreen.activity.SettingDetailScreen
import com.eltatra.study.ui.settingScreen.activities.SettingScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : com.eltatra.study.AppTest() {
    /**
     * RecyclerView binds holders only for positions on screen, so the row is scrolled into view
     * and waited for before it is read; an unbound position would give null and the non-null
     * assertion would throw.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitFor("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun logOutClearsTheUserAndLeavesAVisitor() {
        val sara = addUser()
        signIn(sara)
        val screen = start(SettingScreen::class.java)
        // Profile data and a badge count are planted before logout so the checks below prove that
        // logout clears them, not that they were never set.
        SharedPref.setString(SharedPref.userProfileData, "{}")
        SharedPref.setInt(SharedPref.notificationCount, 3)
        screen.findViewById<View>(R.id.ll_settiongLogout).performClick()
        assertTrue(screen.isFinishing)
        listOf(SharedPref.token, SharedPref.user_id, SharedPref.USERNAME, SharedPref.userProfileData, SharedPref.userChallengeData)
            .forEach { assertEquals(it, "", SharedPref.getString(it)) }
        assertEquals(0, SharedPref.getInt(SharedPref.notificationCount))
        assertTrue(Constants.isClickMyQuestion)
    }

    @Test
    fun everyRowOpensItsScreenOrLink() {
        val screen = start(SettingScreen::class.java)
        // Clicks a row by view id and returns the next intent the activity recorded; each call
        // consumes one queued intent, so the rows can be checked one after another.
        val opened = { row: Int -> screen.findViewById<View>(row).performClick(); shadowOf(screen).nextStartedActivity }
        assertEquals("market://details?id=com.eltatra.study", opened(R.id.ll_rateAppSetting).dataString)
        assertTrue(opened(R.id.ll_contactUsSetting).dataString!!.startsWith("https://api.whatsapp.com/send?phone="))
        assertEquals(FAQScreen::class.java.name, opened(R.id.ll_fabSetting).component!!.className)
        assertEquals(NotificationSettingScreen::class.java.name, opened(R.id.ll_notificationSetting).component!!.className)
        // These four rows open the same detail screen and differ only by the slug passed under
        // LINKSTRING.
        val pages = mapOf(R.id.ll_aboutUs to "about-us", R.id.ll_privacyPolicy to "privacy-policy",
            R.id.ll_termofuse to "terms-of-use", R.id.ll_earnPoints to "how-do-i-earn-points")
        pages.forEach { (row, slug) -> assertEquals(slug, opened(row).getStringExtra(Constants.LINKSTRING)) }

        // The click is repeated to build the detail activity itself and wait for its fetched
        // title, which the intent check above cannot show.
        screen.findViewById<View>(R.id.ll_earnPoints).performClick()
        val page = next(screen, SettingDetailScreen::class.java)
        waitFor("page") { page.findViewById<TextView>(R.id.tv_title).text == "How do I earn points?" }
        assertEquals("Each answer earns the points the question offers; a best answer earns more.",
            page.findViewById<TextView>(R.id.tv_settingDetailDescrption).text.toString().trim())
    }

    @Test
    fun notificationSwitchesComeFromTheServerAndBackSavesThem() {
        // Sara's vote setting is off on the server before the screen loads, so the vote row must
        // come up unchecked.
        val sara = addUser().apply { settings["vote"] = "0" }
        val omar = addUser("omar")
        signIn(sara)
        val screen = start(NotificationSettingScreen::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_notificationSetting)
        // Waiting for all twelve switches means the server reply has been bound.
        waitFor("switches") { list.adapter?.itemCount == 12 }
        assertEquals(text(R.string.str_vote_txt), list.row(3).findViewById<TextView>(R.id.tv_notificationTitle).text)
        assertEquals(false, list.row(3).findViewById<Switch>(R.id.sw_indicator).isChecked)
        // Row 10 is the follower switch, as the saved values below show; it starts on and one
        // click turns it off.
        list.row(10).findViewById<Switch>(R.id.sw_indicator).performClick()
        // The settings are sent when the back icon closes the screen, so the store is checked only
        // after it finishes.
        screen.findViewById<View>(R.id.iv_back).performClick()
        waitFor("save") { screen.isFinishing }
        assertEquals("0", sara.settings["follower"])
        assertTrue(SharedPref.getString(SharedPref.notificationSettingData)!!.contains("\"follower\":\"N\""))

        // With follower notices off, the store is expected to drop the follow notice and keep the
        // comment one.
        backend.store.notify(sara.id, Store.TYPE_FOLLOWER, omar.id, omar.id, "Omar follows you")
        backend.store.notify(sara.id, Store.TYPE_COMMENT, 1, omar.id, "Omar commented")
        assertEquals(listOf("Omar commented"), backend.store.notifications.filter { it.userId == sara.id }.map { it.text })

        // A second screen reads the switch from the cached preference, and leaving it unchanged
        // must keep the server value at "0".
        val again = start(NotificationSettingScreen::class.java)
        val cached = again.findViewById<RecyclerView>(R.id.rv_notificationSetting)
        assertEquals(false, cached.row(10).findViewById<Switch>(R.id.sw_indicator).isChecked)
        again.onBackPressed()
        assertEquals("0", sara.settings["follower"])
    }

    @Test
    fun faqListFromCacheOrServerAndADetail() {
        // A cached list with one item is written first, so the first row comes from the cache
        // before any network reply.
        SharedPref.setString(SharedPref.faqList, Gson().toJson(FAQResponse().apply {
            data = listOf(FAQResponseData().apply { id = 9; title = "Old question" })
        }), org.robolectric.RuntimeEnvironment.getApplication())
        val screen = start(FAQScreen::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_faq)
        assertEquals("Old question", list.row(0).findViewById<TextView>(R.id.tv_faqTitle).text)
        // The refresh replaces the cached item with the server's three; row 1 then holds id 2,
        // which travels to the detail screen.
        screen.findViewById<SwipeRefreshLayout>(R.id.rf_swipeRefreshFAQ).pull()
        waitFor("faqs") { list.adapter?.itemCount == 3 }
        assertEquals("How do I earn points?", list.row(1).findViewById<TextView>(R.id.tv_faqTitle).text)
        list.row(1).performClick()
        val detail = next(screen, FAQDetailScreen::class.java)
        assertEquals(2, detail.intent.getIntExtra(Constants.FAQID, 0))
        waitFor("detail") { detail.findViewById<TextView>(R.id.tv_faqDtailTitle).text == "How do I earn points?" }
        assertEquals("Answer questions, get your answer chosen as the best, claim your daily reward or watch a video.",
            detail.findViewById<TextView>(R.id.tv_faqDetailDescription).text)
        assertEquals("2024-01-11 09:00:00", detail.findViewById<TextView>(R.id.tv_faqDetailDate).text)
        // The refreshed list is written back to the cache, so a title that only the server has
        // appears in the stored string.
        assertTrue(SharedPref.getString(SharedPref.faqList)!!.contains("Can I edit my answer?"))
    }
}
