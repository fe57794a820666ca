/*
 * Feeds a RecyclerView with daily ranking rows inflated from item_brainlist_row, each showing
 * rank, name, points and a circular photo. Taps on the whole row and on the photo go to one
 * MyClickListener, told apart by the tag "itemView" or "userImage". setList swaps the backing list
 * and redraws every row.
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
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingDaily
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class DailyAdapter(
    var dailyUserList: List<DashBoardRankingDaily>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<DailyAdapter.ViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_brainlist_row, parent, false)
        return ViewHolder(v)
    }
    override fun getItemCount(): Int {
        return dailyUserList.size
    }
    /**
     * Listeners are set again on every bind and capture this bind's position. setList redraws all
     * rows instead of moving them, so each row's captured position is refreshed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(dailyUserList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

        holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mItemClickListener.onItemClicked(holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage), position, "userImage")
            }
        })
    }
    /**
     * The reference is replaced, not merged; notifyDataSetChanged rebinds every visible row.
     */
    fun setList(dailyList: List<DashBoardRankingDaily>){
        this@DailyAdapter.dailyUserList = dailyList
        this@DailyAdapter.notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dailyUser: DashBoardRankingDaily) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_userQulity).text = dailyUser.rank
            itemView.findViewById<AppCompatTextView>(R.id.tv_userBarinListName).text = dailyUser.name
            itemView.findViewById<AppCompatTextView>(R.id.tv_noPoints).text = dailyUser.points
            // Both a null photo and the literal text "null" count as no photo.
            if (dailyUser.photo != null && dailyUser.photo !="null"){
                // The URL is Constants.userImageUrl followed by the photo, so photo "a.jpg" loads
                // userImageUrl + "a.jpg". DATA keeps the downloaded bytes in the disk cache.
                Glide.with(itemView.context).load(Constants.userImageUrl+dailyUser.photo).placeholder(
                    R.drawable.ic_user).diskCacheStrategy(
                    DiskCacheStrategy.DATA).into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }else{
                // A load is still started on the recycled view. That drops the image left from its
                // previous row, and the placeholder shows while the load runs.
                Glide.with(itemView.context).load("").placeholder(
                    R.drawable.ic_user).diskCacheStrategy(
                    DiskCacheStrategy.DATA).into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }
        }
    }
}
