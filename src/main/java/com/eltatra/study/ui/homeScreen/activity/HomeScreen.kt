/*
 * Serves as the app's main screen: a bottom bar switches among four tab fragments, a top bar
 * offers search, camera-to-text search and a notification badge, and dialogs show a daily-claim
 * reward or a random video. onCreate builds the tabs, wires the bar and buttons, then handles deep
 * links by setting the bar's selected item, which runs the same listener a tap does. State is
 * shared through SharedPref and the global flags in Constants, such as callOnResume, dailyClaim
 * and notification, which other screens set and this one reads and clears. onResume registers the
 * "MyData" receiver that refreshes the badge and onPause unregisters it.
 */
package com.eltatra.study.ui.homeScreen.activity

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.dailyClaimRewardVideoResponse.DailyClaimRewardVideoResponse
import com.eltatra.study.network.response.youTubeVideoResponse.YouTubeVideoResponse
import com.eltatra.study.ui.baseActivity.BaseActivity
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.homeScreen.fragment.answer.AnswerFragment
import com.eltatra.study.ui.homeScreen.fragment.ask.AskFragment
import com.eltatra.study.ui.homeScreen.fragment.bookSolution.BookSolutionFragment
import com.eltatra.study.ui.homeScreen.fragment.profile.ProfileFragment
import com.eltatra.study.ui.notificationScreen.activities.NotificationScreen
import com.eltatra.study.ui.searchScreen.activities.SearchScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.AdCircleProgress
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import com.eltatra.study.utils.cropImageClass.CropImage
import com.eltatra.study.utils.cropImageClass.CropImageView

import java.util.Timer
import java.util.TimerTask

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_home_screen.*

import retrofit2.Call
import retrofit2.Response

class HomeScreen : BaseActivity() {

    companion object {
        /**
         * One reference shared by every HomeScreen instance; each onCreate overwrites it with that
         * instance's bar.
         */
        var navView: BottomNavigationView? = null
    }

    /**
     * The tab fragment currently shown; each branch of the bar listener hides it, shows the chosen
     * tab and then moves this pointer.
     */
    var active: Fragment? = null
    /**
     * Request code for the camera and storage permission request; onRequestPermissionsResult
     * matches on it to resume the crop launch.
     */
    private val REQUEST_GALLERY_CAMERA: Int = 54654
    var path = ""
    /**
     * Fresh instances are built with the activity, but on recreation onCreate swaps them for the
     * ones the fragment manager restored, found by tag.
     */
    var askFragment = AskFragment()
    var answerFragment = AnswerFragment()
    var profileFragment = ProfileFragment()
    var bookSolutionFragment = BookSolutionFragment()

