/*
 * Shows question comments in a RecyclerView, inflating one row per comment and filling its text
 * from the comment. A tap on a row goes to the listener with the row position and the tag
 * "itemView". addItem appends a new comment in place and redraws the whole list.
 */
package com.eltatra.study.ui.questionCommentScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.questionCommentListResponse.QuestionCommentListResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_question_comment_raw.view.*

class QuestionCommentAdapter(var commentList: List<QuestionCommentListResponseData>,
                     var mItemClickListener: MyClickListener): RecyclerView.Adapter<QuestionCommentAdapter.ViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_question_comment_raw, parent, false)

        return ViewHolder(v)

    }

    override fun getItemCount(): Int {

        return commentList.size
    }

    // The click reports the position this row was bound at, not one looked up at click time.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(commentList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView,position,"itemView")
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bindItems(comment: QuestionCommentListResponseData) {
            itemView.tv_commentQuestion.text = comment.commentText



        }


    }
    fun addItem(questionComment: QuestionCommentListResponseData) {
        // The cast requires the constructor's list to be an ArrayList; the comment is appended to
        // that same object, and notifyDataSetChanged rebinds every row, not just the new one.
        val list = commentList as ArrayList<QuestionCommentListResponseData>
        list.add(questionComment)
        commentList = list
        notifyDataSetChanged()
    }

}
