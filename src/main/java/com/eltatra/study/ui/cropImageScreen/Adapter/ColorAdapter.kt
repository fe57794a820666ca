/*
 * Shows a list of ColorModelClass entries in a RecyclerView, one item_color_row per entry, tinting
 * each row's image with the entry's color and reporting taps to the supplied MyClickListener.
 * onCreateViewHolder inflates the rows, onBindViewHolder fills them and attaches the click
 * handler, and getItemCount follows the size of colorList.
 */
package com.eltatra.study.ui.cropImageScreen.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.ui.cropImageScreen.modelClass.ColorModelClass
import com.eltatra.study.utils.MyClickListener

class ColorAdapter(val colorList:List<ColorModelClass>,
                   var mItemClickListener: MyClickListener
): RecyclerView.Adapter<ColorAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_color_row,
            parent,
            false
        )

        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        return colorList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemData = colorList[position]
        holder.bindItems(itemData)

        // The position is captured when the row is bound. A tap passes the row view, that position
        // and the tag "itemView" to the listener.
        holder.itemView.setOnClickListener{
            mItemClickListener.onItemClicked(
                holder.itemView, position, "itemView"
            )
        }


    }




    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems( colorData: ColorModelClass) {
            // color is used as a color int here, not as a resource id.
            itemView.findViewById<AppCompatImageView>(R.id.image_draw).setColorFilter(colorData.color)

        }
    }
}
