/*
 * Gson wrapper for the chat list, with an error flag beside the entries.
 */
package com.eltatra.study.network.response.chatUserListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatUserListResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<ChatUserData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
