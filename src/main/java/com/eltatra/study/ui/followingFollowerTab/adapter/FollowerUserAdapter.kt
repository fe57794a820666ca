/*
 * Lists follower users. Each row shows the name and an avatar that Glide loads from
 * Constants.userImageUrl plus the photo value, showing ic_user while it loads. Only the avatar is
 * clickable; it reports the image view, the position and "userImage" to the MyClickListener.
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

class FollowerUserAdapter(
    var userList: List<UserFollowerFollowingResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FollowerUserAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_followers_row, parent, false))

    override fun getItemCount() = userList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is taken at bind time, so the listener gets the index the row had when it
        // was last bound.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_followerUserName).text = userList[position].name
        val image = holder.itemView.findViewById<CircleImageView>(R.id.iv_followerUserImage)
        Glide.with(holder.itemView.context).load(Constants.userImageUrl + userList[position].photo)
            .placeholder(R.drawable.ic_user).into(image)
        image.setOnClickListener { mItemClickListener.onItemClicked(image, position, "userImage") }
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged. Use this rather
     * than assigning userList, which redraws nothing.
     */
    fun setList(list: List<UserFollowerFollowingResponseData>) {
        userList = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
