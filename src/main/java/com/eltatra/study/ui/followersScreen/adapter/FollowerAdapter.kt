/*
 * Shows a list of followers in a RecyclerView, inflating each row from item_followers_row and
 * filling it with the follower's name and photo. Clicks on a row or on its avatar are both sent to
 * the one MyClickListener with the row position and a tag string, "itemview" or "userImage", so
 * the listener can tell which view was tapped. setList swaps in a new list and redraws every row.
 */
package com.eltatra.study.ui.followersScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.followerResponse.FollowerResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class FollowerAdapter(
    var followerUserList: List<FollowerResponseData>,
    var mItemClickListener: MyClickListener) : RecyclerView.Adapter<FollowerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_followers_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return followerUserList.size
    }

    /**
     * Both click listeners are set again on every bind, and each captures the position at bind
     * time, so a listener always reports the row it was last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(followerUserList[position])
        holder.itemView.setOnClickListener(View.OnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView,
                position,
                "itemview"
            )

        })
        holder.itemView.findViewById<CircleImageView>(R.id.iv_followerUserImage).setOnClickListener(
            View.OnClickListener {
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<CircleImageView>(R.id.iv_followerUserImage),
                    position,
                    "userImage"
                )

            })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindItems(follower: FollowerResponseData) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_followerUserName).text= follower.name
           // A photo counts as missing when it is null or the literal text "null". Otherwise it is
           // appended to Constants.userImageUrl to form the image address.
           if(follower.photo!=null&&!follower.photo.equals("null")){
               Glide.with(itemView.context)
                   .load(Constants.userImageUrl + follower.photo)
                   .placeholder(R.drawable.ic_user)
                   .diskCacheStrategy(DiskCacheStrategy.DATA)
                   .into(itemView.findViewById<CircleImageView>(R.id.iv_followerUserImage))
           }
            else{
               // The else branch still starts a Glide request into the same view, which replaces
               // any earlier request from the follower this recycled row showed before.
               Glide.with(itemView.context)
                   .load("")
                   .placeholder(R.drawable.ic_user)
                   .diskCacheStrategy(DiskCacheStrategy.DATA)
                   .into(itemView.findViewById<CircleImageView>(R.id.iv_followerUserImage))
           }

        }

    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds all visible
     * rows without any diffing.
     */
    fun setList(followerListData: List<FollowerResponseData>) {
        this.followerUserList=followerListData
        notifyDataSetChanged()
    }


}
