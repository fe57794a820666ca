/*
 * Gson model of one chat-list entry. It holds the other user's id, name and photo, the last
 * message with its is_read value, and a time_ago text, all as nullable strings.
 */
package com.eltatra.study.network.response.chatUserListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatUserData {
    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * is_read is kept as text, so testing it means comparing strings.
     */
    @SerializedName("is_read")
    @Expose
    var isRead: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("photo")
    @Expose
    var photo: String? = null

    @SerializedName("time_ago")
    @Expose
    var timeAgo: String? = null

    @SerializedName("user_id")
    @Expose
    var user_id: String? = null
}
