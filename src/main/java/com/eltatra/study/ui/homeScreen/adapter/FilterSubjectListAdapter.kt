/*
 * Shows a list of subject filters as rows, each showing the subject title and a cancel icon. Taps
 * on a row or on its cancel icon both go to the shared MyClickListener with the row position and a
 * tag string, so one listener can tell the two actions apart. Callers swap in a new list with
 * setList.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.subjectResponse.SubjectResponseData
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_filterlist_question_row.view.*

import java.util.ArrayList

class FilterSubjectListAdapter(
    var subjectList:List<SubjectResponseData>,
    var mItemClickListener: MyClickListener,
) :RecyclerView.Adapter<FilterSubjectListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.item_filterlist_question_row,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return subjectList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(subjectList[position])
        // A tap on the whole row reports the tag "itemView". The position is captured when the row
        // is bound, not when it is tapped.
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView,position,"itemView")
        }
        // The cancel icon reports its own view with the tag "cancelFilter", so the listener can
        // remove that filter.
        holder.itemView.iv_cancelFilter.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_cancelFilter,position,"cancelFilter")
        }
    }
    class ViewHolder(itemview: View):RecyclerView.ViewHolder(itemview){
        fun bindItems(data: SubjectResponseData){
            itemView.tv_filterTitle.text=data.title.toString()
        }
    }
    /**
     * Only swaps the backing list reference. getItemCount and onBindViewHolder read the new list
     * from then on.
     */
    fun setList(checkedSubjectList: ArrayList<SubjectResponseData>) {
        subjectList=checkedSubjectList
    }
}
