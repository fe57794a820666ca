/*
 * Gson model of one notification entry, each field mapped by SerializedName to its snake_case JSON
 * key. Every field is lateinit, so a key missing from the JSON leaves that property unset and
 * reading it throws.
 */
package com.eltatra.study.network.response.NotificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationResponseData {
    @SerializedName("created_at")
    @Expose
    lateinit var createdAt: String

    @SerializedName("id")
    @Expose
    lateinit var id: String

    /**
     * Kept as a String rather than a Boolean, so callers compare text to test the read state.
     */
    @SerializedName("is_read")
    @Expose
    lateinit var isRead: String

    @SerializedName("notification")
    @Expose
    lateinit var notification: String

    @SerializedName("updated_at")
    @Expose
    lateinit var updatedAt: String

    @SerializedName("user_id")
    @Expose
    lateinit var userId: String

    @SerializedName("activity_type")
    @Expose
    lateinit var activityType: String

    @SerializedName("activity_item_id")
    @Expose
    lateinit var activityItemId: String

    @SerializedName("activity_uid")
    @Expose
    lateinit var activityUid: String

    /**
     * Typed Object, as photo is, so Gson stores whatever JSON shape arrives, such as a String, a
     * Double or a map, and callers must check the type before use.
     */
    @SerializedName("activity_uri")
    @Expose
    lateinit var activityUri: Object

    @SerializedName("username")
    @Expose
    lateinit var username: String

    @SerializedName("name")
    @Expose
    lateinit var name: String

    @SerializedName("photo")
    @Expose
    lateinit var photo: Object

}
