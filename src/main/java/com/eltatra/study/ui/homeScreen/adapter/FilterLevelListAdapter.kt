/*
 * Shows the chosen LevelResponseData filters as rows that each have a title and a cancel icon.
 * Taps go to a MyClickListener, where the tag "itemView" or "cancelFilter" shows which view was
 * hit. setList changes the backing list but sends no notification.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_filterlist_question_row.view.*

import java.util.ArrayList

class FilterLevelListAdapter(
    var levelList: List<LevelResponseData>,
    var mItemClickListener: MyClickListener
) :
    RecyclerView.Adapter<FilterLevelListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filterlist_question_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return levelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(levelList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

        // The cancel icon has its own listener. A tap there reports "cancelFilter" with the icon
        // view, not the row's "itemView".
        holder.itemView.iv_cancelFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(
                    holder.itemView.iv_cancelFilter,
                    position,
                    "cancelFilter"
                )
            }
        })


    }

    fun setList(checkedLevelList: ArrayList<LevelResponseData>) {
        // Only the reference changes. Rows already on screen keep their old binding until the
        // caller notifies the adapter.
        levelList = checkedLevelList
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(data: LevelResponseData) {
            // toString turns a null title into the text "null" rather than failing.
            itemView.tv_filterTitle.text = data.title.toString()


        }
    }
}
