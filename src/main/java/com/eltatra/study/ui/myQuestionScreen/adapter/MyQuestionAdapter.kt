/*
 * Shows a list of QuestionResponseData in a RecyclerView, one item_myquestion_row per entry,
 * filled by ViewHolder.bindItems. Taps on a row or on its edit icon both go to the one
 * MyClickListener with the row position and a tag, "itemView" or "editQuestion", so the listener
 * can tell them apart. setList and updateItem replace the list that getItemCount and
 * onBindViewHolder read, each before its notify call.
 */
package com.eltatra.study.ui.myQuestionScreen.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.questionResponse.QuestionResponseData
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_myquestion_row.view.*

class MyQuestionAdapter(
    var myQuestionList:List<QuestionResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<MyQuestionAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_myquestion_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return myQuestionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(myQuestionList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }

        holder.itemView.iv_editQuestion.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_editQuestion, position, "editQuestion")
        }
    }

    fun setList(data: List<QuestionResponseData>) {
        myQuestionList = data
        notifyDataSetChanged()
    }

    // Swaps in the whole list but redraws only the row at positionData, so other rows keep their
    // old content until they are bound again.
    fun updateItem(positionData: Int, item: List<QuestionResponseData>) {
        this.myQuestionList = item
        notifyItemChanged(positionData)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(myQuestion: QuestionResponseData) {
            itemView.tv_myQuestion.text = Html.fromHtml(myQuestion.title.toString().trim())
            itemView.tv_subjectQuestion.text = myQuestion.subjectTitle
            itemView.tv_noAnswerForMyQuestion.text = myQuestion.totalAnswers
            // Only the exact string "Y" shows the answered marker; any other value, null included,
            // hides it.
            if(myQuestion.answered == "Y"){
                itemView.ll_answerSelected.visibility = View.VISIBLE
            }else{
                itemView.ll_answerSelected.visibility = View.GONE
            }
        }
    }

}
