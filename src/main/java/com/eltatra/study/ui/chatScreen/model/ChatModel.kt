/*
 * Holds one chat message's text, sender, day, time and avatar image name.
 */
package com.eltatra.study.ui.chatScreen.model

class ChatModel(
    var chat: String,
    var senderId: String,
    var messageDate: String,
    var time: String,
    var image: String
)
