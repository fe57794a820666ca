/*
 * Feeds a RecyclerView with monthly ranking rows inflated from item_brainlist_row, showing rank,
 * name, points and a circular photo. A tap on the row and a tap on its photo both reach one
 * MyClickListener, marked "itemView" or "userImage". Swapping data through setList redraws the
 * whole list.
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
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingMonthly
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class MonthlyAdapter(
    var monthlyUserList: List<DashBoardRankingMonthly>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<MonthlyAdapter.ViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_brainlist_row, parent, false)
        return ViewHolder(v)
    }
    override fun getItemCount(): Int {
        return monthlyUserList.size
    }
    /**
     * Both listeners are replaced on each bind and keep the position from that bind. Because
     * setList redraws rather than moves rows, every row is rebound with its new position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(monthlyUserList[position])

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
     * The old list is dropped, not merged. notifyDataSetChanged makes every visible row bind
     * again.
     */
    fun setList(monthlyList: List<DashBoardRankingMonthly>){
        this@MonthlyAdapter.monthlyUserList = monthlyList
        this@MonthlyAdapter.notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(monthlyUser: DashBoardRankingMonthly) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_userQulity).text = monthlyUser.rank
            itemView.findViewById<AppCompatTextView>(R.id.tv_userBarinListName).text = monthlyUser.name
            itemView.findViewById<AppCompatTextView>(R.id.tv_noPoints).text = monthlyUser.points
            // A null photo and the text "null" are treated alike, as no photo.
            if (monthlyUser.photo != null && monthlyUser.photo !="null"){
                // The photo is appended to Constants.userImageUrl, so "b.png" becomes userImageUrl
                // + "b.png". DiskCacheStrategy.DATA stores the fetched bytes on disk.
                Glide.with(itemView.context).load(Constants.userImageUrl+monthlyUser.photo).placeholder(
                    R.drawable.ic_user).diskCacheStrategy(
                    DiskCacheStrategy.DATA).into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }else{
                // A load still runs here so a reused row loses the previous user's image, with the
                // placeholder showing meanwhile.
                Glide.with(itemView.context).load("").placeholder(
                    R.drawable.ic_user).diskCacheStrategy(
                    DiskCacheStrategy.DATA).into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }
        }
    }
}
