package com.eltatra.study.social

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Answer
import backend.Question
import backend.User
import com.eltatra.study.AppTest
import com.eltatra.study.R
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** People, lists and books: shared set-up through the backend's store and the app's own prefs. */
abstract class SocialTest : AppTest() {
    val store get() = backend.store

    /** The app keeps its lists in process-wide statics (read through SharedPref); each test starts from none. */
    @Before
    fun clearLists() {
        SharedPref.setActivity(Robolectric.buildActivity(Activity::class.java).create().get())
        Constants.followerList = emptyList(); Constants.followingList = ArrayList(); Constants.notificationList = emptyList()
        Constants.messageUserList = emptyList(); Constants.myQuestionList = emptyList(); Constants.myAnswerList = emptyList()
    }

    fun user(name: String, username: String = name.lowercase()) =
        User(store.nextId(), name, username, "$username@example.com", "secret1").also { store.users += it }

    fun question(by: User, text: String, subjectId: Int = 1) =
        Question(store.nextId(), by.id, subjectId, 1, text, null, 10, 5).also { store.questions += it }

    fun answer(by: User, q: Question, text: String) =
        Answer(store.nextId(), q.id, by.id, text, null).also { store.answers += it }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Lays the list out and returns row [i]. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 20000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The texts of every row, each row's texts joined by " | ". */
    fun RecyclerView.rows(): List<String> = (0 until (adapter?.itemCount ?: 0)).map { i ->
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (c in 0 until v.childCount) walk(v.getChildAt(c))
        }
        walk(row(i))
        texts.joinToString(" | ")
    }

    /** Presses OK on the confirmation dialog and returns the text it asked. */
    fun confirm(): String {
        val d = ShadowDialog.getLatestDialog()
        val asked = d.findViewById<TextView>(R.id.tv_alretMessage).text.toString() + " " + d.findViewById<TextView>(R.id.tv_alertUserName).text
        d.findViewById<View>(R.id.btn_alertOk).performClick()
        return asked
    }
}
