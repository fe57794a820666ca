/*
 * Shows weekly ranking entries in a RecyclerView, using the same item_brainlist_row layout and
 * view ids as the quarterly list. Rows are built from DashBoardRankingWeekly items taken from
 * weeklyList, which the constructor or setList supplies. Binding copies rank, name and points into
 * text views and loads the avatar through Glide. Row taps and avatar taps are then sent to
 * MyClickListener with their position and a tag string.
 */
package com.eltatra.study.ui.tabActivity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingWeekly
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

/**
 * weeklyList is a var so setList can replace it. The single mItemClickListener receives clicks
 * from all rows.
 */
class WeeklyAdapter(var weeklyList: List<DashBoardRankingWeekly>, var mItemClickListener: MyClickListener)
    :RecyclerView.Adapter<WeeklyAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_brainlist_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return weeklyList.size
    }

    /**
     * Each bind overwrites the holder's earlier listeners, so the captured position matches the
     * item just bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(weeklyList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position,"itemView")
            }
        })

        // This is a separate listener on the avatar. It passes the CircleImageView and the tag
        // "userImage", so the receiver can tell an avatar tap from a row tap, which is tagged
        // "itemView".
        holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage), position,"userImage")
            }
        })
    }

    /**
     * notifyDataSetChanged makes RecyclerView rebind all rows from the new list, whatever its
     * size, including empty.
     */
    fun setList(weeklyListData: List<DashBoardRankingWeekly>) {
        this.weeklyList = weeklyListData
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(weeklyUser: DashBoardRankingWeekly) {
            val tvRank = itemView.findViewById<AppCompatTextView>(R.id.tv_userQulity)
            tvRank.text = weeklyUser.rank

            val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_userBarinListName)
            tvName.text = weeklyUser.name

            val tvPoints = itemView.findViewById<AppCompatTextView>(R.id.tv_noPoints)
            tvPoints.text = weeklyUser.points

            // Both a null photo and the string "null" fall through to the placeholder. A value
            // such as "b.png" is appended to Constants.userImageUrl to form the load URL.
            if (weeklyUser.photo != null && weeklyUser.photo != "null") {
                Glide.with(itemView.context).load(Constants.userImageUrl + weeklyUser.photo).placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }else{
                // The avatar is reloaded even without a photo, so the recycled view gets ic_user
                // instead of keeping an earlier user's image.
                Glide.with(itemView.context).load("").placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }
        }
    }
}
