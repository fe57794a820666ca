/*
 * Shows homework titles in a RecyclerView, one row per HomeWork, filling only the title text of
 * each inflated item_homework_list_raw row. A tap on a row goes to the MyClickListener passed in,
 * with the row view, its position and the tag "itemView".
 */
package com.eltatra.study.ui.homeworkScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.network.response.homeWorkResponse.HomeWork
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_homework_list_raw.view.*

class HomeWorkAdapter(
    var homeWorkList: List<HomeWork>,
    var index: Int,
    var mItemClickListener: MyClickListener

) :
    RecyclerView.Adapter<HomeWorkAdapter.ViewHolder>() {
    var previous: Int = 0
    var current: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_homework_list_raw, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return homeWorkList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(homeWorkList[position])
        holder.itemView.setOnClickListener {

            // position is the value captured when this row was bound, so it lines up with
            // homeWorkList only until the list is replaced and the rows are rebound.
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }
    }

    fun setList(homeworkListData: List<HomeWork>) {
        homeWorkList = homeworkListData
        // No per-item diff is worked out, so every visible row is rebound.
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(homework: HomeWork) {

            itemView.tv_homeworkTitle.text = homework.homeworkTitle

        }
    }
}
