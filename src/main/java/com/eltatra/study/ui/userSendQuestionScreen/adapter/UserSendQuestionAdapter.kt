/*
 * Lists UserSendQuestionResponseData items. Each row shows the title rendered from HTML, the
 * subject, the totalAnswers text and createdAt, read through the layout's synthetic view
 * properties. A tap anywhere on the row reports the row, its position and "itemView" to the
 * MyClickListener. setList swaps the data and redraws every row.
 */
package com.eltatra.study.ui.userSendQuestionScreen.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.network.response.userSendQuestion.UserSendQuestionResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_user_send_question_row.view.*

class UserSendQuestionAdapter(
    var questionList: List<UserSendQuestionResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<UserSendQuestionAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_send_question_row, parent, false))

    override fun getItemCount() = questionList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questionList[position]
        // The title is trimmed before Html.fromHtml, so surrounding whitespace does not reach the
        // view, and markup in it is shown as styled text.
        holder.itemView.tv_userQuestion.text = Html.fromHtml(question.title.trim())
        holder.itemView.tv_userQuestionSubject.text = question.subject
        holder.itemView.tv_userQuestionAnswers.text = question.totalAnswers
        holder.itemView.tv_userQuestionDate.text = question.createdAt
        holder.itemView.setOnClickListener { mItemClickListener.onItemClicked(holder.itemView, position, "itemView") }
    }

    fun setList(list: List<UserSendQuestionResponseData>) {
        questionList = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
