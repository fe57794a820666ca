package com.eltatra.study.account

import android.app.Activity
import backend.User
import com.eltatra.study.AppTest
import com.eltatra.study.utils.SharedPref
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A user in the backend replacement's store. */
fun AppTest.addUser(username: String = "sara", password: String = "secret1", email: String = "$username@example.com") =
    User(backend.store.nextId(), username.replaceFirstChar { it.uppercase() } + " Ali", username, email, password)
        .also { backend.store.users += it }

/** An activity for SharedPref (and Constants, which reads it when first used), as the screen before would be. */
fun host() = SharedPref.setActivity(Robolectric.buildActivity(Activity::class.java).get())

/** Logs [user] in the way the login screens do: token, id and names in SharedPref. */
fun AppTest.signIn(user: User) {
    host()
    login(user)
}

fun text(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

/** Pulls to refresh, as a swipe down on the list does. */
fun androidx.swiperefreshlayout.widget.SwipeRefreshLayout.pull() =
    (javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(this)
        as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
