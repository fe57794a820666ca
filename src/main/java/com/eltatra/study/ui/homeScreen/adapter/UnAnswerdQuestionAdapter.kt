/*
 * Shows dashboard questions as rows of item_question_row. Each tap on the row, the avatar, the
 * subject line or the answer area goes to a single MyClickListener with the row position and a tag
 * string. The paging, refresh, update and delete methods replace the whole list reference and then
 * send the matching RecyclerView change notice. Each row whose question has answers also gets a
 * horizontal AnswerUserList, and tapping one of its entries opens UserProfileScreen for that user.
 */
package com.eltatra.study.ui.homeScreen.adapter

import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnsweredUnAnswerData
import com.eltatra.study.ui.userPofileScreen.activities.UserProfileScreen
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_question_row.view.*

class UnAnswerdQuestionAdapter(var unanswerdQuestionList: List<DashBoardAnsweredUnAnswerData>, var mItemClickListener: MyClickListener) :
    RecyclerView.Adapter<UnAnswerdQuestionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_question_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return unanswerdQuestionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(unanswerdQuestionList[position])
        // Marking the holder non-recyclable keeps it out of the recycled pool while this flag is
        // set.
        holder.setIsRecyclable(false)
        holder.itemView.setOnClickListener {
            // The position is captured at bind time. The tags "itemView", "userImage", "pointInfo"
            // and "givAnswer" are what the listener uses to tell which part of the row was tapped.
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }
        holder.itemView.iv_qustionListImage.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_qustionListImage,position,"userImage")
        }

        holder.itemView.tv_subject.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.tv_subject,position,"pointInfo")
        }
        holder.itemView.ll_answer.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.ll_answer,position,"givAnswer")

        }
    }

    // The insert notice uses the caller's count rather than data.size. For example, 10 existing
    // rows plus a page of 5 gives notifyItemRangeInserted(10, 5).
    fun setList(data: List<DashBoardAnsweredUnAnswerData>, count:Int) {
        val insertPosition =this.unanswerdQuestionList.size     // Fetch the previous size of the List
        this.unanswerdQuestionList= this.unanswerdQuestionList+data     // Update the list with new elements
        notifyItemRangeInserted(insertPosition,count)
    }
    fun swipToRefresh(data: List<DashBoardAnsweredUnAnswerData>){
        this.unanswerdQuestionList=data
        notifyDataSetChanged()
    }
    // The whole list is swapped, but only row positionData is told to rebind. Other rows keep
    // whatever they last showed until something else triggers a rebind.
    fun updateItem(positionData: Int, data: List<DashBoardAnsweredUnAnswerData>){
        this.unanswerdQuestionList=data
        notifyItemChanged(positionData)

    }
    // This builds a new list without the rows whose subjectId matches. Rows with a null subjectId
    // are kept, because null never equals an Int. For example, subject ids 3, 5, 3 with
    // deleteSubjectId 3 leave only the row with 5.
    fun deleteBySubjectId(deleteSubjectId: Int){
        val unanswerFilterList = mutableListOf<DashBoardAnsweredUnAnswerData>()
        for (i in 0..unanswerdQuestionList.size-1){
            if (unanswerdQuestionList[i].subjectId?.toInt() == deleteSubjectId){
            }else{
                unanswerFilterList.add(unanswerdQuestionList[i])
            }
        }
        this.unanswerdQuestionList=unanswerFilterList
        notifyDataSetChanged()
    }

    // This filters the same way as deleteBySubjectId, but by levelId.
    fun deleteByLevelId(deleteLevelId: Int) {
        val unanswerFilterList = mutableListOf<DashBoardAnsweredUnAnswerData>()
        for (i in 0..unanswerdQuestionList.size-1){
            if (unanswerdQuestionList[i].levelId?.toInt() == deleteLevelId){
            }else{
                unanswerFilterList.add(unanswerdQuestionList[i])
            }
        }
        this.unanswerdQuestionList=unanswerFilterList
        notifyDataSetChanged()

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindItems(unAnswer: DashBoardAnsweredUnAnswerData) {
            // The answer count is compared as text, so only the exact string "0" hides the count
            // badge.
            if (unAnswer.totalAnswers == "0") {
                itemView.rl_noOfAnswer.visibility = View.GONE
            } else {
                itemView.rl_noOfAnswer.visibility = View.VISIBLE
                itemView.tv_answerCount.text = unAnswer.totalAnswers
            }
            itemView.tv_userName.text = unAnswer.name
            // The points shown are rewardPoints plus bestAnswerPoints. For example, "Math" with 10
            // and 5 shows "Math · 15" followed by the points label. Both values are
            // force-unwrapped, so a null in either one throws.
            itemView.tv_subject.text = "${unAnswer.subjectTitle} · " +
                    "${unAnswer.rewardPoints?.toInt()!! + unAnswer.bestAnswerPoints?.toInt()!!} ${itemView.context.resources.getString(R.string.str_points_txt)}"

            // Any non-null picture shows the attachment marker, and its count is always set to
            // "1".
            if (unAnswer.picture != null) {
                itemView.ll_attachMentAvailable.visibility = View.VISIBLE
                itemView.tv_totalAttachMent.text = "1"
            } else {
                itemView.ll_attachMentAvailable.visibility = View.GONE
            }
            itemView.tv_questionForUser.text =
               Html.fromHtml(unAnswer.title).toString().trim()
            //When User photo Available
            if ((unAnswer.photo != null) && (unAnswer.photo != "null")) {
                // The photo has to be neither null nor the literal text "null". The image URL is
                // Constants.userImageUrl with the photo value appended.
                Glide.with(itemView.context)
                    .load("${Constants.userImageUrl}${unAnswer.photo}")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_qustionListImage)
            } else {
                Glide.with(itemView.context).load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_qustionListImage)
            }

            // The nested list is only set up when answers is non-empty. Otherwise the row's layout
            // manager and adapter are left unchanged.
            if (!unAnswer.answers.isNullOrEmpty()) {
                itemView.rv_profileImage.layoutManager =  LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                val userAnsweredAdapter = AnswerUserList(unAnswer.answers!!, object : MyClickListener {
                    override fun onItemClicked(view: View, position: Int, clickOn: String) {
                        when (clickOn) {
                            "itemView" -> {
                                // Here position is the index inside answers, not inside the outer
                                // list. The profile screen opens only for a username that is not
                                // empty, not null and not the text "null", and the name is passed
                                // under Constants.USERNAME.
                                val username = unAnswer.answers!!.get(position).username
                                if (username != "" && (username != null) && username != "null") {
                                    val intent =
                                        Intent(itemView.context, UserProfileScreen::class.java)
                                    intent.putExtras(
                                        bundleOf(
                                            Constants.USERNAME to username
                                        )
                                    )
                                    itemView.context.startActivity(intent)
                                }
                            }
                        }
                    }
                })
                itemView.rv_profileImage.adapter = userAnsweredAdapter
            }

        }
    }
}
