/*
 * Mirrors one notification record, mapping each snake_case JSON key to a field that Gson sets by
 * reflection without calling the setters. Every field except id is private and has a hand-written
 * getter and setter, and Kotlin generates no accessors of its own for those private fields, so the
 * pairs do not clash on the JVM. Getters return null for keys the JSON omitted, while setters take
 * only non-null values.
 */
package com.eltatra.study.network.response.readNotificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReadNotificationResponseNotification {
    @Expose
    @SerializedName("activity_item_id")
    private var activityItemId: String? = null

    @Expose
    @SerializedName("activity_type")
    private var activityType: String? = null

    @Expose
    @SerializedName("activity_uid")
    private var activityUid: String? = null

    /**
     * Typed Any, so Gson stores whatever the JSON holds here: a string, a number as a Double, a
     * boolean, a list or a map.
     */
    @Expose
    @SerializedName("activity_uri")
    private var activityUri: Any? = null

    @Expose
    @SerializedName("allow_html")
    private var allowHtml: String? = null

    @Expose
    @SerializedName("created_at")
    private var createdAt: String? = null

    /**
     * Public, so Kotlin generates getId and setId for it, unlike the private fields with
     * hand-written pairs.
     */
    @Expose
    @SerializedName("id")
    var id: Int? = null

    /**
     * A String, so a JSON boolean or number arrives as its text, for example true becomes "true"
     * and 1 becomes "1"; callers compare text.
     */
    @Expose
    @SerializedName("is_read")
    private var isRead: String? = null

    @Expose
    @SerializedName("notification")
    private var notification: String? = null

    @Expose
    @SerializedName("updated_at")
    private var updatedAt: String? = null

    @Expose
    @SerializedName("user_id")
    private var userId: String? = null

    fun getUserId(): String? = userId

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getNotification(): String? = notification

    fun setNotification(notification: String) {
        this.notification = notification
    }

    fun getIsRead(): String? = isRead

    fun setIsRead(isRead: String) {
        this.isRead = isRead
    }

    fun getActivityType(): String? = activityType

    fun setActivityType(activityType: String) {
        this.activityType = activityType
    }

    fun getActivityItemId(): String? = activityItemId

    fun setActivityItemId(activityItemId: String) {
        this.activityItemId = activityItemId
    }

    fun getActivityUid(): String? = activityUid

    fun setActivityUid(activityUid: String) {
        this.activityUid = activityUid
    }

    fun getActivityUri(): Any? = activityUri

    fun setActivityUri(activityUri: Any) {
        this.activityUri = activityUri
    }

    fun getAllowHtml(): String? = allowHtml

    fun setAllowHtml(allowHtml: String) {
        this.allowHtml = allowHtml
    }

    fun getCreatedAt(): String? = createdAt

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getUpdatedAt(): String? = updatedAt

    fun setUpdatedAt(updatedAt: String) {
        this.updatedAt = updatedAt
    }
}
