/*
 * Shows MySendAnswerResponseData entries in a RecyclerView, one item_mysendanswers_row each,
 * filled by ViewHolder.bindItems. Taps on a row or on its edit icon reach one MyClickListener with
 * the position and a tag, "itemView" or "editAnswer". setList and updateItem replace the list that
 * getItemCount and onBindViewHolder read, before notifying. Binding turns the answer's HTML into
 * text, reformats createdAt and loads the subject icon with Glide.
 */
package com.eltatra.study.ui.mySendAnswer.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.mySendAnswerResponse.MySendAnswerResponseData
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_mysendanswers_row.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class MySendAnswerAdapter(
    var myAnswerList: List<MySendAnswerResponseData>,
    var mItemClickListener: MyClickListener

) : RecyclerView.Adapter<MySendAnswerAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_mysendanswers_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return myAnswerList.size
    }

    fun setList(data: List<MySendAnswerResponseData>) {
        myAnswerList = data
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(myAnswerList[position])


        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }

        holder.itemView.iv_editAnswer.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_editAnswer, position, "editAnswer")
        }

    }

    /**
     * Replaces the whole list yet redraws only the row at positionData; the other rows show their
     * old content until rebound.
     */
    fun updateItem(positionData: Int, item: List<MySendAnswerResponseData>) {
        this.myAnswerList = item
        notifyItemChanged(positionData)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(myAnswer: MySendAnswerResponseData) {
            itemView.tv_subjectNameAnswer.text = myAnswer.subject


            // From API 24 the HTML is parsed in compact mode and kept as styled text; below that
            // it is flattened to a plain trimmed string, so styling is lost.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.tv_myAnswerQuestion.text = Html.fromHtml(myAnswer.answer,Html.FROM_HTML_MODE_COMPACT)

            }else{
                itemView.tv_myAnswerQuestion.text= Html.fromHtml(myAnswer.answer).toString().trim()
            }
            itemView.tv_noofThanks.text = myAnswer.totalThanks

            // This parses in Locale.US, as the server writes its dates, whatever the device locale.
            // A createdAt not matching this pattern, including null, which becomes "null", makes
            // parse throw.
            val createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(myAnswer.createdAt.toString())
            // Writes day first with the month as its short English name under Locale.US, keeping
            // the time of day unchanged.
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US)
            val date: String = formatter.format(createdAt!!)
            itemView.tv_dateOfAnswer.text = date

            // The image URL is Constants.subjectImageUrl with subjectIcon appended;
            // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk rather than the
            // resized result.
            Glide.with(itemView.context)
                .load(Constants.subjectImageUrl + myAnswer.subjectIcon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(itemView.iv_subjectIcon)
        }
    }
    
}
