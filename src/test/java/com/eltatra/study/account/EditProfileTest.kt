/*
 * Exercises EditProfileScreen against the backend store. One test reaches the screen the way a
 * user does, from HomeScreen's profile tab through the edit dialog. The other test opens it
 * directly with a Gson-serialised UserProfileResponseData extra. Both tests check what the screen
 * shows, change fields and save. Then they read the backend User object, whose properties the
 * asserts expect to hold the saved values. The photo comes through the chooser dialog, a result
 * intent, and bytes registered with the shadow content resolver.
 */
package com.eltatra.study.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.eltatra.study.R
import com.eltatra.study.network.response.userProfileResponse.UserProfileResponseData
import com.eltatra.study.ui.editProfileScreen.activities.EditProfileScreen
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.eltatra.study.utils.Constants
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

class EditProfileTest : com.eltatra.study.AppTest() {
    /**
     * Builds the same profile extra the app passes in, from the backend user's fields; levelId is
     * passed as text, and a null level stays null.
     */
    private fun open(user: backend.User): EditProfileScreen {
        signIn(user)
        // Empties Constants.levelList, a process-wide list, so that nothing left by an earlier
        // test is shown; the later wait for three spinner entries then sees the levels the screen
        // loads itself.
        Constants.levelList = emptyList()
        val data = UserProfileResponseData().apply {
            name = user.name; username = user.username; email = user.email; gender = user.gender
            aboutMe = user.aboutMe; levelId = user.levelId?.toString(); photo = user.photo
        }
        val app = RuntimeEnvironment.getApplication()
        return start(EditProfileScreen::class.java,
            Intent(app, EditProfileScreen::class.java).putExtra(Constants.userProfileData, Gson().toJson(data)))
    }

    @Test
    fun editNameAboutGenderLevelAndPhoto() {
        val sara = addUser().apply { gender = "M"; levelId = 2; aboutMe = "I like maths" }
        signIn(sara)
        // These Constants flags live across tests, so they are reset before HomeScreen is built.
        Constants.apply { isShowVideo = false; dailyClaim = false; editProfileStatus = false }
        // Kept as the controller, not the activity, so that HomeScreen can be paused and resumed
        // after the save.
        val home = Robolectric.buildActivity(HomeScreen::class.java).setup()
        val name = { home.get().findViewById<TextView>(R.id.tv_login_userName).text.toString() }
        home.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        waitFor("profile tab") { name() == "Sara Ali" }
        home.get().findViewById<View>(R.id.iv_btnEditProfile).performClick()
        // The edit icon opens a dialog, and its tv_editAccount entry starts EditProfileScreen,
        // which next builds from the started intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_editAccount).performClick()
        val screen = next(home.get(), EditProfileScreen::class.java)
        waitFor("levels") { screen.findViewById<Spinner>(R.id.sp_level).adapter?.count == 3 }
        // The user's levelId 2 is shown as "Middle" once the levels have loaded.
        assertEquals("Middle", screen.findViewById<TextView>(R.id.tv_level).text.toString())
        assertEquals("sara", screen.findViewById<TextView>(R.id.et_epUserName).text.toString())
        assertTrue(screen.findViewById<RadioButton>(R.id.rdb_epmale).isChecked)

        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted first, so the photo chooser does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.iv_chooseProfileImage).performClick()
        // Clicks position 1 of the chooser's list; the test then expects the screen to have
        // started an activity for a result.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        // Builds a 4×4 PNG in memory and registers its bytes under a file URI in cacheDir, so
        // opening that URI yields them. receiveResult then returns the URI to the screen as the
        // reply to that pick.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(File(app.cacheDir, "face.png"))
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        screen.findViewById<EditText>(R.id.et_epName).setText("Sara Hassan")
        screen.findViewById<EditText>(R.id.et_epAboutMe).setText("Maths and physics")
        screen.findViewById<RadioButton>(R.id.rdb_epfemale).isChecked = true
        // Position 2 is the third level, which the assert below expects the server to store as
        // levelId 3.
        screen.findViewById<Spinner>(R.id.sp_level).setSelection(2)
        // One idle lets the spinner's selection callback run before the save click.
        waitFor { true }
        screen.findViewById<View>(R.id.btn_editProfile).performClick()
        waitFor("save") { screen.isFinishing }
        assertEquals(text(R.string.str_profile_edit_successfully_txt), latestToast())
        // The test checks this user object's fields as the saved state after the server handles
        // the save.
        assertEquals(listOf("Sara Hassan", "Maths and physics", "F", 3), listOf(sara.name, sara.aboutMe, sara.gender, sara.levelId))
        // The upload is stored under backend.uploadDir with the name kept in sara.photo; a
        // non-empty file shows the PNG bytes arrived.
        assertTrue(File(backend.uploadDir, sara.photo!!).length() > 0)
        // Pausing and resuming HomeScreen is what the test relies on to refresh the profile tab,
        // with the new name and a picture other than ic_user.
        home.pause().resume()
        waitFor("profile tab updated") { name() == "Sara Hassan" }
        val photo = home.get().findViewById<ImageView>(R.id.iv_profileImage)
        waitFor("profile picture") { shadowOf(photo.drawable).createdFromResId != R.drawable.ic_user }
    }

    @Test
    fun emptyFieldsAreRefusedAndTheLevelIsKept() {
        val sara = addUser().apply { levelId = 2; aboutMe = "I like maths" }
        val screen = open(sara)
        waitFor("levels") { screen.findViewById<Spinner>(R.id.sp_level).adapter?.count == 3 }
        // The checks toast at once, so the toast read right after the click belongs to this
        // attempt.
        val save = { name: String, about: String ->
            screen.findViewById<EditText>(R.id.et_epName).setText(name)
            screen.findViewById<EditText>(R.id.et_epAboutMe).setText(about)
            screen.findViewById<View>(R.id.btn_editProfile).performClick()
            latestToast()
        }
        // A name of one space is refused like an empty one.
        assertEquals(text(R.string.str_please_enter_name_txt), save(" ", "x"))
        // The username field is cleared through its TextView text, and refilled afterwards, so
        // that the next check in the order can be reached.
        screen.findViewById<TextView>(R.id.et_epUserName).text = ""
        assertEquals(text(R.string.str_please_enter_username_txt), save("Sara", "x"))
        screen.findViewById<TextView>(R.id.et_epUserName).text = "sara"
        assertEquals(text(R.string.str_please_enter_about_you_txt), save("Sara", ""))
        // This save changes no level or photo, so levelId stays 2 and photo stays null.
        save("Sara", "Still maths")
        waitFor("save") { screen.isFinishing }
        assertEquals(listOf("Still maths", 2), listOf(sara.aboutMe, sara.levelId))
        assertEquals(null, sara.photo)
    }
}
