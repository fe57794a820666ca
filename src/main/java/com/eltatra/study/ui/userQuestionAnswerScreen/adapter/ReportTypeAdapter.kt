/*
 * Shows report types as rows that each display a title. Tapping a row's title text passes that
 * row's position to the listener given to the constructor.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.reportTypeResponse.ReportTypeResponseData
import com.eltatra.study.utils.RecyclerViewClickListener

import kotlinx.android.synthetic.main.item_report_type_row.view.*

class ReportTypeAdapter(val reportTypeList: List<ReportTypeResponseData>, var mItemClickListener: RecyclerViewClickListener) :RecyclerView.Adapter<ReportTypeAdapter.ViewHolder>(){
 // Each row is inflated from item_report_type_row without being attached to the parent, because
 // RecyclerView attaches it itself.
 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
  val view= LayoutInflater.from(parent.context)
   .inflate(R.layout.item_report_type_row,parent,false)
  return ViewHolder(view)
 }

 override fun getItemCount(): Int {
  return reportTypeList.size
 }

 override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  holder.bindItems(reportTypeList[position])
  // The listener is replaced on every bind. It captures the position as it was at bind time, so
  // the caller resolves the item from the position it is given.
  holder.itemView.tv_reportType.setOnClickListener(object : View.OnClickListener {
   override fun onClick(v: View) {
    mItemClickListener.onItemClick(position)
   }

  })
 }

 class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
  /**
   * Only the title is shown; the other fields of the report type are not used here.
   */
  fun bindItems(reportTypeList: ReportTypeResponseData){
   itemView.tv_reportType.text = reportTypeList.title
  }
 }
}
