/*
 * Shows selectable subjects as rows with a name, a Glide-loaded icon and a checkbox, forwarding
 * taps to a MyClickListener with the tapped view, its position and a string naming the part.
 * Binding sets name, icon and checkbox from the subject, then installs listeners on the whole row,
 * the name and the checkbox. The box is restored from the subject's flag on every bind, so the
 * adapter itself keeps no selection state.
 */
package com.eltatra.study.ui.filterScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.subjectResponse.SubjectResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_filter_subject_row.view.*

class FilterSubjectAdapter(
    val subjectNameList: List<SubjectResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FilterSubjectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.item_filter_subject_row, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount() = subjectNameList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(subjectNameList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }

        })

        // The name view is passed here, not the row, and its own listener keeps the tap from
        // reaching the row listener.
        holder.itemView.tv_filterSubjectName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(
                    holder.itemView.tv_filterSubjectName,
                    position,
                    "tv_filterSubjectName"
                )
            }

        })

        // A tap first toggles the box on screen; the subject's flag is left unchanged here, so the
        // next bind resets the box to that flag.
        holder.itemView.chk_filterSubject.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(
                    holder.itemView.chk_filterSubject, position, "chk_filterSubject"
                )
            }

        })

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(subject: SubjectResponseData) {
            itemView.tv_filterSubjectName.text = subject.title

            // Glide runs on every bind; a new load into the same ImageView supersedes the one
            // started for the row's previous subject, and DATA caches only the fetched source data
            // on disk.
            Glide.with(itemView.context)
                .load(subject.iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(itemView.iv_filterSubjectImage)

            // A null flag throws NullPointerException through !!. A false flag clears the box.
            if (subject.isChecked!!) {
                itemView.chk_filterSubject.isChecked = true
            } else itemView.chk_filterSubject.isChecked = false

        }
    }

}
