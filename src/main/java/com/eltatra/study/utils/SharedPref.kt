/*
 * Wraps one private SharedPreferences file, named by BRAINLY, with typed setters and getters keyed
 * by the string constants below, and shows styled toasts. Most calls reach the file through the
 * stored activity, so setActivity must run first; only the three-argument setString takes its own
 * Context. Writes end with apply, which updates memory at once and writes to disk in the
 * background. Getters turn a missing key into a fixed fallback instead of null.
 */
package com.eltatra.study.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.eltatra.study.R

class SharedPref {
    companion object {
        /**
         * Each call assigns the ones it uses.
         */
        internal lateinit var sharedPreferences: SharedPreferences
        internal lateinit var editor: SharedPreferences.Editor
        /**
         * Held statically; every accessor except the Context overload of setString dereferences it
         * with !!, so they throw NullPointerException while it is null.
         */
        var activity:Activity?=null
            /**
             * The JVM setter is renamed because setActivity below would otherwise compile to the
             * same signature.
             */
            @JvmName("assignActivity") set
        fun setActivity(activity: Activity?) { this.activity = activity }
        /**
         * File name shared by every read and write, so all keys live in one store and clear()
         * wipes them together.
         */
        val BRAINLY = "wajibatystudy"
        val token = "token"
        val password = "password"
        var fb_uid = "fb_uid"
        val user_id = "user_id"
        /**
         * A null value makes putString drop the key, so a later getString returns the empty-string
         * fallback.
         */
        fun setString(key: String, value: String?) {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            if (sharedPreferences.contains(key)) editor.remove(key)
            editor.putString(key, value)
            editor.apply()
        }
        /**
         * Same write through the given context, so it works before setActivity is called.
         */
        fun setString(key:String,value:String,context: Context) {
            sharedPreferences = context.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            if (sharedPreferences.contains(key)) editor.remove(key)
            editor.putString(key, value)
            editor.apply()
        }
        fun setInt(key: String, value: Int) {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            if (sharedPreferences.contains(key)) editor.remove(key)
            editor.putInt(key, value)
            editor.apply()
        }
        /**
         * Returns 0 both for a stored 0 and for a missing key, so callers cannot tell the two
         * apart.
         */
        fun getInt(key: String): Int {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            return if (sharedPreferences.contains(key)) sharedPreferences.getInt(key, 0) else 0
        }
        fun setBoolean(key: String, value: Boolean) {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            if (sharedPreferences.contains(key)) editor.remove(key)
            editor.putBoolean(key, value)
            editor.apply()
        }
        /**
         * A missing key yields false; the true default passed to getBoolean is only used when the
         * key exists, so stored values come back as written.
         */
        fun getBoolean(key: String): Boolean {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            return if (sharedPreferences.contains(key)) sharedPreferences.getBoolean(key, true) else false
        }
        fun setLong(key: String, value: Long) {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            if (sharedPreferences.contains(key)) editor.remove(key)
            editor.putLong(key, value)
            editor.apply()
        }
        fun getLong(key: String): Long {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            return if (sharedPreferences.contains(key)) sharedPreferences.getLong(key, 0) else 0
        }
        /**
         * A missing key gives an empty string rather than null.
         */
        fun getString(key:String): String? {
            sharedPreferences = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE)
            return if (sharedPreferences.contains(key)) sharedPreferences.getString(key, "") else ""
        }
        /**
         * Empties the whole BRAINLY file.
         */
        fun clear() {
            editor = activity!!.getSharedPreferences(BRAINLY, Context.MODE_PRIVATE).edit()
            editor.clear()
            editor.apply()
        }
        /**
         * Only the exact, case-sensitive strings Success and Error produce a toast: Success
         * inflates the dark blue layout, Error the red one, and any other msgtype shows nothing.
         */
        fun message(msgtype: String, msg: String) {
           if (msgtype.equals("Success")) {
               var inflater = LayoutInflater.from(activity)
               var layout = inflater.inflate(R.layout.custom_toast_darkblue, null)
               var toastLayout =
                   layout.findViewById(R.id.custom_toast_container_darkBlue) as LinearLayout
               var message = layout.findViewById(R.id.textDarkBlue) as TextView
               message.text = msg
               var toast = Toast(activity)
               toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
               toast.duration = Toast.LENGTH_LONG
               toast.view = layout
               toast.show()
           } else if (msgtype.equals("Error")) {
               var inflater = LayoutInflater.from(activity)
               var layout =
                   inflater.inflate(R.layout.custome_toast_red, null)
               var toastLayout =
                   layout.findViewById(R.id.custom_toast_container) as LinearLayout
               var message = layout.findViewById(R.id.text) as TextView
               message.text = msg
               var toast = Toast(activity)
               toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
               toast.duration = Toast.LENGTH_LONG
               toast.view = layout
               toast.show()
           }
        }
        /**
         * Key names passed to the accessors above; each names its own entry in the BRAINLY file.
         */
        val NAME = "NAME"
        val USERNAME = "USERNAME"
        val REPLY = "REPLY"
        val REMEMBERUSERNAME = "REMEMBERUSERNAME"
        val REMEMBERPASSWORD = "REMEMBERPASSWORD"
        val messageUserList = "MessageUserList"
        val userProfileData = "userProfileData"
        val userFollowingData = "userFollowingData"
        val userFollowerData = "userFollowerData"
        var myQuestionData = "myQuestionData"
        val faqList = "FaqList"
        val notificationSettingData = "NotificationSettingData"
        var myAnswerData = "myAnswerData"
        var notificationData = "notificationData"
        var youtubeLinks = "youtubeLinks"
        var userChallengeData = "userChallengeData"
        var allData = "allData"
        var notificationCount = "notificationCount"
        var answeredQuestionList = "answeredQuestionList"
        var unAnsweredQuestionList = "unAnsweredQuestionList"
        var topMemberList = "TopMemberList"
        var dailyList = "DailyList"
        var weeklyList = "weeklyist"
        var monthlyList = "monthlyList"
        var quarterlyList = "quarterlyList"
        var showYouTubeViewDialog="showYouTubeViewDialog"
        fun logMessage(tag: String, message: String) {
        }
    }
}
