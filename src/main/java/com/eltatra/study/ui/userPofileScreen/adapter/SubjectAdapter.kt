/*
 * Shows a list of profile subjects in a RecyclerView, each row with a title, an answer count and
 * an icon loaded by Glide. onBindViewHolder passes the subject to ViewHolder.bindItems to fill the
 * row, then attaches a click handler that sends the row view and position to MyClickListener. The
 * subject list is fixed at construction, and getItemCount reads its size.
 */
package com.eltatra.study.ui.userPofileScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.profileResponse.ProfileResponseSubject
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

class SubjectAdapter(
    val subjectList: List<ProfileResponseSubject>,
    var mItemClickListener: MyClickListener
) :
    RecyclerView.Adapter<SubjectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectAdapter.ViewHolder {
        val inflatedView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_subjects_row, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun getItemCount() = subjectList.size

    override fun onBindViewHolder(holder: SubjectAdapter.ViewHolder, position: Int) {
        val subject = subjectList[position]
        holder.bindItems(subject)
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the position captured at bind time, together with the tag "itemView", so
                // the listener can tell which element was clicked.
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        fun bindItems(subject: ProfileResponseSubject) {
            // Dims the answer row to half opacity only when answers equals the string "0"; any
            // other value shows it fully opaque.
            if (subject.answers.equals("0")) {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll_useAnswer).alpha = 0.5f
            } else {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll_useAnswer).alpha = 1f
            }
            val textViewName = itemView.findViewById(R.id.tv_subjectName) as AppCompatTextView
            textViewName.text = subject.title
            val textNoAnswers = itemView.findViewById(R.id.tv_noAnswers) as AppCompatTextView
            // The answer count goes through toString before it is shown.
            textNoAnswers.text = subject.answers.toString()
            // The image URL is Constants.subjectImageUrl followed by subject.icon. ic_user shows
            // until the load finishes, and DATA keeps the fetched source data in Glide's disk
            // cache.
            Glide.with(itemView.context)
                .load(Constants.subjectImageUrl + subject.icon)
                .placeholder(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(itemView.findViewById<CircleImageView>(R.id.iv_subjectImage))
        }
    }


}
