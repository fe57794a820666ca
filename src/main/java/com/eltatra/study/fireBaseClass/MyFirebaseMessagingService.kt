/*
 * Firebase messaging service that turns data pushes into a local broadcast, an unread-count bump
 * and a system notification, but only while a login token is stored. onMessageReceived copies the
 * data map into a JSONObject and the fields, then calls sendNotificationBroadCastReceiver,
 * showNotification and, for some types, the answer or chat broadcasts. The fields live as long as
 * the service instance, so values from one push can carry over to the next. showNotification maps
 * activity_type to a target screen, wraps it in a PendingIntent and posts it under id 0, adding a
 * channel on Android O and later.
 */
package com.eltatra.study.fireBaseClass

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.eltatra.study.R
import com.eltatra.study.ui.challengesScreen.activities.ChallengesScreen
import com.eltatra.study.ui.chatScreen.activities.ChatScreen
import com.eltatra.study.ui.followersScreen.activities.FollowerActivity
import com.eltatra.study.ui.homeScreen.activity.HomeScreen
import com.eltatra.study.ui.userQuestionAnswerScreen.activities.UserQuestionanswerScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "FirebaseMessagingService"
    var message = ""
    var params = mapOf<String, String>()
    var notification_obj = JSONObject(params)
    var item_type = ""
    var item_id = ""
    /**
     * userid and usernameData change only when a push carries user_id or name; otherwise they keep
     * the previous push's values and are passed on again.
     */
    var userid = ""
    var usernameData = ""

    /**
     * All three hold the same per-context LocalBroadcastManager instance once used.
     */
    private var broadcaster: LocalBroadcastManager? = null
    private var broadcasterforAnswer: LocalBroadcastManager? = null
    private var broadcastforMessage: LocalBroadcastManager? = null
    var notification_id = ""

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A null or empty stored token means no logged-in user, and the push is dropped with no
        // notification.
        if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(SharedPref.token) != "") {
            // Notification-only pushes carry an empty data map and are ignored here.
            if (remoteMessage.data != null && remoteMessage.data.size > 0) {
                try {
                    params = remoteMessage.data
                    notification_obj = JSONObject(params)
                    // get() throws when activity_type or activity_item_id is missing; the catch
                    // below then drops the push silently.
                    item_type = notification_obj.get("activity_type").toString()
                    item_id = notification_obj.get("activity_item_id").toString()

                    if (notification_obj.has("user_id")) {
                        userid = notification_obj.getString("user_id")
                    }
                    if (notification_obj.has("name")) {
                        usernameData = notification_obj.getString("name")
                    }

                    // A missing id also ends in the catch, but only after item_type, item_id and
                    // the user fields were already overwritten.
                    notification_id = notification_obj.getString("id")

                    // The count bump and "MyData" broadcast happen before the notification, and
                    // for every type.
                    sendNotificationBroadCastReceiver(notification_obj.toString(), item_type)
                    showNotification(getString(R.string.app_name), notification_obj.optString("message"), item_type, item_id, userid, usernameData, notification_id)
                    // Type "7" also informs an open question screen, but only while
                    // Constants.isQuestionScreen is true.
                    if (item_type == "7" && Constants.isQuestionScreen) {
                        broadCastForAnswer(item_id)
                    }
                    if (item_type == "10") {
                        broadCastForMessage(notification_obj.toString())
                    }
                } catch (e: Exception) {

                }
            }
        }
    }


    /**
     * Sends only the item id, as "AnswerData", on action "MyAnswer".
     */
    fun broadCastForAnswer(remoteMessageData: String) {
        broadcasterforAnswer = LocalBroadcastManager.getInstance(this)
        val intent = Intent("MyAnswer")
        intent.putExtra("AnswerData", remoteMessageData)
        broadcasterforAnswer?.sendBroadcast(intent)
    }

    fun broadCastForMessage(remoteMessageData: String) {
        broadcastforMessage = LocalBroadcastManager.getInstance(this)
        // The intent carries no extras, so a "MyMessage" receiver only learns that a chat push
        // arrived.
        val intent = Intent("MyMessage")
        broadcastforMessage?.sendBroadcast(intent)
    }

    fun sendNotificationBroadCastReceiver(remoteMessageData: String, itemTypeData: String) {
        // Read-then-write of the stored count: a stored 4 becomes 5 for each push that gets this
        // far.
        SharedPref.setInt(
            SharedPref.notificationCount,
            SharedPref.getInt(SharedPref.notificationCount) + 1
        )
        broadcaster = LocalBroadcastManager.getInstance(this)
        val intent = Intent("MyData")
        val b = bundleOf(
            "NotificationData" to remoteMessageData,
            "ItemType" to itemTypeData
        )
        intent.putExtras(b)
        broadcaster?.sendBroadcast(intent)
    }

    fun showNotification(
        title: String?,
        body: String?,
        itemtype: String,
        itemid: String?,
        userId: String?,
        userName: String?,
        notificationId: String
    ) {
        val intent: Intent
        // Routing: types 2, 3, 4, 5, 7, 8 and 9 open the question screen with QUESTION_ID; 1 and 6
        // open home; 12 challenges; 11 followers; 10 chat; any other value, such as "13" or "",
        // opens home with no extras at all.
        if (itemtype == "2" || itemtype == "3" || itemtype == "4" || itemtype == "5" || itemtype == "7" || itemtype == "8" || itemtype == "9") {
            //question details
            intent = Intent(this, UserQuestionanswerScreen::class.java)
            intent.putExtras(
                bundleOf(
                    Constants.QUESTION_ID to itemid,
                    Constants.NOTIFICATIONID to notificationId
                )
            )
        } else if (itemtype == "1" || itemtype == "6") {
            //profile
            intent = Intent(this, HomeScreen::class.java)
            intent.putExtras(
                bundleOf(
                    Constants.NOTIFICATIONID to notificationId
                )
            )
        } else if (itemtype == "12") {
            //challenge
            intent = Intent(this, ChallengesScreen::class.java)
            intent.putExtras(
                bundleOf(
                    Constants.NOTIFICATIONID to notificationId
                )
            )
        } else if (itemtype == "11") {
            //followers
            intent = Intent(this, FollowerActivity::class.java)
            val b = bundleOf(

                Constants.NOTIFICATIONID to notificationId

            )
            intent.putExtras(b)
        } else if (itemtype == "10") {
            //chat
            Constants.sendMessage = true
            intent = Intent(this, ChatScreen::class.java)
            val b = bundleOf(
                Constants.USERNAME to userName,
                Constants.USERID to userId,
                Constants.INBOXID to itemid,
                Constants.NOTIFICATIONID to notificationId
            )
            intent.putExtras(b)
        } else {
            intent = Intent(this, HomeScreen::class.java)
        }
        // If the target activity is already in the task, activities above it are finished so it
        // comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the intent fire only once. Request code 0 is the same for every type,
        // so FLAG_UPDATE_CURRENT puts this push's extras into a still pending earlier intent.
        val pendingIntent =
            PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // No channel id is given here; one is set only on O and later, just before the second
        // notify.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Fixed id 0 means each push replaces the one shown before instead of stacking; on O and
        // later this first post has no channel yet.
        notificationManager?.notify(0, notificationBuilder.build())
        // Due to the build version using in the system
        // the notification channel will only be created if needs it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same string serves as channel id and visible name; recreating an existing
            // channel keeps the importance, light and vibration settings it was first created
            // with.
            val notificationChannel = NotificationChannel(
                "واجباتي",
                "واجباتي",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Configure the notification channel
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(500)

            assert(notificationManager != null)
            // Posting again with id 0 replaces the first post with one bound to the channel.
            notificationBuilder.setChannelId("واجباتي")
            notificationManager?.createNotificationChannel(notificationChannel)
            notificationManager?.notify(0, notificationBuilder.build())
        }
    }
}
