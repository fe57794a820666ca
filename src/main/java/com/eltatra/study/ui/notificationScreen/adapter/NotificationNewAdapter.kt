/*
 * Shows notification settings in a RecyclerView, each row with a title, a description and a switch
 * set from onSpotInd. onBindViewHolder fills the row, then attaches two listeners that report to
 * the shared MyClickListener with the bind-time position. A row tap passes the row view with the
 * tag "itemView", and a switch tap passes the Switch with the tag "switch".
 */
package com.eltatra.study.ui.notificationScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.ui.notificationScreen.model.Notification
import com.eltatra.study.utils.MyClickListener

class NotificationNewAdapter(var notificationList: List<Notification>, var mItemClickListener: MyClickListener) : RecyclerView.Adapter<NotificationNewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item_notification_row = LayoutInflater.from(parent.context).inflate(R.layout.item_new_notification_row, parent, false)
        return ViewHolder(item_notification_row)
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = notificationList[position]
        holder.bindItems(data)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }
        })

        // A Switch flips its own checked state before click listeners run, so the receiver already
        // sees the new state on the view it is given.
        holder.itemView.findViewById<Switch>(R.id.sw_indicator).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mItemClickListener.onItemClicked(holder.itemView.findViewById<Switch>(R.id.sw_indicator), position, "switch")
            }
        })

    }

    /**
     * The list is swapped without any notify call, so the caller must notify RecyclerView before
     * the shown rows reflect the new data.
     */
    fun setList(data: List<Notification>) {
        this.notificationList = data
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(notification: Notification){

            this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationTitle).setText(notification.notificationTitle)
            this.itemView.findViewById<AppCompatTextView>(R.id.tv_notificationDesc).setText(notification.notificationDesc)


            // Only the exact value "Y" checks the switch, and any other value, including null,
            // unchecks it. Both branches set the state because a recycled row keeps the previous
            // item's switch position.
            if(notification.onSpotInd == "Y"){
                this.itemView.findViewById<Switch>(R.id.sw_indicator).isChecked = true
            }
            else{
                this.itemView.findViewById<Switch>(R.id.sw_indicator).isChecked = false
            }

        }

    }

}
