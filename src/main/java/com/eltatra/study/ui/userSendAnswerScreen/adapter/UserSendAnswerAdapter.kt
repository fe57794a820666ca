/*
 * Binds a list of user answer records to RecyclerView rows, filling in the subject, the answer
 * rendered from HTML, the thanks count and a reformatted creation time, and reports row taps to a
 * supplied click listener. The owner replaces the whole list through setList, which redraws every
 * row.
 */
package com.eltatra.study.ui.userSendAnswerScreen.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.userSendAnswerResponse.UserSendAnswerResponseData
import com.eltatra.study.utils.MyClickListener

import java.text.SimpleDateFormat
import java.util.Locale

class UserSendAnswerAdapter(
    var userAnswerList: List<UserSendAnswerResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<UserSendAnswerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
         viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_user_send_answer_row,
            parent,
            false
        )
        return ViewHolder(itemView)
    }


    /* Returns the size of your dataset (invoked by the layout manager) */
    override fun getItemCount(): Int {
        return this.userAnswerList.size
    }

    fun setList( data:  List<UserSendAnswerResponseData>){
        this.userAnswerList= data
        // The new list is stored as given, and every visible row is rebound because no per-item
        // change is reported.
        notifyDataSetChanged()
    }


    /* Replace the contents of a view (invoked by the layout manager) */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userAnswerList[position])
        // The position captured here is the one at bind time, and the tag "itemView" tells the
        // listener that the whole row was tapped.
        holder.itemView.setOnClickListener{mItemClickListener.onItemClicked(holder.itemView,position,"itemView")}

    }

    /**
     * Holding the view
     *
     * @param itemView the view to be held
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(userAnswer: UserSendAnswerResponseData) {
            itemView.findViewById<AppCompatTextView>(R.id.tv_subjectUserAnswer).text=userAnswer.subject
            // The answer holds HTML, so its markup is shown as styled text rather than raw tags.
            itemView.findViewById<AppCompatTextView>(R.id.tv_userAnswers).text=Html.fromHtml(userAnswer.answer)
            itemView.findViewById<AppCompatTextView>(R.id.tv_noofUserThanks).text=userAnswer.totalThanks

            // createdAt is read as year-month-day with 24-hour time and rewritten as day,
            // three-letter US month name and year, with the time kept; for example, a month of 03
            // becomes Mar.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = inputFormat.parse("${userAnswer.createdAt}")
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US)

            itemView.findViewById<AppCompatTextView>(R.id.tv_dateUserAnswer).text=formatter.format(date!!)


        }
    }

}
