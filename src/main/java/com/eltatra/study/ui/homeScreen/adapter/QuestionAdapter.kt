/*
 * Shows answered questions as rows with the asker's name and photo, a subject-and-points line, and
 * the question title. Row taps and avatar taps are forwarded to one MyClickListener, each with the
 * bound position and a distinguishing tag. The list is replaced through setList, and the
 * ViewHolder fills each row from one AnsweredQuestionsResponseData.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.answeredQuestionsResponse.AnsweredQuestionsResponseData
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_question_row.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QuestionAdapter(
    var questionList:List<AnsweredQuestionsResponseData>,
    var mItemClickListener: MyClickListener,
) :RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {
    /**
     * Replaces the list that getItemCount and onBindViewHolder read; nothing here redraws the rows
     * already on screen.
     */
    fun setList(data: List<AnsweredQuestionsResponseData>) {
        questionList=data

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.item_question_row,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(questionList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView,position,"itemView")
        }
        // A tap on the avatar reports the image view with the tag "userImage" instead of the row
        // tag.
        holder.itemView.iv_qustionListImage.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_qustionListImage,position,"userImage")
        }
    }
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    {
        /**
         * Parses createdAt as date plus time and formats just the date part, dropping hours,
         * minutes and seconds.
         */
        fun bindItems( question: AnsweredQuestionsResponseData) {
            val inputPattern = "yyyy-MM-dd HH:mm:ss"
            val outputPattern = "yyyy-MM-dd"
            val inputFormat = SimpleDateFormat(inputPattern)
            val outputFormat = SimpleDateFormat(outputPattern, Locale.US)

            // parse throws ParseException when the text does not match the input pattern. A null
            // createdAt becomes the text "null" and fails the same way.
            val date: Date = inputFormat.parse(question.createdAt.toString())!!
            val str: String = outputFormat.format(date)

            itemView.tv_userName.text = question.name
            // Builds a line such as "Math . 5 + 10 pts" from subjectTitle "Math", rewardPoints 5
            // and bestAnswerPoints 10.
            itemView.tv_subject.text =
                question.subjectTitle+" . "+question.rewardPoints+" + "+question.bestAnswerPoints+" pts"
            itemView.tv_questionForUser.text = question.title
            // A photo counts as missing both when it is null and when it is the literal string
            // "null".
            if (question.photo!=null && question.photo!="null")
            {
                // The image URL is Constants.userImageUrl with the photo value appended. DATA
                // caches the downloaded source bytes on disk.
                Glide.with(itemView.context).load(Constants.userImageUrl+question.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_qustionListImage)
            }
            else
            {
                // Loading an empty string yields no photo, so the placeholder is shown. This also
                // replaces any avatar left over from a recycled row.
                Glide.with(itemView.context).load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_qustionListImage)
            }


        }
    }
}
