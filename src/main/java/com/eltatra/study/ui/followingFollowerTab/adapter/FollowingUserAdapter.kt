/*
 * Lists followed users. Each row shows the name and an avatar that Glide loads from
 * Constants.userImageUrl plus the photo value, with ic_user as placeholder. The whole row is the
 * click target.
 */
package com.eltatra.study.ui.followingFollowerTab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eltatra.study.R
import com.eltatra.study.network.response.userFollowerFollowing.UserFollowerFollowingResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class FollowingUserAdapter(
    var userList: List<UserFollowerFollowingResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FollowingUserAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_following_row, parent, false))

    override fun getItemCount() = userList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_followingUserName).text = userList[position].name
        Glide.with(holder.itemView.context).load(Constants.userImageUrl + userList[position].photo)
            .placeholder(R.drawable.ic_user).into(holder.itemView.findViewById<CircleImageView>(R.id.iv_followingUserImage))
        // The tag here is "itemview" in lower case, unlike the "itemView" of the other adapters,
        // so a listener matching tags must use this exact text.
        holder.itemView.setOnClickListener { mItemClickListener.onItemClicked(holder.itemView, position, "itemview") }
    }

    /**
     * Swaps in a new list and redraws all rows. Assigning userList directly leaves the shown rows
     * stale.
     */
    fun setList(list: List<UserFollowerFollowingResponseData>) {
        userList = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
