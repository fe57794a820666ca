/*
 * Base class for the question-and-answer tests: it seeds the backend store and drives the app's
 * screens through Robolectric. Before each test it points SharedPref at a throwaway activity and
 * clears the static Constants flags the screens use to signal one another. After each test it
 * idles the main looper 15 times, 20 ms apart, so replies still in flight land in the test that
 * caused them. The helpers build users, questions and answers with ids from store.nextId, open or
 * follow activities with their controllers kept, read toasts and list rows, feed editor HTML, draw
 * a PNG, run the crop screen and grant camera permissions.
 */
package com.eltatra.study.qa

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.eltatra.study.R
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import backend.Answer
import backend.Question
import backend.User
import com.eltatra.study.AppTest
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** People, questions and answers made in the backend's store, and the app's screens over them. */
abstract class QaTest : AppTest() {
    /**
     * A getter, so backend.store is read anew on every use.
     */
    val store get() = backend.store

    @Before
    fun cleanFlags() {
        SharedPref.activity = Robolectric.buildActivity(Activity::class.java).get() // Constants reads a preference when first used
        // These flags are static and outlive a test, so they are cleared before each one;
        // otherwise a value left by an earlier test could make a later assertion pass.
        Constants.isEditAnswer = false; Constants.isEditQuestion = false; Constants.submitAnswer = false
        Constants.sendCommentThanksAnswer = false; Constants.isMyQuestion = false; Constants.isMyAnswer = false
        Constants.answerListChange = false; Constants.unAnswerListChange = false; Constants.pathValue = ""
    }

    /** Lets replies still on their way reach this test's screens rather than the next test's. */
    @After
    fun settle() = repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * The username is the lowercased name, so "Sara" gives "sara", the value SearchTest expects;
     * each user has 100 points unless told otherwise.
     */
    fun user(name: String, points: Int = 100) =
        User(store.nextId(), name, name.lowercase(), "${name.lowercase()}@example.com", "secret1", points = points)
            .also { store.users += it }

    /**
     * The 10 and 5 are shown on the question screen as the question's and the answer's points, and
     * their sum, 15, as the question's total.
     */
    fun question(asker: User, text: String, subjectId: Int = 1, picture: String? = null) =
        Question(store.nextId(), asker.id, subjectId, 1, text, picture, 10, 5).also { store.questions += it }

    fun answer(q: Question, by: User, text: String) = Answer(store.nextId(), q.id, by.id, text, null).also { store.answers += it }

    /**
     * The extras go through bundleOf, so values of any supported type can be passed; setup takes
     * the activity through create, start and resume.
     */
    fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtras(bundleOf(*extras))).setup()

    /**
     * Each toast's view is walked depth-first and the text of every TextView is joined with
     * spaces; a toast without a view gives an empty string.
     */
    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { t ->
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        t.view?.let { walk(it) }
        texts.joinToString(" ")
    }

    fun rows(rv: RecyclerView): List<View> {
        // Measuring 480 wide and at most 4000 tall, then laying out, makes the RecyclerView bind
        // its holders; without this no rows would exist to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 480, 4000)
        // Positions with no bound holder, such as ones below the 4000-pixel area, are dropped
        // rather than returned as null.
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    fun texts(v: View): List<String> = visibleTexts(v)

    /** Builds the activity [from] started, keeping its controller for pause and resume. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity takes the intent off Robolectric's queue, so a second follow from
        // the same screen sees the next started activity.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** What the editor page does as the user types: it hands its HTML to the app through Android.sendData. */
    fun typeIn(editor: WebView, html: String) {
        val bridge = shadowOf(editor).getJavascriptInterface("Android")
        // The bridge's class is not known to the test, so sendData is looked up and called by
        // reflection.
        bridge.javaClass.getMethod("sendData", String::class.java).invoke(bridge, html)
    }

    /** A PNG showing [text] in large black letters, as the camera or gallery would hand it over. */
    fun picture(text: String = "PHOTO"): File {
        // A 420 x 120 white image with 40-point bold black text drawn at (16, 78), large enough
        // for the search tests' text recognition to read.
        val image = BufferedImage(420, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 420, 120)
            color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.BOLD, 40)
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            drawString(text, 16, 78); dispose()
        }
        // The PNG goes to a temporary file so its path or file uri can be handed to the app.
        return File.createTempFile("photo", ".png").also { ImageIO.write(image, "png", it) }
    }

    /** Takes [photo] through the crop screen that [from] opened (gallery pick, then confirm). */
    fun crop(from: Activity, photo: File): CropImageActivity {
        val request = shadowOf(from).nextStartedActivityForResult
        // The request code must be the crop screen's; otherwise the started intent was meant for
        // something else.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request.intent).setup().get()
        val pick = shadowOf(crop).nextStartedActivityForResult
        // The crop screen's own gallery request is answered with the photo's file uri and
        // RESULT_OK.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        crop.findViewById<View>(R.id.btn_cropDone).performClick()
        // Pressing done must close the crop screen; its result code and intent are left for the
        // caller to pass back.
        assertTrue(crop.isFinishing)
        return crop
    }

    /**
     * The permissions are granted to the application as a whole, so every screen opened afterwards
     * sees them.
     */
    fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
