/*
 * Shows comments in a RecyclerView. Each row gets the author's name, the comment, its createdAt
 * text, and an avatar that Glide loads from Constants.userImageUrl plus the photo value, with
 * ic_user shown until it loads. A tap on the avatar goes to the MyClickListener with the row
 * position and the tag "userImage".
 */
package com.eltatra.study.ui.commentThanksScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eltatra.study.R
import com.eltatra.study.network.response.commentListResponse.CommentListResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

/**
 * commentList is a plain var, and assigning it does not call notifyDataSetChanged, so the caller
 * must.
 */
class CommentListAdapter(
    var commentList: List<CommentListResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<CommentListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_list_row, parent, false))

    override fun getItemCount() = commentList.size

    /**
     * Views are found with findViewById on every bind, since ViewHolder keeps no references.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = commentList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_commentUserName).text = comment.name
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_commentText).text = comment.comment
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_commentTime).text = comment.createdAt
        val image = holder.itemView.findViewById<CircleImageView>(R.id.iv_commentUserImage)
        Glide.with(holder.itemView.context).load(Constants.userImageUrl + comment.photo)
            .placeholder(R.drawable.ic_user).into(image)
        image.setOnClickListener { mItemClickListener.onItemClicked(image, position, "userImage") }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
