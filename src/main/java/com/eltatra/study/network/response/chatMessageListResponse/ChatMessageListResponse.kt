/*
 * Top-level reply for a chat message list: Gson fills data and the error flag, and callers reach
 * the inbox and messages through getData().
 */
package com.eltatra.study.network.response.chatMessageListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatMessageListResponse {

    @SerializedName("data")
    @Expose
    @JvmField var data: ChatMessageListResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    fun getData(): ChatMessageListResponseData? = data

    fun setData(data: ChatMessageListResponseData) {
        this.data = data
    }
}
