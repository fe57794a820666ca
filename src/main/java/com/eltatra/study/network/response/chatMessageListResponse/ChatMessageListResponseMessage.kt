/*
 * Models a single chat message for Gson, mirroring the inbox record but adding inbox_id and
 * is_read. createdAt, message, photo and senderId are public @JvmField fields readable without the
 * getters. The other fields are private and reached only through their get and set methods, whose
 * setters take non-null values and so cannot clear a field back to null.
 */
package com.eltatra.study.network.response.chatMessageListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatMessageListResponseMessage {
        @SerializedName("created_at")
        @Expose
        @JvmField var createdAt: String? = null

        @SerializedName("id")
        @Expose
        private var id: String? = null

        @SerializedName("inbox_id")
        @Expose
        private var inboxId: String? = null

        /**
         * A string, not a Boolean: Gson writes a JSON true as "true" and a JSON 1 as "1", so any
         * check must match the exact text the server sends.
         */
        @SerializedName("is_read")
        @Expose
        private var isRead: String? = null

        @SerializedName("message")
        @Expose
        @JvmField var message: String? = null

        @SerializedName("name")
        @Expose
        private var name: String? = null

        /**
         * Any lets Gson keep whatever the JSON holds here, such as a String, a Double for a number
         * or a map for an object.
         */
        @SerializedName("photo")
        @Expose
        @JvmField var photo: Any? = null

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

        fun getInboxId(): String? = inboxId

        fun setInboxId(inboxId: String) {
            this.inboxId = inboxId
        }

        fun getIsRead(): String? = isRead

        fun setIsRead(isRead: String) {
            this.isRead = isRead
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
