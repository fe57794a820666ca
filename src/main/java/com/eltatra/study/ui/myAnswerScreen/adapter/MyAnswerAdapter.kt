/*
 * Shows a list of subjects with their answer counts as RecyclerView rows and reports row taps to a
 * MyClickListener. onCreateViewHolder inflates item_myanswer_row. onBindViewHolder attaches the
 * click listener first and then calls bindItems. bindItems fills the title, the count and the
 * subject icon, and sets clickability last. That order lets a row with no answers stay unclickable
 * even though it has a listener.
 */
package com.eltatra.study.ui.myAnswerScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.myAnswerResponse.MyAnswerResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

/**
 * The item count and every bound row are read straight from myAnswerList by index.
 * mItemClickListener is the only receiver of tap events.
 */
class MyAnswerAdapter(val myAnswerList: List<MyAnswerResponseData>, var mItemClickListener: MyClickListener) : RecyclerView.Adapter<MyAnswerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        //inflate your layout and pass it to view holder
        val view = layoutInflater.inflate(R.layout.item_myanswer_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return myAnswerList.size
    }

    override fun onBindViewHolder(holder: MyAnswerAdapter.ViewHolder, position: Int) {
        val myAnswer: MyAnswerResponseData = myAnswerList.get(position)

        // Set the listener before binding: setOnClickListener makes the view clickable again
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This passes the position given to this bind call, along with the fixed tag
                // "itemView".
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })
        holder.bindItems(myAnswer)
    }
   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both branches set alpha and clickability, so a recycled holder never keeps the dimmed
         * state of the row it showed before.
         */
        fun bindItems(myAnswer: MyAnswerResponseData) {
            // Rows without answers are dimmed and not clickable
            if (myAnswer.totalAnswers == "0")
            {
              itemView.findViewById<LinearLayout>(R.id.ll_myAnswer).alpha=0.5f
                itemView.isClickable=false
            }
            else {
                itemView.findViewById<LinearLayout>(R.id.ll_myAnswer).alpha=1f
                itemView.isClickable=true
            }
            itemView.findViewById<AppCompatTextView>(R.id.tv_userAnswerSubject).text=myAnswer.title
            itemView.findViewById<AppCompatTextView>(R.id.tv_userNoOfAnswer).text=myAnswer.totalAnswers
            // The icon URL is Constants.subjectImageUrl followed by icon. DiskCacheStrategy.DATA
            // keeps the fetched source data on disk, and ic_user is shown until the image loads.
            Glide.with(itemView.context).load(Constants.subjectImageUrl+myAnswer.icon)
                .placeholder(R.drawable.ic_user)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(itemView.findViewById<CircleImageView>(R.id.iv_userAnswerSubject))
        }


    }
}
