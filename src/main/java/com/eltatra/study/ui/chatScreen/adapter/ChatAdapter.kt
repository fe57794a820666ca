/*
 * Binds a list of chat messages into RecyclerView rows. Each row's layout holds both a right-hand
 * bubble for the signed-in user's messages and a left-hand bubble with an avatar for everyone
 * else's. onBindViewHolder hands each message to ViewHolder.bindItems, which picks the side and
 * sets the date label text. It then shows or hides that label's container by comparing the
 * message's date with the previous message's date. setItem appends a message and redraws the list.
 */
package com.eltatra.study.ui.chatScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.ui.chatScreen.model.ChatModel
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.SharedPref

import kotlinx.android.synthetic.main.item_chat_row.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * chatList is kept as the same list object passed in, so items added through setItem are what
 * getItemCount and binding see.
 */
class ChatAdapter(var chatList: ArrayList<ChatModel>) :
    RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = chatList.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(chat: ChatModel) {
            // A sender matching the stored user_id goes on the right with the left bubble hidden.
            // Any other sender goes on the left with an avatar.
            if (chat.senderId.equals(SharedPref.getString(SharedPref.user_id))) {
                itemView.ll_right.visibility = View.VISIBLE
                itemView.tv_right.text = chat.chat
                itemView.tv_rightDate.text = chat.time
                itemView.ll_left.visibility = View.GONE

            } else {

                itemView.ll_left.visibility = View.VISIBLE
                itemView.tv_left.visibility = View.VISIBLE
                itemView.tv_left.text = chat.chat
                itemView.tv_leftDate.text = chat.time
                itemView.ll_right.visibility = View.GONE

                // This compares with the text "null", not a Kotlin null. Any other value is
                // appended to Constants.userImageUrl to form the avatar address, and ic_user shows
                // while it loads.
                if (chat.image != "null") {
                    Glide.with(itemView.context)
                        .load(Constants.userImageUrl + chat.image)
                        .placeholder(R.drawable.ic_user)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(itemView.iv_chatUserImage)
                } else {
                    Glide.with(itemView.context)
                        .load("")
                        .placeholder(R.drawable.ic_user)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(itemView.iv_chatUserImage)
                }

            }

            val calendar: Calendar = Calendar.getInstance()
            val calendar2: Calendar = Calendar.getInstance()

            val now: Date = calendar.time

            // calendar2 is moved back one day so yesterday's date string can be built the same way
            // as today's.
            calendar2.add(Calendar.DATE, -1)
            val yesterday: Date = calendar2.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val current = dateFormat.format(now)
            val ystr = dateFormat.format(yesterday)



            // The match only works when messageDate uses the same yyyy-MM-dd pattern. Text in any
            // other form, or a day before yesterday, is shown exactly as stored.
            if (current == chat.messageDate) {
                itemView.tv_date.text = "Today"
            } else if (ystr == chat.messageDate) {
                itemView.tv_date.text = "Yesterday"
            }
            else {
                itemView.tv_date.text = chat.messageDate
            }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(chatList[position])


        // Show the date header only on the first message of each day
        if (position > 0) {
            // Holders are reused, so every branch sets visibility explicitly. For example, if
            // positions 3 and 4 share a date, only 3 shows the header, so only adjacent equal
            // dates are grouped.
            if (chatList[position].messageDate == chatList[position - 1].messageDate) {
                holder.itemView.ll_date.visibility = View.GONE

            } else {
                holder.itemView.ll_date.visibility = View.VISIBLE

            }
        } else {
            holder.itemView.ll_date.visibility = View.VISIBLE
        }



    }

    /**
     * This redraws every row, so the date header visibility is worked out again for all shown
     * rows.
     */
    fun setItem(chatItem: ChatModel) {
        chatList.add(chatItem)
        notifyDataSetChanged()
    }
}
