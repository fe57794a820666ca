/*
 * Shows a list of numbers and moves a highlight between them, with each NumberModel's status
 * choosing a light gray or a white background when its row is bound. previous holds the index of
 * the highlighted row. A tap or changeData clears that row's status, marks the new row and redraws
 * every row. setList swaps in a new list and sets previous to -1, so an old index is never cleared
 * in the new list.
 */
package com.eltatra.study.ui.homeworkScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.ui.homeworkScreen.model.NumberModel
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_numbre_raw.view.*

class NumberAdpter(
    var numberList: List<NumberModel>,
    var index: Int,
    var mItemClickListener: MyClickListener

) :
    RecyclerView.Adapter<NumberAdpter.ViewHolder>() {
    // Starts at 0, so the first tap or changeData clears item 0's status even if nothing was
    // highlighted yet; after setList it stays -1 until a row is picked.
    var previous: Int = 0
    var current: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_numbre_raw, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return numberList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(numberList[position])
        holder.itemView.setOnClickListener {

            // The listener is called before the highlight moves, so if it reads the list it still
            // sees the old row marked.
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            unselected()
            previous = position
            numberList[position].status = true
            notifyDataSetChanged()
        }
    }

    fun setList(classData: ArrayList<NumberModel>) {
        numberList = classData
        // The old selection's index does not belong to the new list.
        previous = -1
        notifyDataSetChanged()
    }


    private fun unselected() {
        if (previous != -1) {
            numberList[previous].status = false
        }
    }

    // Lets a caller move the highlight without a tap; index must lie within numberList, or the
    // list access throws.
    fun changeData(index: Int) {
        unselected()
        previous = index
        numberList[index].status = true
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(number: NumberModel) {

            if (number.status) {
                itemView.ll_number.setBackgroundColor(itemView.context.resources.getColor(R.color.colorLightGray))
            } else {
                itemView.ll_number.setBackgroundColor(itemView.context.resources.getColor(R.color.colorWhite))
            }
            itemView.tv_number.text = number.number.toString()

        }
    }
}
