/*
 * Lists thanks entries. Each row shows the name, the createdAt text, and an avatar that Glide
 * loads from Constants.userImageUrl plus photo, with the ic_user placeholder. A tap anywhere on
 * the row reports the row view, its position and the tag "itemView" to the MyClickListener.
 */
package com.eltatra.study.ui.commentThanksScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eltatra.study.R
import com.eltatra.study.network.response.thanksListResponse.ThanksListResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

/**
 * thanksList is a var with no notify call, so after assigning it the caller must refresh the
 * adapter.
 */
class ThanksListAdapter(
    var thanksList: List<ThanksListResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<ThanksListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_thanks_list_row, parent, false))

    override fun getItemCount() = thanksList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val thanks = thanksList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_thanksUserName).text = thanks.name
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_thanksTime).text = thanks.createdAt
        Glide.with(holder.itemView.context).load(Constants.userImageUrl + thanks.photo)
            .placeholder(R.drawable.ic_user).into(holder.itemView.findViewById<CircleImageView>(R.id.iv_thanksUserImage))
        // Set on every bind, replacing the old listener, so a recycled row reports its newly bound
        // position.
        holder.itemView.setOnClickListener { mItemClickListener.onItemClicked(holder.itemView, position, "itemView") }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
