/*
 * Shows SubjectList items as rows whose one text view holds the subject title, and reports a row
 * tap to the given MyClickListener with the row position and the tag "itemView". setList swaps the
 * whole backing list.
 */
package com.eltatra.study.ui.subjectScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.network.response.classSubjectResponse.SubjectList
import com.eltatra.study.utils.MyClickListener

class ClassSubjectAdapter(
    var classList: List<SubjectList>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<ClassSubjectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_classsubject_raw, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return classList.size
    }

    /**
     * The position is captured when the row is bound and passed to the listener unchanged, which
     * uses it to index its own list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(classList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change is computed.
     */
    fun setList(classData: List<SubjectList>) {
        classList = classData
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(classData: SubjectList) {
            val subjectText: AppCompatTextView = itemView.findViewById(R.id.tv_SubjectNameData)
            subjectText.text = classData.subjectTitle
        }
    }
}
