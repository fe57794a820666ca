/*
 * Shows a list of chat users as RecyclerView rows, each filled from one ChatUserData entry with
 * its time, last message, name and avatar. The adapter holds the list, and the ViewHolder binds
 * one entry to the row's views. Taps on the row or on its avatar go back to the MyClickListener
 * with the position and a tag naming what was tapped. Unread entries get different text styling,
 * and photos load through Glide from Constants.userImageUrl.
 */
package com.eltatra.study.ui.messageScreen.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.chatUserListResponse.ChatUserData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class MessageListAdapter(
     var messageUserList: List<ChatUserData>
    , var mItemClickListener: MyClickListener

) : RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_message_list_row, parent, false)
        return ViewHolder(inflatedView)
    }


    override fun getItemCount(): Int {
        return messageUserList.size
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row is rebound; no
     * per-item diff is computed.
     */
    fun setList(data: List<ChatUserData>) {

        messageUserList = data
        notifyDataSetChanged()
    }

    /**
     * Listeners are set again on each bind, replacing whatever a recycled view held, and each
     * lambda captures the position from this bind; the listener tells the two taps apart by the
     * tags "itemview" and "userImage".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chatUserList = messageUserList[position]
        holder.bindItems(chatUserList)

        holder.itemView.setOnClickListener {
          mItemClickListener.onItemClicked(
               holder.itemView,
               position,"itemview"
           )

       }
        // For an avatar tap the avatar view itself is passed instead of the row, so the listener
        // receives the exact view that was tapped.
        holder.itemView.findViewById<CircleImageView>(R.id.iv_userMessageImage).setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<CircleImageView>(R.id.iv_userMessageImage),
                position, "userImage"
            )

        }

   }

   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


       /**
        * Looks each view up with findViewById on every bind rather than keeping references in
        * fields.
        */
       fun bindItems( message: ChatUserData) {

           itemView.findViewById<AppCompatTextView>(R.id.tv_messageTime).text =
               message.timeAgo
           itemView.findViewById<AppCompatTextView>(R.id.tv_userMessage).text =
               message.message

           itemView.findViewById<AppCompatTextView>(R.id.tv_messageUserName).text =
               message.name

           // Unread conversations are highlighted in bold black
           if (message.isRead.equals("N",ignoreCase = true)) {
               // Reached only when isRead is "N" in any case, so "n" counts too; the name, message
               // and time views each get colorBlack and bold.
               itemView.findViewById<AppCompatTextView>(R.id.tv_messageUserName).setTextColor(
                   ContextCompat.getColor(
                       itemView.context,
                       R.color.colorBlack
                   ))
               itemView.findViewById<AppCompatTextView>(R.id.tv_messageUserName).setTypeface(
                   null,
                   Typeface.BOLD
               )
               itemView.findViewById<AppCompatTextView>(R.id.tv_userMessage).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
               itemView.findViewById<AppCompatTextView>(R.id.tv_userMessage).setTypeface(
                   null,
                   Typeface.BOLD
               )
               itemView.findViewById<AppCompatTextView>(R.id.tv_messageTime).setTextColor(
                   ContextCompat.getColor(
                       itemView.context,
                       R.color.colorBlack
                   ))
               itemView.findViewById<AppCompatTextView>(R.id.tv_messageTime).setTypeface(
                   null,
                   Typeface.BOLD
               )
           } else {
               // Recycled rows take back the layout's read style: the name bold, the rest plain.
               itemView.findViewById<AppCompatTextView>(R.id.tv_messageUserName).setTypeface(null, Typeface.BOLD)
               listOf(R.id.tv_userMessage, R.id.tv_messageTime).forEach {
                   itemView.findViewById<AppCompatTextView>(it).setTypeface(null, Typeface.NORMAL)
               }
           }
            // Both a real null and the text "null" count as no photo. The else branch still sends
            // a Glide request into the same view, so a recycled row does not keep the avatar from
            // a previous entry.
            if(message.photo!=null &&  message.photo!="null" ){
                // The URL is Constants.userImageUrl with photo appended directly, e.g. a photo
                // "a.jpg" is added with no separator inserted; DiskCacheStrategy.DATA keeps the
                // downloaded original on disk.
                Glide.with(itemView.context)
                    .load(Constants.userImageUrl + message.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userMessageImage))
            }
            else{
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userMessageImage))
            }

       }
    }

}
