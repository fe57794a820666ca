/*
 * Shows notification responses in a RecyclerView, one row per item, with a label and icon chosen
 * by activity type, bold text on a tinted background while unread, a reformatted timestamp and a
 * user photo loaded through Glide. onCreateViewHolder inflates a row, and onBindViewHolder loads
 * two fonts and passes them with the item to ViewHolder.bindItems. It also attaches a click
 * handler that reports to the shared MyClickListener. setList appends a page, swipeToRefresh
 * replaces the whole list and setListChangeData marks one item read, and each then notifies
 * RecyclerView so rows are rebound from notificationList.
 */
package com.eltatra.study.ui.notificationScreen.adapter

import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.NotificationResponse.NotificationResponseData
import com.eltatra.study.utils.CircleImageView
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adapter for notification rows. setList and swipeToRefresh swap in a new list rather than changing
 * the old one, and a row tap reports the row view with the tag "itemView".
 */
class NotificationAdapter(var notificationList: List<NotificationResponseData>, var mItemClickListener: MyClickListener) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item_notification_row = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_row, parent, false)
        return ViewHolder(item_notification_row)
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Both fonts are looked up on every bind, and the !! on the next call throws if either
        // font cannot be loaded.
        val faceBold = ResourcesCompat.getFont(holder.itemView.context, R.font.droidkufi_bold)
        val faceRegular = ResourcesCompat.getFont(holder.itemView.context, R.font.droidkufi_regular)

        val data = notificationList[position]
        holder.bindItems(data,faceBold!!,faceRegular!!)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener gets the whole row view, the position from this bind and the tag
                // "itemView", so it can tell row taps apart from other clicks it handles.
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

    }

    /**
     * The caller must pass countInt equal to the size of notificationListData for the insert
     * notice to match the list; e.g. with 20 existing items and a page of 10, rows 20 to 29 are
     * announced.
     */
    fun setList(notificationListData: List<NotificationResponseData>,countInt:Int) {
        val currentPosition = this.notificationList.size
        // The plus operator builds a new list, so neither the old list nor the passed page is
        // changed.
        this.notificationList = this.notificationList + notificationListData;
        notifyItemRangeInserted(currentPosition,countInt)
    }

    /**
     * The passed list is held as is and every row is redrawn, so scroll-appended pages are
     * dropped.
     */
    fun swipeToRefresh(notificationListData: List<NotificationResponseData>) {
        this.notificationList = notificationListData
        notifyDataSetChanged()
    }

    fun setListChangeData(position: Int) {
        // Changes the item in place and throws if position is outside the list; the full rebind
        // then switches that row to the regular font and white background.
        notificationList.get(position).isRead = "Y"
        notifyDataSetChanged()

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view in the row is set on each call, because a recycled row still shows the values
         * of the item it held before.
         */
        fun bindItems(notification: NotificationResponseData, faceBold: Typeface, faceRegular: Typeface){
            var notificationTypeImage=0

            // The codes "1" to "10" each set a label and an icon. Any other code, including null,
            // gets the favorite icon and no label.
            if(notification.activityType.equals("1")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Rank"
                notificationTypeImage = R.drawable.ic_rank_cup
            }
            else if(notification.activityType.equals("2")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Thanks"
                notificationTypeImage = R.drawable.ic_favorite

            }
            else if(notification.activityType.equals("3")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Vote"
                notificationTypeImage = R.drawable.ic_star

            }
            else if(notification.activityType.equals("4")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Comment"
                notificationTypeImage = R.drawable.ic_mode

            }
            else if(notification.activityType.equals("5")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Report"
                notificationTypeImage = R.drawable.ic_report
            }
            else if(notification.activityType.equals("6")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Point"
                notificationTypeImage = R.drawable.ic_points
            }
            else if(notification.activityType.equals("7")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Answered"
                notificationTypeImage = R.drawable.ic_help_answer
            }
            else if(notification.activityType.equals("8")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Delete"
                notificationTypeImage = R.drawable.ic_delete
            }
            else if(notification.activityType.equals("9")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Best Answer"
                notificationTypeImage = R.drawable.ic_crown
            }
            else if(notification.activityType.equals("10")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = "Message"
                notificationTypeImage = R.drawable.ic_message_type
            }
            else{
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationType).text = ""
                notificationTypeImage = R.drawable.ic_favorite
            }

            // The text is parsed as HTML, so any tags in it render as styling instead of appearing
            // literally.
            this.itemView.findViewById<AppCompatTextView>(R.id.tv_notification).setText(Html.fromHtml(notification.notification))
            // Only the exact value "N" counts as unread; any other value, including null, is
            // styled as read.
            if (notification.isRead.equals("N")){
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notification).setTypeface(faceBold)
                this.itemView.findViewById<LinearLayout>(R.id.ll_notificationBackGround).setBackgroundResource(R.color.colorNotificationBackgroundColor)
            }
            else{
                this.itemView.findViewById<LinearLayout>(R.id.ll_notificationBackGround).setBackgroundResource(R.color.colorWhite)
                this.itemView.findViewById<AppCompatTextView>(R.id.tv_notification).setTypeface(faceRegular)
            }

            // The drawable resource id chosen above is loaded into the type icon.
            Glide.with(itemView.context)
                .load(notificationTypeImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(this.itemView.findViewById<AppCompatImageView>(R.id.iv_notificationTypeImage))


            // createdAt must match "yyyy-MM-dd HH:mm:ss" in the device's default locale, or parse
            // throws; a null createdAt becomes the text "null" through toString and also fails.
            // The output uses a two-digit day, an English three-letter month, the year and the
            // same time.
            val oldDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(notification.createdAt.toString())
            val strDate = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US).format(oldDate)
            this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationDate).setText(strDate)

            // A missing photo, either null or the literal text "null", loads an empty source, so
            // only the placeholder user icon shows.
            if (notification.photo.equals(null) || notification.photo.equals("null")){
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(this.itemView.findViewById<CircleImageView>(R.id.iv_notificationUserImage))
            }
            else{
                // The photo value is appended to Constants.userImageUrl to form the image address,
                // and the placeholder shows until the image loads.
                Glide.with(itemView.context)
                    .load(Constants.userImageUrl+notification.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(this.itemView.findViewById<CircleImageView>(R.id.iv_notificationUserImage))
            }
        }

    }

}
