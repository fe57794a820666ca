/*
 * Shows ClassResponseData entries as rows holding the class title, and reports each row tap to a
 * MyClickListener with the position and the tag "itemView". setList swaps in a new list and
 * redraws every row.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.classResponse.ClassResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_classlist_raw.view.*

class ClassAdapter(
    var classList: List<ClassResponseData>,
    var mItemClickListener: MyClickListener
) :
    RecyclerView.Adapter<ClassAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_classlist_raw, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return classList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(classList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is captured when the row is bound, and the listener receives it as
                // given.
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

    }

    fun setList(classData: List<ClassResponseData>) {
        // Assigning the list before notifyDataSetChanged makes getItemCount and onBindViewHolder
        // read the new data on redraw.
        classList = classData
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(classData: ClassResponseData) {
            itemView.tv_className.text = classData.classTitle



        }
    }
}