    /**
     * Id from a tapped notification's NOTIFICATIONID extra; empty when the screen was not opened
     * from one.
     */
    var notificationIdForService = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen)
        // Points SharedPref at this activity before any SharedPref call below; onResume repeats it
        // so it follows whichever screen is in front.
        SharedPref.setActivity(this)
        getSubjects()
        getLevels()
        registerFCMtoken()

        //for notification Count
        if (SharedPref.getInt(SharedPref.notificationCount) == 0) {
            // The badge is shown only for a positive stored count, and the count is copied into
            // Constants so other code reads the same number.
            rl_notificationCount!!.visibility = View.GONE
        } else {
            rl_notificationCount!!.visibility = View.VISIBLE
            Constants.notificationCount = SharedPref.getInt(SharedPref.notificationCount)
            tv_notificationCount.text = Constants.notificationCount.toString()
        }
        // All four tabs are added once and then switched with hide/show, so each keeps its state.
        // active always points at the visible one and must never be null once the listener runs.
        // A recreated screen gets its four tabs back from the saved state, as they were shown.
        active = askFragment
        // On first creation all four tabs are added in separate transactions, and only the ask tab
        // is left visible, matching active above.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, askFragment, "AskFragment").commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, profileFragment, "ProfileFragment").hide(profileFragment)
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, answerFragment, "AnswerFragment").hide(answerFragment)
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, bookSolutionFragment, "BookSolutionFragment")
                .hide(bookSolutionFragment)
                .commit()
        } else {
            // The tags given to add() in the branch above are the only way to get the restored
            // instances back; the casts fail if a tag is missing.
            askFragment = supportFragmentManager.findFragmentByTag("AskFragment") as AskFragment
            profileFragment = supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
            answerFragment = supportFragmentManager.findFragmentByTag("AnswerFragment") as AnswerFragment
            bookSolutionFragment = supportFragmentManager.findFragmentByTag("BookSolutionFragment") as BookSolutionFragment
            // The first visible tab in list order becomes active; for example, if the profile tab
            // was showing before recreation, active becomes profileFragment.
            active = listOf(askFragment, profileFragment, answerFragment, bookSolutionFragment).first { !it.isHidden }
        }
        navView = findViewById(R.id.nav_view)
        navView?.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            // Each branch does nothing when the chosen tab is already active, so reselecting a tab
            // neither reruns a transaction nor refreshes it.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.navigation_answer -> {
                        if (active != answerFragment) {
                            rl_search.visibility = View.VISIBLE
                            // The search bar is shown for the answer and ask tabs and hidden for
                            // the book and profile tabs.
                            supportFragmentManager.beginTransaction().hide(active!!)
                                .show(answerFragment).commit()
                            // hide() and show() do not rerun fragment lifecycle callbacks, so
                            // onResume is called directly to let the tab refresh when it
                            // reappears.
                            answerFragment.onResume()
                            active = answerFragment
                        }
                        true
                    }
                    R.id.navigation_book -> {
                        if (active != bookSolutionFragment) {
                            rl_search.visibility = View.GONE
                            supportFragmentManager.beginTransaction().hide(active!!)
                                .show(bookSolutionFragment).commit()
                            active = bookSolutionFragment
                        }
                        true
                    }
                    R.id.navigation_ask -> {
                        if (active != askFragment) {
                            rl_search.visibility = View.VISIBLE
                            supportFragmentManager.beginTransaction().hide(active!!)
                                .show(askFragment).commit()
                            askFragment.onResume()
                            active = askFragment
                        }
                        true
                    }
                    R.id.navigation_profile -> {
                        if (active != profileFragment) {
                            rl_search.visibility = View.GONE
                            supportFragmentManager.beginTransaction()
                                .hide(active!!)
                                .show(profileFragment).commit()
                            // Switching to the profile tab raises Constants.showVideo whenever
                            // Constants.isShowDialogOnce is set.
                            if (Constants.isShowDialogOnce) {
                                Constants.showVideo = true
                            }
                            // callOnResume false means the switch came from code that opens the
                            // profile tab before it is ready, as in the notification path; that
                            // one call skips the manual onResume and the flag is restored to true
                            // for later taps.
                            if (Constants.callOnResume) {
                                profileFragment.onResume()
                            } else {
                                Constants.callOnResume = true
                            }
                            active = profileFragment
                        }
                        true
                    }
                }
                // The value of the when block is dropped; the listener always returns true, so the
                // bar marks any tapped item as selected, including ids not handled above.
                return true
            }
        })
        // The video dialog opens only when the user has not ticked its opt-out box and stored
        // links exist that are neither empty nor the text "null".
        if (!SharedPref.getBoolean(SharedPref.showYouTubeViewDialog) && SharedPref.getString(
                SharedPref.youtubeLinks
            ) != ""
            && SharedPref.getString(SharedPref.youtubeLinks) != "null"
        ) {
            videoAlertDialog()
        }
        // A stored token marks a signed-in user: the bell is fully opaque and notifications are
        // fetched; without one the bell is dimmed to half opacity and its click handler below does
        // nothing.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            rl_notification.alpha = 1f
            notificationServiceInBaseActivity()
        } else {
            rl_notification.alpha = 0.5f
        }
        // A tapped points or rank notification carries its id and opens the profile tab. As in
        // getBundle, callOnResume is cleared first, since the fragment is not attached yet.
        if (intent.hasExtra(Constants.NOTIFICATIONID)) {
            Constants.callOnResume = false
            // Setting selectedItemId runs the bar listener above just as a tap would, so the
            // profile tab is shown here.
            nav_view.selectedItemId = R.id.navigation_profile
            val bundle = intent.extras
            // bundle is non-null here because hasExtra just found the key; an empty id skips the
            // read call.
            notificationIdForService = bundle!!.getString(Constants.NOTIFICATIONID, "")
            if (notificationIdForService != "") {
                readNotification(notificationIdForService)
            }
        }

        // Both branches start the same cropper; the permission check applies only from API 22 up,
        // and below that the cropper starts at once.
        iv_camera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(
                            this@HomeScreen,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                            this@HomeScreen,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Constants.imageType = "SearchScreen"
                        CropImage.activity(null)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(this@HomeScreen)
                    } else {
                        // Both permissions are asked for together; the outcome arrives in
                        // onRequestPermissionsResult under REQUEST_GALLERY_CAMERA.
                        ActivityCompat.requestPermissions(
                            this@HomeScreen,
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            REQUEST_GALLERY_CAMERA
                        )
                    }
                } else {
                    Constants.imageType = "SearchScreen"
                    CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this@HomeScreen)
                }
            }
        })

        rl_notification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SharedPref.getString(SharedPref.token) != null
                    && SharedPref.getString(SharedPref.token) != ""
                ) {
                    startActivity(Intent(this@HomeScreen, NotificationScreen::class.java))
                }
            }
        })

        // The icon passes an empty QUESTION extra to the search screen, while the text field below
        // opens it with no extras at all.
        iv_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@HomeScreen, SearchScreen::class.java)
                intent.putExtras(bundleOf(Constants.QUESTION to ""))
                startActivity(intent)
            }
        })
        tv_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@HomeScreen, SearchScreen::class.java))
            }
        })
        // passBundle is a one-shot flag, cleared before use so a later creation does not route the
        // same notification extras again; routing also needs a stored token.
        if (Constants.passBundle) {
            Constants.passBundle = false
            if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != "null" && SharedPref.getString(
                    SharedPref.token
                ) != null
            ) {
                getBundle()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_GALLERY_CAMERA -> {
                // Both results must be granted; for example camera granted and storage denied
                // gives [GRANTED, DENIED] and falls to the message, as does an empty array when
                // the request is cancelled.
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Constants.imageType = "SearchScreen"
                    CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this)
                } else {
                    SharedPref.message("Success", getString(R.string.permission_denied))
                }
            }
        }
    }

    /**
     * Runs each time the screen returns to the front, so the badge and the daily claim reflect
     * changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        SharedPref.setActivity(this)
        Constants.currentActivityName = "HomeScreen"
        // Paired with the unregister in onPause, so the receiver is registered only while this
        // screen is resumed.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter("MyData"))
        if (SharedPref.getInt(SharedPref.notificationCount) == 0) {
            rl_notificationCount!!.visibility = View.GONE
        } else {
            rl_notificationCount!!.visibility = View.VISIBLE
            Constants.notificationCount = SharedPref.getInt(SharedPref.notificationCount)
            tv_notificationCount.text = Constants.notificationCount.toString()
        }
        // The daily claim is requested only for a signed-in user and only while
        // Constants.dailyClaim is set; dailyClaimService clears the flag when it gets an answer.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != "null" && SharedPref.getString(
                SharedPref.token
            ) != null
        ) {
            rl_notification.alpha = 1f
            //call daily claim service
            if (Constants.dailyClaim) {
                dailyClaimService()
            }
        } else {
            rl_notification.alpha = 0.5f
        }
        // Another screen can set Constants.notification to have this one open the profile tab on
        // return; the flag is cleared first so it acts once.
        if (Constants.notification) {
            Constants.notification = false
            nav_view.selectedItemId = R.id.navigation_profile
        }
    }

    /**
     * One handler serves two flows: the Facebook login result is forwarded to the profile tab's
     * callbackManager while Constants.fbLogin is set, and the crop result is checked by its
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constants.fbLogin) {
            ProfileFragment.callbackManager.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }

        // result of the crop image activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val resultUri: Uri
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK is handled; a cancelled or failed crop leaves the screen as it
                // was.
                resultUri = result!!.uri

                // The cropped image is read back as a bitmap from its content URI and handed to ML
                // Kit's on-device text recognizer.
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                // the picture's text is searched for on the search screen
                FirebaseVision.getInstance().onDeviceTextRecognizer.processImage(FirebaseVisionImage.fromBitmap(bitmap))
                    .addOnSuccessListener {
                        // The recognised text becomes the search query; if recognition fails, no
                        // listener is attached and nothing opens.
                        startActivity(Intent(this, SearchScreen::class.java).putExtras(bundleOf(Constants.QUESTION to it.text)))
                    }
            }
        }
    }

    /**
     * The instance-id token arrives asynchronously into Constants.fcm_token; binding the listener
     * to this activity drops it when the activity stops, so a late result may never be stored.
     */
    private fun registerFCMtoken() {
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnSuccessListener(this, object : OnSuccessListener<InstanceIdResult> {
                override fun onSuccess(instanceIdResult: InstanceIdResult) {
                    Constants.fcm_token = instanceIdResult.token
                }
            })
    }

    //call daily claim response
    fun dailyClaimService() {
        // With no connection a message is shown and the flag is left set, so the next resume tries
        // again.
        if (getConnection()!!.isConnection(this)) {
            val api = AppController.clientInstance?.apiService
            if (api != null) {
                val call =
                    api.dailyClaimResponse(
                        SharedPref.getString(SharedPref.token)
                            .toString()
                    )
                // The call is queued, so the result comes back on a callback and the dialog
                // appears later.
                call?.enqueue(object :
                    CustomCallback<DailyClaimRewardVideoResponse?>() {
                    override fun onCustomResponse(
                        call: Call<DailyClaimRewardVideoResponse?>,
                        response: Response<DailyClaimRewardVideoResponse?>
                    ) {
                        // A non-2xx response does nothing and leaves dailyClaim set, so the claim
                        // is asked for again on the next resume.
                        if (response.isSuccessful) {
                            Constants.dailyClaim = false
                            animationDialog(response.body()?.data)
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<DailyClaimRewardVideoResponse?>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        // A failure clears the flag without a message, so no retry happens until
                        // something sets dailyClaim again.
                        Constants.dailyClaim = false
                    }
                })

            }
        } else {
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)

    }

    /**
     * Built lazily once, so onResume registers and onPause unregisters the same receiver object.
     */
    private val messageReceiver by lazy { mMessageReceiver() }
    private fun mMessageReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // currentActivityName is set to "HomeScreen" in onResume, so a broadcast is
                // ignored while another screen has claimed that name.
                if (Constants.currentActivityName == "HomeScreen") {
                    val notificationCount =
                        SharedPref.getInt(SharedPref.notificationCount)
                    if (notificationCount == 0) {
                        if (findViewById<RelativeLayout>(R.id.rl_notificationCount) != null) {
                            findViewById<RelativeLayout>(R.id.rl_notificationCount)
                                ?.visibility = View.GONE
                        }
                    } else {
                        if (findViewById<RelativeLayout>(R.id.rl_notificationCount) != null) {
                            findViewById<RelativeLayout>(R.id.rl_notificationCount)?.visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_notificationCount)?.visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_notificationCount)?.text =
                                "$notificationCount"
                        }
                    }
                    notificationServiceInBaseActivity()
                    // Every broadcast refetches notifications, but one whose ItemType extra is
                    // "10" skips the profile refresh.
                    if (intent?.extras?.getString(
                            "ItemType",
                            ""
                        ) != "10"
                    )
                        userProfileResponse()
                }
            }
        }
    }

    /**
     * Routes a notification tap by its extras; every field defaults to an empty string, and a
     * non-empty id is marked as read before routing.
     */
    private fun getBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            val activity_type =
                bundle.getString("activity_type", "").toString()
            val activity_item_id =
                bundle.getString("activity_item_id", "").toString()
            val user_id =
                bundle.getString("user_id", "").toString()
            var name =
                bundle.getString("name", "").toString()
            val id =
                bundle.getString("id", "").toString()
            if (id != "") {
                readNotification(id)
            }
            // An empty or "null" sender name is replaced by a fixed profile message string, which
            // then appears as the chat title in the "10" branch.
            if (name.equals("") || name.equals("null")) {
                name =
                    getString(R.string.str_profile_message_txt)
            }

            // Types 2, 3, 4, 5, 7, 8 and 9 open the question screen with activity_item_id as the
            // question id; any type not listed in these branches leaves the user on this screen.
            if (activity_type.equals("2") || activity_type.equals("3") || activity_type.equals(
                    "4"
                ) || activity_type.equals("5") || activity_type.equals("7") || activity_type.equals(
                    "8"
                ) || activity_type.equals("9")
            ) {
                // Assigning this.intent replaces the activity's own intent, so getIntent() returns
                // the new one; it is launched, and later reads of intent here see it instead of
                // the original extras.
                this.intent = Intent(
                    this,
                    UserQuestionanswerScreen::class.java
                )
                val bundle = bundleOf(Constants.QUESTION_ID to activity_item_id)
                getIntent().putExtras(bundle)
                startActivity(getIntent())
            } else if (activity_type.equals("1") || activity_type.equals("6")) {
                // Same order as the notification path in onCreate: callOnResume is cleared before
                // selecting the profile tab so the listener skips the manual onResume.
                Constants.callOnResume = false
                nav_view.selectedItemId = R.id.navigation_profile
            } else if (activity_type.equals("11")) {
                this.intent =
                    Intent(this, FollowerActivity::class.java)
                startActivity(getIntent())
            } else if (activity_type.equals("10")) {
                Constants.sendMessage = true
                val intent = Intent(this, ChatScreen::class.java)
                intent.putExtras(
                    bundleOf(
                        Constants.USERNAME to name,
                        Constants.USERID to user_id,
                        Constants.INBOXID to activity_item_id
                    )
                )
                startActivity(intent)
            } else if (activity_type.equals("12")) {
                this.intent =
                    Intent(this, ChallengesScreen::class.java)
                startActivity(getIntent())
            }
        }
    }

    /**
     * Shows the claimed daily points, then fills a circular progress bar, swaps the points for a
     * done icon and closes itself.
     */
    private fun animationDialog(data: Int?) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.item_dialog_animation_row)
        // A tap outside does not close it, though the back key still can, since setCancelable is
        // true.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        var progressBar =
            dialog.findViewById(R.id.pgb_progress) as AdCircleProgress

        var tvDaily_points =
            dialog.findViewById(R.id.tv_dailyPoints) as TextView

        var ivDone = dialog.findViewById(R.id.iv_done) as ImageView

        // Counter captured by the timer task; it only changes on the UI thread through
        // runOnUiThread.
        var i = 0
        tvDaily_points.text = data.toString()
        dialog.show();
        val timer = Timer()
        // Ticks every 20 ms from a start of 0, so progress runs from 0 to 100 over 101 ticks,
        // about 2 seconds, before the done icon shows.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread(Runnable {
                    progressBar.setAdProgress(i)
                    i++
                    if (i == 101) {
                        timer.cancel()
                        tvDaily_points.visibility = View.GONE
                        ivDone.visibility = View.VISIBLE
                        val time = Timer()
                        time.schedule(object : TimerTask() {
                            override fun run() {
                                dialog.dismiss()
                                time.cancel()
                            }
                        }, 500)
                    }
                })
            }
        }, 0, 20)

    }

    /*
     * Display random video
     * */
    private fun videoAlertDialog() {
        // The dialog opens before the player is set up, and its close button and opt-out box are
        // wired at the end.
        val dialog: Dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        val window: Window? = dialog.getWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.item_alert_for_youtube_raw)
        dialog.show()

        // The stored JSON is parsed with Gson into YouTubeVideoResponse, and its data list is
        // required to be non-null.
        val youtube_links = SharedPref.getString(SharedPref.youtubeLinks)
        var videoResponse: YouTubeVideoResponse =
            Gson().fromJson(youtube_links, YouTubeVideoResponse::class.java)
        val listVideo = videoResponse.data!!
        // nextInt(size) returns an index from 0 to size - 1; for five videos it picks one of 0 to
        // 4, each equally likely.
        var random = Random.nextInt(listVideo.size)
        val item = listVideo.get(random)
        // The player fragment is looked up through the framework fragmentManager, not
        // supportFragmentManager, because YouTubePlayerFragment is a framework fragment.
        val youTubePlayerFragment = fragmentManager
            .findFragmentById(R.id.youtubePlayerFragment) as YouTubePlayerFragment

        // Set-up is asynchronous; the chosen video's id is loaded and played only once the success
        // callback runs.
        youTubePlayerFragment.initialize(getString(R.string.str_youtube_api_key_txt), object :
            YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider?,
                youTubePlayer: YouTubePlayer?,
                wasRestored: Boolean
            ) {
                youTubePlayer!!.loadVideo(item.videoId)
                youTubePlayer.play()
            }

            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                youTubeInitializationResult: YouTubeInitializationResult?
            ) {
            }
        })
        val btn_close = dialog.findViewById(R.id.btn_closeVideo) as Button
        val chkDoNot_show = dialog.findViewById(R.id.chk_donotShow) as CheckBox
        // The player is paused before the dialog is cancelled.
        btn_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                youTubePlayerFragment.onPause()
                dialog.cancel()
            }
        })
        // Each click stores the box's current state, so ticking it makes the onCreate check skip
        // the dialog from then on, and unticking it turns the dialog back on.
        chkDoNot_show.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (chkDoNot_show.isChecked) {
                    SharedPref.setBoolean(SharedPref.showYouTubeViewDialog, true)
                } else {
                    SharedPref.setBoolean(SharedPref.showYouTubeViewDialog, false)

                }
            }
        })
    }
}
