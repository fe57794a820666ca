/*
 * Builds the settings menu, with onCreate attaching one action to each row. Four rows open
 * SettingDetailScreen, each passing a different page slug under Constants.LINKSTRING. Two rows
 * open the FAQ and notification settings screens, and two hand off to outside apps through
 * ACTION_VIEW intents. The logout row signs out of the Facebook login, overwrites the stored user
 * fields, token and cached lists in SharedPref, and then closes the screen. The only state these
 * actions share is SharedPref and the Constants flags.
 */
package com.eltatra.study.ui.settingScreen.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.eltatra.study.R
import com.eltatra.study.ui.faqScreen.activites.FAQScreen
import com.eltatra.study.ui.noficationSettingScreen.activities.NotificationSettingScreen
import com.eltatra.study.ui.settingDetailScreen.activity.SettingDetailScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_setting_screen.*
import java.io.IOException

class SettingScreen : AppCompatActivity() {

    var connection = CheckInternetConnection()
    var loader = LoaderDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_screen)

        iv_back.setOnClickListener {
            finish()
        }

        SharedPref.setActivity(this@SettingScreen)
        tv_title.text = getString(R.string.str_settings_txt)


        // Logout overwrites each key with an empty string, false or zero instead of removing it,
        // so later readers of these keys get blank values. Constants.clickMyQuestion is set to
        // true as part of the same reset.
        ll_settiongLogout.setOnClickListener {
            LoginManager.getInstance().logOut()
            SharedPref.setString(SharedPref.user_id, "")
            SharedPref.setString(SharedPref.USERNAME, "")
            SharedPref.setString(SharedPref.NAME, "")
            Constants.clickMyQuestion = true
            SharedPref.setString(SharedPref.token, "")


            SharedPref.setString(SharedPref.userProfileData, "")
            SharedPref.setString(SharedPref.notificationSettingData, "")
            SharedPref.setString(SharedPref.myAnswerData, "")
            SharedPref.setString(SharedPref.myQuestionData, "")
            SharedPref.setString(SharedPref.userFollowingData, "")
            SharedPref.setString(SharedPref.userFollowerData, "")
            SharedPref.setString(SharedPref.notificationData, "")
            SharedPref.setInt(SharedPref.notificationCount, 0)
            SharedPref.setString(SharedPref.userChallengeData,"")
            SharedPref.setString(SharedPref.youtubeLinks,"")
            SharedPref.setBoolean(SharedPref.showYouTubeViewDialog,false)
            SharedPref.setString(SharedPref.messageUserList,"")


            // finish only closes this screen and starts nothing new, so the user returns to
            // whichever activity launched settings.
            finish()
        }

        ll_rateAppSetting.setOnClickListener {
            rateapp()
        }

        ll_contactUsSetting.setOnClickListener {
            sendWhatsApp()
        }

        ll_fabSetting.setOnClickListener {
            startActivity(
                Intent(
                    this@SettingScreen,
                    FAQScreen::class.java
                )
            )
        }

        ll_notificationSetting.setOnClickListener {
            startActivity(
                Intent(
                    this@SettingScreen,
                    NotificationSettingScreen::class.java
                )
            )
        }

        ll_aboutUs.setOnClickListener {
            var intent1 = Intent(this@SettingScreen, SettingDetailScreen::class.java)
            // The slug is the only difference between these four rows; SettingDetailScreen adds
            // "pages/" in front of it, so "about-us" requests "pages/about-us".
            var b = bundleOf(Constants.LINKSTRING to "about-us")
            intent1.putExtras(b)
            startActivity(intent1)
        }

        ll_privacyPolicy.setOnClickListener {
            var intent1 = Intent(this@SettingScreen, SettingDetailScreen::class.java)
            var b = bundleOf(Constants.LINKSTRING to "privacy-policy")
            intent1.putExtras(b)
            startActivity(intent1)
        }

        ll_termofuse.setOnClickListener {
            var intent1 = Intent(this@SettingScreen, SettingDetailScreen::class.java)
            var b = bundleOf(Constants.LINKSTRING to "terms-of-use")
            intent1.putExtras(b)
            startActivity(intent1)
        }

        ll_earnPoints.setOnClickListener {
            var intent1 = Intent(this@SettingScreen, SettingDetailScreen::class.java)
            var b = bundleOf(Constants.LINKSTRING to "how-do-i-earn-points")
            intent1.putExtras(b)
            startActivity(intent1)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Runs on a new thread because deleteInstanceId is a blocking call that can throw IOException.
     * The success listener is tied to this activity, so it runs on the main thread and is dropped
     * once the activity stops. On success it hides the loader, stores the new token in
     * Constants.fcm_token and closes the screen. Only IOException is caught; it is printed and the
     * thread ends.
     */
    fun resetInstanceId() {
        val t = Thread {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
                FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener(this@SettingScreen, object :
                        OnSuccessListener<InstanceIdResult> {
                        override fun onSuccess(instanceIdResult: InstanceIdResult) {
                            loader.hideDialog()
                            Constants.fcm_token = instanceIdResult.token
                            finish()
                        }
                    })
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        t.start()
    }

    /**
     * Tries the market: scheme first, which opens the store app. If no activity can handle it,
     * startActivity throws and the catch opens the same listing over http in a browser. Both links
     * use this app's package name as the id.
     */
    private fun rateapp() {
        try {
            val uri = Uri.parse("market://details?id=" + this@SettingScreen.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            val uri =
                Uri.parse("http://play.google.com/store/apps/details?id=" + this@SettingScreen.packageName)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Opens a fixed send link with ACTION_VIEW and lets the system choose which app or browser
     * handles it. String.format gets no arguments here, so the text passes through unchanged.
     */
    private fun sendWhatsApp() {
        val sendIntent = Intent(Intent.ACTION_VIEW)
        val uri = String.format(
            "https://api.whatsapp.com/send?phone=15550100000&text=&source=&data="
        )
        sendIntent.data = Uri.parse(uri)
        startActivity(sendIntent)
    }

    /**
     * uri is passed to getPackageInfo as a package name. The call succeeds only for an installed
     * package and throws NameNotFoundException otherwise, so the result is true exactly when that
     * package is present.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed = false
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }

}
