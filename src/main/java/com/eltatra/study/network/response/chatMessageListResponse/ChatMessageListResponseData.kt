/*
 * Pairs one inbox record with its list of messages, both filled by Gson from the inbox and
 * messages keys.
 */
package com.eltatra.study.network.response.chatMessageListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatMessageListResponseData {
    @SerializedName("inbox")
    @Expose
    @JvmField var inbox: ChatMessageListResponseInbox? = null


    /**
     * Null when the key is missing, while an empty JSON array gives an empty list, so callers must
     * handle both.
     */
    @SerializedName("messages")
    @Expose
    @JvmField var messages: List<ChatMessageListResponseMessage>? = null

    fun getInbox(): ChatMessageListResponseInbox? = inbox

    fun setInbox(inbox: ChatMessageListResponseInbox) {
        this.inbox = inbox
    }

    fun getMessages(): List<ChatMessageListResponseMessage>? = messages

    fun setMessages(messages: List<ChatMessageListResponseMessage>) {
        this.messages = messages
    }
}
