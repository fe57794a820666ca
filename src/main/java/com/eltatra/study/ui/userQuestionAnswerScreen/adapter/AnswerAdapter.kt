/*
 * Shows a list of DashBoardAnswer items as answer cards in a RecyclerView and sends each tap to
 * one MyClickListener, along with the bound position and a string that names the action.
 * onBindViewHolder first calls ViewHolder.bindItems, which fills in the author, attachment,
 * badges, date, counters and the HTML answer body. It then uses the login token and user id stored
 * in SharedPref to set what the current user may see and do, and attaches the listeners. The
 * alreadyVoted and alreadyThanks flags are written back into the list items, so the rating bar and
 * thanks button stay locked across rebinds. The update methods below replace or patch that list
 * and trigger a redraw.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.adapter

import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * answerList is kept by reference and swapped out by the setters, not copied. userID is compared
 * with the logged-in user id, and answered with "N", to decide whether the mark-as-brainlist
 * option appears on each card.
 */
class AnswerAdapter(
    private var answerList: List<DashBoardAnswer>,
    var userID: String, var answered: String,
    var mItemClickListener: MyClickListener

) : RecyclerView.Adapter<AnswerAdapter.ViewHolder>() {

    /**
     * Inflates item_answers_row with attachToRoot false, because RecyclerView attaches the row
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerAdapter.ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_answers_row, parent, false)
        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        return answerList.size
    }

    /**
     * Order matters here: bindItems sets the rating bar's read-only state from login and ownership
     * first, and the vote check further down can then override it to read-only. The rating
     * listener is attached only after bindItems has set the average, so that programmatic value
     * does not report a "rating" event.
     */
    override fun onBindViewHolder(
        holder: AnswerAdapter.ViewHolder,
        position: Int
    ) {
        holder.bindItems(answerList[position])

        // The report icon is shown only to a logged-in user, meaning a non-empty token, and only
        // on answers written by someone else.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.getString(SharedPref.token) != null) {
            if (answerList[position].userId != SharedPref.getString(SharedPref.user_id)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_reportSetting).visibility=View.VISIBLE
            }
        }
        // toString() turns a missing stored id into the text "null", so the comparison never
        // throws. The option needs both a matching id and answered equal to "N".
        if (SharedPref.getString(SharedPref.user_id).toString() == userID && answered == "N") {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_markasBrainListQuestion).visibility= View.VISIBLE
        }

        // Keeps this holder out of the recycle pool, so listeners and visibility set here are not
        // carried over to another answer's row.
        holder.setIsRecyclable(false)
        // alreadyVoted is true once either voteId or star is present. For example, voteId "5" with
        // star null gives true, and the branch below then makes the rating bar read-only.
        if (answerList[position].voteId == null && answerList[position].star == null) {
            answerList[position].alreadyVoted= false
        } else {
            answerList[position].alreadyVoted= true
        }

        if (answerList[position].voteId == null && answerList[position].star == null) {

        } else {
            if (answerList[position].alreadyVoted == true) {
                holder.itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).setIsIndicator(true)

            } else {
                holder.itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).setIsIndicator(false)
            }
        }

        // alreadyThanks mirrors whether thanksId exists, and the thanks row is clickable only when
        // it does not.
        if (answerList[position].thanksId == null) {
            answerList[position].alreadyThanks= false

        } else {
            answerList[position].alreadyThanks= true

        }

        if (answerList[position].thanksId == null) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_likes).isClickable = true
        } else {

            if (answerList[position].alreadyThanks == true) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_likes).isClickable = false

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_likes).isClickable = true
            }
        }
        // The edit icon is shown only on the logged-in user's own answers and is hidden on all
        // others.
        if (SharedPref.getString(SharedPref.token) != "" && SharedPref.token != "null" && SharedPref.getString(SharedPref.token) != null) {
            if (answerList[position].userId == SharedPref.getString(SharedPref.user_id)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_editUserAnswer).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_editUserAnswer).visibility = View.GONE
            }
        }
        // Every listener in this method reports the position captured at bind time, not the
        // holder's current adapter position.
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView,
                position,
                "itemView"
            )
        }

        holder.itemView.findViewById<CircleImageView>(R.id.iv_userImageView).setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<CircleImageView>(R.id.iv_userImageView),
                position,
                "userImage"
            )
        }

        // The row is made unclickable and the item is marked as thanked before the event is
        // reported, so repeated taps are not sent again. A later rebind turns clickability back on
        // only if thanksId is still null.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_likes).setOnClickListener {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_likes).isClickable = false

            answerList[position].alreadyThanks = true
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<LinearLayout>(R.id.ll_likes),
                position,
                "thankYou"
            )

        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_giveComment).setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_giveComment),
                position,
                "comment"
            )
        }

        holder.itemView.findViewById<LinearLayout>(R.id.ll_attachmentForAnswer)
            .setOnClickListener {
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_attachmentForAnswer),
                    position,
                    "attachImage"
                )
            }


        // The comment EditText is passed, not the send icon, so the receiver can read the typed
        // text from the view it gets.
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_sendComment).setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<AppCompatEditText>(R.id.et_comment),
                position,
                "sendComment"
            )
        }


        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_answerImage).setOnClickListener {
            mItemClickListener.onItemClicked(
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_answerImage),
                position,
                "displayImage"
            )
        }

        holder.itemView.findViewById<LinearLayout>(R.id.ll_markasBrainListQuestion)
            .setOnClickListener {
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_markasBrainListQuestion),
                    position,
                    "markBrainList"
                )
            }

        // A change locks the bar and marks the item as voted before reporting it, so the user can
        // rate only once per bind.
        holder.itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating)
            .setOnRatingBarChangeListener { ratingBar, v, b ->
                answerList[position].alreadyVoted=true
                holder.itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating)
                    .setIsIndicator(true)
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating),
                    position,
                    "rating"
                )
            }

        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_reportSetting)
            .setOnClickListener {
                mItemClickListener.onItemClicked(
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_reportSetting),
                    position,
                    "reportSetting"
                )
            }


        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_editUserAnswer).setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.findViewById<AppCompatImageView>(R.id.iv_editUserAnswer), position, "editAnswer")
        }

        // Each keystroke checks the trimmed length. For example, 251 non-blank characters show the
        // warning and 250 do not. The text is not cut short, so the warning repeats on every
        // further change.
        holder.itemView.findViewById<AppCompatEditText>(R.id.et_comment).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = holder.itemView.findViewById<AppCompatEditText>(R.id.et_comment).text?.trim()

                if (text!!.length > 250) {
                    val message = holder.itemView.context.getString(R.string.str_comment_not_geater_character_txt)
                    SharedPref.message("Success", message)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


    }


    /**
     * Replaces the whole list and redraws every row.
     */
    fun setAnswerList(answerListData: List<DashBoardAnswer>) {
        this.answerList = answerListData
        notifyDataSetChanged()
    }

    /**
     * Copies only the new thanks total from the response into the item at position, then redraws
     * all rows.
     */
    fun setListForThanksUpdate(answerData: DashBoardAnswer,position: Int) {
        answerList[position].totalThanks = answerData.totalThanks.toString()
        notifyDataSetChanged()
    }

    /**
     * Copies both vote and star totals, because bindItems derives the average rating from the
     * pair.
     */
    fun setListForVoteUpdate(answerData: DashBoardAnswer,position: Int) {
        answerList[position].totalVotes = answerData.totalVotes.toString()
        answerList[position].totalStars = answerData.totalStars.toString()
        notifyDataSetChanged()
    }

    /**
     * Swaps in the new list but redraws only positionData, so other rows keep their old content
     * until they are next bound.
     */
    fun updateItem(positionData: Int,data : List<DashBoardAnswer>) {
        this.answerList=data
        notifyItemChanged(positionData)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var loader: LoaderDialog = LoaderDialog()
        var connection: CheckInternetConnection = CheckInternetConnection()

        /**
         * Fills one card from a single answer. Most branches set both the shown and hidden state,
         * so the result does not depend on earlier content.
         */
        fun bindItems(answer: DashBoardAnswer) {

            // A userId of "0" marks an admin answer, which shows the admin badge and a fixed
            // drawable instead of loading a photo.
            if (answer.userId == "0") {
                itemView.findViewById<LinearLayout>(R.id.ll_adminAnswer).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(R.id.iv_userImageView).setImageResource(R.drawable.admin)
            } else {
                // The literal text "null" is treated like a missing photo. A real photo URL is
                // Constants.userImageUrl followed by the file name, and the ic_user placeholder
                // shows while it loads.
                if (answer.photo != null && answer.photo != "null") {
                    itemView.findViewById<LinearLayout>(R.id.ll_adminAnswer).visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(Constants.userImageUrl + answer.photo)
                        .placeholder(R.drawable.ic_user)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(itemView.findViewById<CircleImageView>(R.id.iv_userImageView))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_adminAnswer).visibility = View.GONE
                    Glide.with(itemView.context)
                        .load("")
                        .placeholder(R.drawable.ic_user)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(itemView.findViewById<CircleImageView>(R.id.iv_userImageView))

                }
            }



            // The attachment image is shown only when the value is non-null, non-empty and not the
            // text "null". Its URL is built from Constants.answerImageUrl.
            if (answer.attachment != "" && answer.attachment != null && answer.attachment != "null") {
                itemView.findViewById<AppCompatImageView>(R.id.iv_answerImage).visibility =
                    View.VISIBLE
                Glide.with(itemView.context)
                    .load(Constants.answerImageUrl + answer.attachment)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.iv_answerImage))

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_answerImage).visibility =
                    View.GONE
            }


            // A verified value of "Y" shows the admin-verified badge, and any other value hides
            // it.
            if (answer.verified == "Y") {
                itemView.findViewById<LinearLayout>(R.id.ll_adminVerified).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_adminVerified).visibility = View.GONE
            }

            // A selected answer ("Y") shows the brainlist badge and the highlighted card
            // background.
            if (answer.selected == "Y") {
                itemView.findViewById<LinearLayout>(R.id.ll_brainListAnswer).visibility =
                    View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.iv_cardBackground).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_cardBackground).visibility =
                    View.GONE
            }

            // Parses the server timestamp with Locale.US and writes it again with an abbreviated
            // English month name. A value that does not match the input pattern throws
            // ParseException.
            val createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(

                answer.createdAt.toString()
            )!!
            val formatterOut = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US)
            val formatted: String = formatterOut.format(createdAt)
            itemView.findViewById<AppCompatTextView>(R.id.tv_answerTime).text = formatted

            // Own answers, or a missing login, dim the comment, report and thanks area to half
            // opacity and make the rating bar read-only. Other users' answers are fully opaque and
            // can be rated.
            if (SharedPref.getString(SharedPref.token) != null && SharedPref.getString(SharedPref.token) != "") {
                if (SharedPref.getString(SharedPref.user_id) == answer.userId) {
                    itemView.findViewById<LinearLayout>(R.id.ll_comment_report_thankyou).alpha = 0.5f
                    itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).setIsIndicator(true)
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_comment_report_thankyou).alpha = 1f
                    itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).setIsIndicator(false)
                }

            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_comment_report_thankyou).alpha = 0.5f
                itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).setIsIndicator(true)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tv_userNameAnswer).text = answer.name

            // JavaScript is enabled so the MathJax script loaded from the app assets can typeset
            // the answer. The answer text is inserted into the HTML as it is, without escaping.
            itemView.findViewById<WebView>(R.id.tv_answers).settings.javaScriptEnabled = true
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                itemView.findViewById<WebView>(R.id.tv_answers).loadDataWithBaseURL("file:///android_asset/", "<html><head><meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\"><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='none'><div style='line-height: 28px;'>" + answer.answer + "</div></math></body></html>", "text/html", "utf-8", null)
            } else {
                itemView.findViewById<WebView>(R.id.tv_answers).loadDataWithBaseURL(null, "<html><head><meta http-equiv='Content-Security-Policy' content=\"script-src file:; object-src 'none'\"><style>div {  word-wrap: break-word; }</style><script type='text/javascript' src='file:///android_asset/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script></head><body><math display='none'><div style='line-height: 28px;'>" + answer.answer + "</div></math></body></html>", "text/html", "utf-8", null)
            }


            // Show the answer only after the page has had a moment to render
            itemView.findViewById<WebView>(R.id.tv_answers).webViewClient = object : WebViewClient() {
                // Handler() binds to the calling thread's Looper. WebViewClient callbacks run on
                // the UI thread, so the visibility change also runs there.
                override fun onPageFinished(view: WebView, url: String) {
                    Handler().postDelayed({
                        itemView.findViewById<WebView>(R.id.tv_answers).visibility = View.VISIBLE
                    }, 400)

                }
            }


            // The thanks count is written in parentheses only when it is present and not "0".
            // Otherwise the label keeps its layout text.
            if (answer.totalThanks != null && answer.totalThanks != "0") {
                itemView.findViewById<AppCompatTextView>(R.id.tv_noThanks).text = "(" + answer.totalThanks + ")"
            }

            // The average needs both totals to be present and non-zero. If stars are "0" while
            // votes are not, neither the counter nor the rating is changed.
            if (answer.totalVotes != null && answer.totalVotes != "0") {
                if (answer.totalStars != null && answer.totalStars != "0") {
                    itemView.findViewById<AppCompatTextView>(R.id.tv_starCount).text = answer.totalVotes.toString()
                    // This is integer division, so the average is rounded down. For example, 14
                    // stars over 4 votes gives 3, and the bar shows 3.0. A non-numeric total
                    // throws NumberFormatException.
                    val avg = answer.totalStars!!.toInt() / answer.totalVotes!!.toInt()
                    itemView.findViewById<AppCompatRatingBar>(R.id.rb_answerRating).rating = avg.toFloat()
                }

            } else {
                // With no votes, the counter reads "0" and the bar keeps its current rating.
                itemView.findViewById<AppCompatTextView>(R.id.tv_starCount).text = "0"
            }

            // The comment count follows the same rule as thanks: it is written in parentheses only
            // when present and not "0".
            if (answer.totalComments != null && answer.totalComments != "0") {
                itemView.findViewById<AppCompatTextView>(R.id.tv_nocomment).text = "(" + answer.totalComments + ")"
            }

        }

    }
}
