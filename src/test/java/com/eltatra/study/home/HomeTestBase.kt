/*
 * Gives home-screen tests a shared base. Before each test, freshApp points SharedPref at a
 * throwaway activity and resets every Constants field it lists, so static state from one test does
 * not reach the next. The user and question builders add records to the backend's store, which the
 * app then reads through its server calls. A HomeScreen is built with homeController or home, and
 * the view, showTab, rows and column helpers read what it shows. The tests create their users and
 * questions before calling home().
 */
package com.eltatra.study.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.Answer
import backend.Question
import backend.User
import com.eltatra.study.AppTest
import com.eltatra.study.R
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Before
import org.robolectric.Robolectric

/** Home screen tests: users and questions made in the backend's store, the app's statics back to a fresh start. */
abstract class HomeTestBase : AppTest() {
    /**
     * A getter, not a stored value, so each read returns whatever store the backend holds at that
     * moment.
     */
    val store get() = backend.store

    @Before
    fun freshApp() {
        // SharedPref is given a plain Activity that is built but never set up, before the app or
        // any test reads preferences.
        SharedPref.setActivity(Robolectric.buildActivity(Activity::class.java).get())
        // Constants keeps list caches, paging counters and flags as static fields. Each one is put
        // back to its starting value here: pages go to 1, offsets to 0, and callOnResume and
        // isClickMyQuestion to true.
        Constants.apply {
            answeredQuestionList = emptyList(); allansweredQuestionList = emptyList(); loadMoreansweredQuestionList = emptyList()
            unAnswerList = emptyList(); allunAnswerList = emptyList(); loadMoreunAnswerList = emptyList()
            leaderBoard = emptyList(); challengesList = ArrayList(); askIsLoading = false; answerIsLoading = false
            askpage = 1; askoffsetData = 0; answerpage = 1; answeroffsetData = 0; callUnAnswerd = false
            // The two checked lists are cleared in place rather than replaced, unlike the filter
            // lists beside them.
            checkedSubjectList.clear(); checkedLevelList.clear(); filterSubjectList = emptyList(); filterLevelList = emptyList(); subjectID = ""; levelID = ""; questionType = ""
            dailyClaim = false; passBundle = false; profile = false; notification = false; isShowVideo = false
            callOnResume = true; fbLogin = false; userPoints = ""; notificationCount = 0; isClickMyQuestion = true
        }
    }

    /**
     * Opens the preferences file named by SharedPref.BRAINLY in private mode (0), so tests can
     * read and edit what the app stored.
     */
    fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0)

    fun user(name: String, points: Int = 0) = User(store.nextId(), name, name.lowercase().replace(" ", ""),
        "${name.lowercase().replace(" ", "")}@example.com", "secret1", points = points).also { store.users += it }

    /**
     * createdAt starts an hour back and adds one second per question already in the store, so
     * later-built questions are newer. The first gets now minus 3,600,000 ms and the third gets
     * now minus 3,598,000 ms.
     */
    fun question(asker: User, text: String, subjectId: Int = 1, levelId: Int = 1, answeredBy: User? = null) =
        Question(store.nextId(), asker.id, subjectId, levelId, text, null, 10, 5,
            createdAt = System.currentTimeMillis() - 3_600_000 + store.questions.size * 1000L).also { q ->
            store.questions += q
            // Only when answeredBy is given, one answer with the text "An answer" and no picture
            // is added for the new question.
            if (answeredBy != null) store.answers += Answer(store.nextId(), q.id, answeredBy.id, "An answer", null)
        }

    /**
     * setup() runs the activity through create, start and resume, so the screen is on show when it
     * returns.
     */
    fun homeController() = Robolectric.buildActivity(HomeScreen::class.java).setup()

    /**
     * Builds a new HomeScreen on each call; tests call it again to get a screen that loads afresh.
     */
    fun home(): HomeScreen = homeController().get()

    /**
     * The cast to T is unchecked, so asking for the wrong view type only fails where the result is
     * used.
     */
    fun <T : View> HomeScreen.view(id: Int): T = findViewById(id)

    fun HomeScreen.showTab(item: Int) {
        // Setting selectedItemId acts like tapping the tab, so the screen's own item-selected
        // listener runs.
        view<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view).selectedItemId = item
        waitFor { true }
    }

    /** The shown dialog that holds view [id]. */
    fun dialogWith(id: Int): android.app.Dialog? =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Drags the scroll view down until the end of its content meets its bottom edge. */
    fun NestedScrollView.scrollToEnd() {
        waitFor { true }
        scrollTo(0, 0)
        // Scrolls to the child's height minus the view's own height: with 2000 px of content in an
        // 800 px view, it ends at 1200. It resets to 0 first, so this second scrollTo always moves
        // from the top.
        scrollTo(0, getChildAt(0).measuredHeight - measuredHeight)
    }

    /** The texts of the rows a list shows. */
    fun rows(list: RecyclerView): List<String> =
        (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) }

    /** The text of view [id] in each row a list shows. */
    fun column(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
