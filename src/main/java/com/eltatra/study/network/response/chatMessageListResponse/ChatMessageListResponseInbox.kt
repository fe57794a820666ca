/*
 * Describes one chat inbox as Gson parses it: every field is nullable text or, for photo, an
 * untyped value, and is written by reflection under its snake_case key. Four fields carry
 * @JvmField and are public, so other code can read createdAt, message, photo and senderId directly
 * as well as through their getters. The rest are private and reachable only through get and set.
 */
package com.eltatra.study.network.response.chatMessageListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatMessageListResponseInbox {

        /**
         * Timestamps are kept exactly as the server sends them, and no date parsing happens here.
         */
        @SerializedName("created_at")
        @Expose
        @JvmField var createdAt: String? = null

        @SerializedName("id")
        @Expose
        private var id: String? = null

        @SerializedName("message")
        @Expose
        @JvmField var message: String? = null

        @SerializedName("name")
        @Expose
        private var name: String? = null

        @SerializedName("photo")
        @Expose
        @JvmField var photo: Any? = null

        @SerializedName("receiver_id")
        @Expose
        private var receiverId: String? = null

        /**
         * Stored as text even when the JSON sends a number, since Gson turns 7 into "7", so
         * compare it against other ids as strings.
         */
        @SerializedName("sender_id")
        @Expose
        @JvmField var senderId: String? = null

        @SerializedName("updated_at")
        @Expose
        private var updatedAt: String? = null

        @SerializedName("username")
        @Expose
        private var username: String? = null

        fun getCreatedAt(): String? = createdAt

        fun setCreatedAt(createdAt: String) {
            this.createdAt = createdAt
        }

        fun getId(): String? = id

        fun setId(id: String) {
            this.id = id
        }

        fun getMessage(): String? = message

        fun setMessage(message: String) {
            this.message = message
        }

        fun getName(): String? = name

        fun setName(name: String) {
            this.name = name
        }

        fun getPhoto(): Any? = photo

        fun setPhoto(photo: Any) {
            this.photo = photo
        }

        fun getReceiverId(): String? = receiverId

        fun setReceiverId(receiverId: String) {
            this.receiverId = receiverId
        }

        fun getSenderId(): String? = senderId

        fun setSenderId(senderId: String) {
            this.senderId = senderId
        }

        fun getUpdatedAt(): String? = updatedAt

        fun setUpdatedAt(updatedAt: String) {
            this.updatedAt = updatedAt
        }

        fun getUsername(): String? = username

        fun setUsername(username: String) {
            this.username = username
        }
    }
