/*
 * Shows each DashBoardAnswer as a row with just the answering user's image, and reports row taps
 * to a MyClickListener. onBindViewHolder passes the entry to ViewHolder.bindItems, which picks one
 * of three Glide loads from the user id and photo, then attaches a click handler.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_answer_user_row.view.*

class AnswerUserList(
    var answerdUser: List<DashBoardAnswer>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<AnswerUserList.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_answer_user_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
      return  answerdUser.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps this holder out of RecyclerView's reuse pool, so its view is never rebound to
        // another position and new holders are inflated instead.
        holder.setIsRecyclable(false)
        holder.bindItems(answerdUser[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener gets the image view, not the row, even though the tap is on the
                // whole row.
                mItemClickListener.onItemClicked(holder.itemView.iv_answerUserImage, position, "itemView")
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(answer: DashBoardAnswer) {
            // A user id of "0" always gets the bundled admin drawable, whatever the photo field
            // holds.
            if (answer.userId.equals("0")) {
                Glide.with(itemView.context)
                    .load(R.drawable.admin)
                    .into(itemView.iv_answerUserImage)

            } else if (answer.photo != null && answer.photo != "null") {
                // A photo counts only when it is neither null nor the text "null". It is appended
                // to Constants.userImageUrl, and DATA caches the fetched original on disk.
                Glide.with(itemView.context)
                    .load(Constants.userImageUrl + answer.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_answerUserImage)

            } else {
                // With no photo, an empty model still goes through Glide, so the view shows the
                // ic_user placeholder rather than an image left from an earlier bind.
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_answerUserImage)
            }


        }
    }
}
