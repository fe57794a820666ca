/*
 * Lists dashboard questions as rows with plain-text titles and the asker's photo, and reports taps
 * to a MyClickListener with a tag that tells row taps from image taps. The list can grow by
 * appending a page (setList), be swapped while one row is redrawn (updateItem), or be fully
 * replaced (swipToRefresh). Each path reassigns answerdQuestionList before notifying, so
 * getItemCount matches what RecyclerView is told.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_brainlistquestion_row.view.*

class AskQuestionAnswerAdapter(
    var answerdQuestionList: List<DashBoardAnsweredUnAnswerData>,
    var mItemClickListener: MyClickListener
) :
    RecyclerView.Adapter<AskQuestionAnswerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_brainlistquestion_row, parent, false)
        )
    }

    override fun getItemCount(): Int {

        return answerdQuestionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(answerdQuestionList[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

        // An image tap reports "userImage" and a row tap reports "itemView", so the listener tells
        // them apart by tag.
        holder.itemView.iv_brainListQestionImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView.iv_brainListQestionImage, position, "userImage")
            }
        })
    }

    fun setList(
        data: List<DashBoardAnsweredUnAnswerData>, count: Int
    ) {

        // The old size is taken before appending, because it is the first new position. For
        // example, with 10 rows and 5 new ones, positions 10–14 are announced.
        val oldSize = answerdQuestionList.size

        // The list is concatenated into a new list; the earlier list object is left unchanged.
        answerdQuestionList = answerdQuestionList + data
        // The count comes from the caller, so it must equal data.size, or RecyclerView's item
        // count will differ from getItemCount.
        notifyItemRangeInserted(oldSize, count)

    }

    fun updateItem(positionData: Int, data: List<DashBoardAnsweredUnAnswerData>) {

        // The whole list is replaced, but only positionData is rebound. Any other rows that differ
        // in data stay as they were until they are rebound.
        answerdQuestionList = data
        notifyItemChanged(positionData)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(answer: DashBoardAnsweredUnAnswerData) {
            // Converts the HTML title to plain text. trim drops the surrounding whitespace, such
            // as newlines left by paragraph tags.
            itemView.tv_question.text = Html.fromHtml(answer.title).toString().trim()

            // The photo is used only when it is neither null nor the text "null"; otherwise an
            // empty model shows the ic_user placeholder.
            if (answer.photo != null && answer.photo != "null") {
                Glide.with(itemView.context)
                    .load(Constants.userImageUrl + answer.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_brainListQestionImage)

            } else {
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_brainListQestionImage)


            }
        }
    }

    fun swipToRefresh(data: List<DashBoardAnsweredUnAnswerData>) {
        answerdQuestionList = data
        // Every visible row is rebound, because the new list has no position mapping to the old
        // one.
        notifyDataSetChanged()
    }
}
