/*
 * Each notification setting from the settings reply is a lateinit String, so reading one that is
 * absent from the JSON throws rather than returning null.
 */
package com.eltatra.study.network.response.notificationSettingResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationSettingResponseData {

    @Expose
    @SerializedName("answered")
    lateinit var answered: String

    @Expose
    @SerializedName("best_answer")
    lateinit var bestAnswer: String

    /**
     * The accessors get the JVM names getchallenge and setchallenge; Gson fills the field itself,
     * so parsing is unaffected.
     */
    @Expose
    @SerializedName("challenge")
    @get:JvmName("getchallenge")
    @set:JvmName("setchallenge")
    lateinit var challenge: String
    /**
     * Returns the property's value; it is named challengeOf on the JVM because the getter already
     * uses getchallenge.
     */
    @JvmName("challengeOf") fun getchallenge(): String = challenge

    @Expose
    @SerializedName("comment")
    lateinit var comment: String

    @Expose
    @SerializedName("delete")
    lateinit var delete: String

    @Expose
    @SerializedName("follower")
    lateinit var follower: String

    @Expose
    @SerializedName("message")
    lateinit var message: String

    @Expose
    @SerializedName("point")
    lateinit var point: String

    @Expose
    @SerializedName("rank")
    lateinit var rank: String

    @Expose
    @SerializedName("system")
    lateinit var system: String

    @Expose
    @SerializedName("thanks")
    lateinit var thanks: String

    @Expose
    @SerializedName("vote")
    lateinit var vote: String

}
