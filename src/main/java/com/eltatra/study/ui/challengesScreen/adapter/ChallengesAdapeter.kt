/*
 * Shows a list of dashboard challenges in a RecyclerView, one inflated row per challenge. Each
 * bind compares the row's challenge id with the adapter-wide user challenge id. A match gets the
 * in-progress button style and the answered-question count; every other row gets the inflated
 * button look back. Row taps and start-button taps go to the shared click listener with the
 * position and a tag string. Calling setUserChallengeValue replaces the shared values and rebinds
 * every row, so the highlight moves to the new challenge.
 */
package com.eltatra.study.ui.challengesScreen.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardChallenges
import com.eltatra.study.utils.MyClickListener

import kotlinx.android.synthetic.main.item_challenges_row.view.*

class ChallengesAdapeter(
    var challengesList: List<DashBoardChallenges>, var userChallengeID: String,
    var expireTime: String, var createTime: String,
    var answerQuestion: String, var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<ChallengesAdapeter.ViewHolder>() {

    // Inflates with attachToRoot false because RecyclerView attaches the row to the parent itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemRow =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_challenges_row, parent, false)
        return ViewHolder(itemRow)
    }

    override fun getItemCount(): Int {
        return challengesList.size
    }

    // Listeners are set again on every bind, replacing those from the holder's earlier position.
    // The listener tells the two kinds of tap apart by the tag: "itemView" for the row,
    // "startChallenge" for the button.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(challengesList[position], userChallengeID, expireTime, createTime, answerQuestion)

        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }

        // The clickable button takes its own touches, so tapping it reports only "startChallenge"
        // and not the row tag as well.
        holder.itemView.btn_startChallenges.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "startChallenge")
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The start button's look as inflated, restored on rows that are not the user's challenge.
        private val startBackground = itemView.btn_startChallenges.background
        private val startText = itemView.btn_startChallenges.text

        /**
         * Both branches set the button, time and count views because holders are recycled. Without
         * the else branch, a row that once showed the user's challenge would keep the in-progress
         * look at a new position.
         */
        fun bindItems(
            challenge: DashBoardChallenges, userChallengeIDData: String,
            expireTimeValue: String, createTimevalue: String, answerQuestionvalue: String
        ) {

            // The user's current challenge is shown as in progress
            if (userChallengeIDData == challenge.id) {
                itemView.btn_startChallenges.background =
                    itemView.context.resources.getDrawable(R.drawable.toast_background_green)
                itemView.btn_startChallenges.text =
                    itemView.context?.getString(R.string.str_in_progress_txt)
                itemView.tv_noofQuestionComplete.text = answerQuestionvalue
                // Only hours are shown, with days and minutes fixed at zero; hours "24" gives "0d
                // : 24h : 0m".
                itemView.tv_challengeTime.text = "0d : ${challenge.hours}h : 0m"
            } else {
                itemView.btn_startChallenges.background = startBackground
                itemView.btn_startChallenges.text = startText
                itemView.tv_challengeTime.text = "0d : ${challenge.hours}h : 0m"
                itemView.tv_noofQuestionComplete.text = "0"
            }

            var descriptionWithsubject: String

            // A null or empty subject puts the "any subject" string in the sentence; otherwise the
            // subject text is used.
            if (challenge.subject.isNullOrEmpty()) {
                descriptionWithsubject =
                    "${itemView.context.getString(R.string.str_answer_challenge_txt)} <font color='#3E9441'>${challenge.questions} ${itemView.context.getString(
                        R.string.str_questionschallenge_txt
                    )}</font> ${itemView.context.getString(R.string.str_from_txt)} <font color='#3E9441'>${itemView.context.getString(
                        R.string.str_any_subject_txt
                    )}</font> ${itemView.context.getString(R.string.str_in_txt)} <font color='#3E9441'>${challenge.hours} ${itemView.context.getString(
                        R.string.str_hours_txt
                    )}</font> ${itemView.context.getString(R.string.str_to_collect_txt)} <font color='#3E9441'>${challenge.points} ${itemView.context.getString(
                        R.string.str_points_dot_txt
                    )}</font>"
            } else {

                descriptionWithsubject =
                    "${itemView.context.getString(R.string.str_answer_challenge_txt)} <font color='#3E9441'>${challenge.questions} ${itemView.context.getString(
                        R.string.str_questionschallenge_txt
                    )}</font> ${itemView.context.getString(R.string.str_from_txt)} <font color='#3E9441'>${challenge.subject}</font> ${itemView.context.getString(
                        R.string.str_in_txt
                    )} <font color='#3E9441'>${
                        challenge.hours
                    } ${
                        itemView.context.getString(R.string.str_hours_txt)
                    }</font> ${itemView.context.getString(R.string.str_to_collect_txt)} <font color='#3E9441'>${
                        challenge.points
                    } ${itemView.context.getString(R.string.str_points_dot_txt)}</font>"
            }

            // fromHtml turns the font tags into coloured spans, so the question count, subject,
            // hours and points show in the tagged colour.
            itemView.tv_challengesDescription.text =
                Html.fromHtml(descriptionWithsubject)
            itemView.tv_noofQuestionChallenges.text = challenge.questions
        }

        /**
         * Pads a one-character value to two characters: "5" becomes "05" and "12" is returned
         * unchanged. An empty string has length 0, so it is returned as is.
         */
        private fun findLengthOfTime(timeValue: String): String {
            return if (timeValue.length == 1) {
                "0$timeValue"
            } else {
                timeValue
            }
        }
    }

    // These fields are read on every bind, so notifyDataSetChanged rebinds all rows. The old
    // challenge's row then returns to the normal look, and the row matching the new id shows as in
    // progress.
    fun setUserChallengeValue(
        userChallengeIDData: String,
        expireTimeData: String,
        createTimeData: String
    ) {
        userChallengeID = userChallengeIDData
        expireTime = expireTimeData
        createTime = createTimeData

        notifyDataSetChanged()

    }
}
