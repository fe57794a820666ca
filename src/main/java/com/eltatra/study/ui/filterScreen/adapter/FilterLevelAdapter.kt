/*
 * Shows selectable levels as rows with a title and a checkbox, and forwards taps to a
 * MyClickListener with a string naming which part was hit. Each bind sets the title and box from
 * the level's flag, then installs three listeners: whole row, title and checkbox. The adapter
 * never changes a level's flag, so what the box shows after a rebind depends on what the listener
 * does with the flag.
 */
package com.eltatra.study.ui.filterScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.levelResponse.LevelResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_filter_level_row.view.*

class FilterLevelAdapter(
    val levelList: List<LevelResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FilterLevelAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.item_filter_level_row, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount() = levelList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(levelList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemview")
            }

        })

        // This passes the row view, just as the whole-row listener does, so only the string tells
        // the two taps apart; the title consumes its own tap, so the row listener does not fire as
        // well.
        holder.itemView.tv_filterLevel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "tv_filterLevel")
            }

        })

        // The checkbox toggles its own checked state before this runs, and the listener receives
        // the checkbox itself rather than the row.
        holder.itemView.chk_level.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView.chk_level, position, "chk_level")
            }

        })

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(level: LevelResponseData) {
            itemView.tv_filterLevel.text = level.title

            // A null flag throws NullPointerException through !!. A false flag clears the box.
            if (level.getisChecked()!!) {
                itemView.chk_level.isChecked = true
            } else itemView.chk_level.isChecked = false

        }
    }

}
