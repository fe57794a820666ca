package com.eltatra.study

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import backend.User
import com.eltatra.study.utils.SharedPref
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowToast

/** Runs tests in the Android host; the backend replacement stays outside it, like a real server. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("backend")
            .build()
}

@RunWith(AppTestRunner::class)
abstract class AppTest {
    /** README's start runs against a backend replacement started on its own (-Dexternal.backend=true). */
    val external = System.getProperty("external.backend") == "true"
    val backend: Backend get() = Backend.shared

    @Before
    fun cleanStore() {
        if (!external) backend.store.reset()
    }

    /** Lets the main looper run posted work (server replies among it) until [done] holds. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Logs [u] in as the app's login leaves it (token, id and names in its preferences); null logs out. */
    fun login(u: User?) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPref.BRAINLY, 0).edit()
            .putString(SharedPref.token, u?.apiToken ?: "").putString(SharedPref.user_id, u?.id?.toString() ?: "")
            .putString(SharedPref.USERNAME, u?.username ?: "").putString(SharedPref.NAME, u?.name ?: "").commit()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
            .setup().get()

    /** Builds the activity that [from] started, as the host would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        if (intent.component?.className != type.name) throw AssertionError("started ${intent.component?.className}")
        return start(type, intent)
    }

    /** The text of the latest toast, the app's custom toast views included. */
    fun latestToast(): String? {
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()?.toString()
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return texts.joinToString(" ")
    }

    /** The texts the user can see on the screen, in layout order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }
}

/** Runs [step] with the device off line, then brings it back. */
fun <T> offline(step: () -> T): T {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val net = cm.activeNetworkInfo
    shadowOf(cm).setActiveNetworkInfo(null)
    return step().also { shadowOf(cm).setActiveNetworkInfo(net) }
}
