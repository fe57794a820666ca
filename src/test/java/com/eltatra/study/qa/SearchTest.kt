/*
 * Checks the search screen: text search with paging, the no-result paths for visitors and members,
 * searching by photographed text, the home screen's camera search and searching while typing,
 * including the offline toast. DecodingMediaShadow takes the place of
 * MediaStore.Images.Media.getBitmap for every SearchTest test. It decodes the bitmap from the
 * uri's stream, so a photo passed through the crop screen reaches text recognition as a real
 * image. Photo tests grant camera access, run picture() through crop(), and hand the crop screen's
 * result back to the screen that asked for it.
 */
package com.eltatra.study.qa

import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.askQuestionScreen.activities.AskQuestionScreen
import com.eltatra.study.ui.loginScreen.activities.LoginScreen
import com.eltatra.study.ui.searchScreen.activities.SearchScreen
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The host's part of MediaStore: the picture behind a uri, decoded from its stream. */
@Implements(MediaStore.Images.Media::class)
class DecodingMediaShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * The shadow is registered for every test in this class.
 */
@Config(shadows = [DecodingMediaShadow::class])
class SearchTest : QaTest() {
    private fun SearchScreen.list() = findViewById<RecyclerView>(R.id.rv_searchQuetsion)

    @Test
    fun searchesByTextLoadsMoreAndOpensRows() {
        val sara = user("Sara")
        // Twelve questions match and one does not, so the first page holds 10 and load more brings
        // the total to 12, after which the button is hidden.
        val found = (1..12).map { question(sara, "Fractions exercise $it") }
        question(sara, "Decimals exercise")
        val search = open(SearchScreen::class.java, Constants.QUESTION to "fractions").get()
        waitFor("first page") { search.list().adapter?.itemCount == 10 }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.rl_loadMoreSearch).visibility)
        search.findViewById<View>(R.id.btn_loadMoreSearch).performClick()
        waitFor("second page") { search.list().adapter?.itemCount == 12 }
        assertEquals(View.GONE, search.findViewById<View>(R.id.rl_loadMoreSearch).visibility)
        rows(search.list())[0].performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(UserQuestionanswerScreen::class.java.name, opened.component?.className)
        // The first row is the last question created, so results come newest first.
        assertEquals(found.last().id.toString(), opened.getStringExtra(Constants.QUESTION_ID))
        rows(search.list())[0].findViewById<View>(R.id.iv_userImageSearch).performClick()
        // The profile is opened by username, which user() makes the lowercased name.
        assertEquals("sara", shadowOf(search).nextStartedActivity.getStringExtra(Constants.USERNAME))
    }

    @Test
    fun noResultOffersLoginToVisitorAndAskToMember() {
        login(null)
        val visitor = open(SearchScreen::class.java)
        // Text is entered and the search action sent, as the keyboard's search key would.
        visitor.get().findViewById<EditText>(R.id.et_search).apply { setText("zebra"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitFor("no result") { visitor.get().findViewById<View>(R.id.tv_nodataSearch).visibility == View.VISIBLE }
        visitor.pause().resume()
        // After a resume, a visitor still sees the login-or-sign-up offer under the empty result.
        assertEquals(View.VISIBLE, visitor.get().findViewById<View>(R.id.ll_loginOrSignup).visibility)
        visitor.get().findViewById<View>(R.id.btn_loginFromSearch).performClick()
        assertEquals(LoginScreen::class.java.name, shadowOf(visitor.get()).nextStartedActivity.component?.className)

        login(user("Lina"))
        val member = open(SearchScreen::class.java, Constants.QUESTION to "zebra stripes").get()
        waitFor("no result") { member.findViewById<View>(R.id.tv_nodataSearch).visibility == View.VISIBLE }
        // A logged-in member is not offered login.
        assertEquals(View.GONE, member.findViewById<View>(R.id.ll_loginOrSignup).visibility)
        member.findViewById<View>(R.id.btn_askQuestionSearch).performClick()
        val ask = follow(member, AskQuestionScreen::class.java).get()
        assertEquals("zebra stripes", ask.intent.getStringExtra(Constants.QUESTION))
        // The ask screen's editor page gets the query after the #, with its space written as %20.
        assertEquals("file:///android_asset/index.html#zebra%20stripes", shadowOf(ask.findViewById<WebView>(R.id.webEditorQuestion)).lastLoadedUrl)
    }

    @Test
    fun searchesByPhotographedText() {
        val q = question(user("Sara"), "Explain photosynthesis in plants")
        question(user("Omar"), "What is a noun?")
        val search = open(SearchScreen::class.java).get()
        search.onRequestPermissionsResult(54654, arrayOf(), intArrayOf()) // an interrupted permission dialog
        assertEquals("Permission denied", toasts().last())
        grantCamera()
        search.findViewById<View>(R.id.iv_cameraSearch).performClick()
        // imageType records which screen asked for the photo; the home screen's camera sets
        // "SearchScreen" instead.
        assertEquals("SearchScreenData", Constants.imageType)
        // peek leaves the request queued, so crop() can still take it off the queue.
        val request = shadowOf(search).peekNextStartedActivityForResult().intent
        val crop = crop(search, picture("PHOTOSYNTHESIS"))
        // The crop screen's result code and intent are delivered to the search screen as its
        // activity result.
        shadowOf(search).receiveResult(request, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The recognised text is put into the search box, and the search below then finds the one
        // matching question.
        waitFor("recognised text") { search.findViewById<EditText>(R.id.et_search).text.toString() == "PHOTOSYNTHESIS" }
        waitFor("result") { search.list().adapter?.itemCount == 1 }
        rows(search.list())[0].performClick()
        assertEquals(q.id.toString(), shadowOf(search).nextStartedActivity.getStringExtra(Constants.QUESTION_ID))
    }

    @Test
    fun homeCameraSearchesThePhotographedText() {
        val home = open(HomeScreen::class.java).get()
        grantCamera()
        home.findViewById<View>(R.id.iv_camera).performClick()
        assertEquals("SearchScreen", Constants.imageType)
        val request = shadowOf(home).peekNextStartedActivityForResult().intent
        val crop = crop(home, picture("PHOTOSYNTHESIS"))
        shadowOf(home).receiveResult(request, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The search screen is started only after recognition finishes, so the test waits until a
        // started activity is queued.
        waitFor("search screen") { shadowOf(home).peekNextStartedActivity() != null }
        val search = follow(home, SearchScreen::class.java).get()
        assertEquals("PHOTOSYNTHESIS", search.findViewById<EditText>(R.id.et_search).text.toString())
    }

    @Test
    fun typingSearchesWhenTypingStopsAndOfflineSaysSo() {
        question(user("Sara"), "Fractions exercise")
        val search = open(SearchScreen::class.java).get()
        // No search action is sent; the search runs on its own once typing stops.
        search.findViewById<EditText>(R.id.et_search).setText("fractions")
        waitFor("result") { search.list().adapter?.itemCount == 1 }
        // Clearing the active network info makes the device appear offline, so the next typed
        // search must show the connect-to-internet message.
        shadowOf(search.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        search.findViewById<EditText>(R.id.et_search).setText("decimals")
        waitFor("offline message") { toasts().lastOrNull() == search.getString(R.string.str_please_connect_to_internet_txt) }
    }
}
