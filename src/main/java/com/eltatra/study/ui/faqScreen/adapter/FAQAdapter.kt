/*
 * Shows FAQ entries as rows holding only their title, and reports a tap on any row to the supplied
 * MyClickListener. The list is fixed at construction and sizes the adapter, and onBindViewHolder
 * fills a recycled row and replaces its click listener each time it is bound.
 */
package com.eltatra.study.ui.faqScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.faqResponse.FAQResponseData
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_faq_row.view.*

class FAQAdapter(
    val faqList: List<FAQResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<FAQAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.item_faq_row, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount() = faqList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(faqList[position])

        // Setting the listener on every bind replaces the one left by the row's previous item, so
        // a tap reports the position this row was last bound to.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
            }

        })

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(faq: FAQResponseData) {
            itemView.tv_faqTitle.text = faq.title
        }
    }

}
