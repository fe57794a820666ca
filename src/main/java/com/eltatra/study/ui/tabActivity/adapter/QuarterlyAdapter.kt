/*
 * Shows quarterly ranking entries in a RecyclerView, using the item_brainlist_row layout for each
 * row. Each row shows a rank, a name, a points value and an avatar. The adapter reads from one
 * list reference, which either the constructor or setList supplies. getItemCount and
 * onBindViewHolder both index into that current list. Binding fills the text views and starts a
 * Glide avatar load, then attaches click listeners that pass the tapped view, its position and a
 * tag string to MyClickListener.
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
import com.eltatra.study.network.response.dashBoardResponse.DashBoardRankingQuarterly
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

/**
 * setList reassigns quarterlyUserList rather than mutating it, and mItemClickListener is shared by
 * every row.
 */
class QuarterlyAdapter(var quarterlyUserList: List<DashBoardRankingQuarterly>, var mItemClickListener: MyClickListener)
    :RecyclerView.Adapter<QuarterlyAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_brainlist_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return quarterlyUserList.size
    }

    /**
     * Listeners are reattached on each bind, so a recycled holder reports the position it was most
     * recently bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(quarterlyUserList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position,"itemView")
            }
        })

        // The avatar has its own listener: a tap on the picture reports the avatar view with tag
        // "userImage", while a tap elsewhere in the row reports the whole itemView with tag
        // "itemView".
        holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage), position,"userImage")
            }
        })

    }

    /**
     * Every visible row is rebound after the swap, because no per-item diff is computed.
     */
    fun setList(quarterlyList: List<DashBoardRankingQuarterly>){
        this.quarterlyUserList = quarterlyList
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(quarterlyUser: DashBoardRankingQuarterly) {
            val tvRank = itemView.findViewById<AppCompatTextView>(R.id.tv_userQulity)
            tvRank.text = quarterlyUser.rank

            val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_userBarinListName)
            tvName.text = quarterlyUser.name

            val tvPoints = itemView.findViewById<AppCompatTextView>(R.id.tv_noPoints)
            tvPoints.text = quarterlyUser.points

            // photo may be null or the literal text "null", and both cases take the placeholder
            // branch. Otherwise, a photo of "a.jpg" loads Constants.userImageUrl followed by
            // "a.jpg", with ic_user shown until it arrives.
            if (quarterlyUser.photo != null && quarterlyUser.photo != "null") {
                Glide.with(itemView.context).load(Constants.userImageUrl + quarterlyUser.photo).placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }else{
                // A request is still issued into the avatar here, so this recycled row shows
                // ic_user rather than a photo left from its previous binding.
                Glide.with(itemView.context).load("").placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_userCenterImage))
            }
        }
    }
}
