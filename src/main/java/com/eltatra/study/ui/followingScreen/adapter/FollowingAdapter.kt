/*
 * Shows a list of followed users in a RecyclerView, each row with a name and a round photo. The
 * list is held in followingUserList and replaced wholesale through setList, which redraws every
 * row. onBindViewHolder fills a row through ViewHolder.bindItems and wires two taps. Both taps
 * report to the shared MyClickListener with a text tag telling which view was tapped.
 */
package com.eltatra.study.ui.followingScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.followingResponse.FollowingResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class FollowingAdapter(
    var followingUserList: List<FollowingResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FollowingAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_following_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return followingUserList.size
    }

    /**
     * The position is captured when the row is bound, and setList rebinds all rows, so the
     * captured value follows a new list. Tapping the row reports the tag "itemview" with the whole
     * row. Tapping the photo reports "userImage" with the image view itself.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(followingUserList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView,
                position,
                "itemview"
            )
        }
        holder.itemView.findViewById<CircleImageView>(R.id.iv_followingUserImage)
            .setOnClickListener {
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<CircleImageView>(R.id.iv_followingUserImage),
                    position,
                    "userImage"
                )
            }
    }

    fun setList(followingListData: List<FollowingResponseData>) {
        followingUserList = followingListData
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(following: FollowingResponseData) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_followingUserName).text =
                following.name
            // Skips both a missing photo and the literal text "null". Otherwise the photo name is
            // appended to Constants.userImageUrl to form the address to load.
            if (following.photo!=null && following.photo!="null") {
                Glide.with(itemView.context)
                    .load(Constants.userImageUrl + following.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_followingUserImage))
            } else {
                // A request is still issued here, so a recycled row's earlier image load is
                // replaced and the ic_user placeholder shows.
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_followingUserImage))
            }
        }
    }
}
