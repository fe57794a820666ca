/*
 * Renders search results as rows with an HTML-formatted question title and a user photo loaded
 * through Glide. Each bind wires two click targets to one MyClickListener, both reporting the
 * bound position: the whole row with tag "itemView" and the photo with "userImage". setList swaps
 * the backing list without notifying the adapter, so the caller must trigger a refresh afterwards.
 */
package com.eltatra.study.ui.searchScreen.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eltatra.study.R
import com.eltatra.study.network.response.searchResponse.SearchResponseData
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.MyClickListener
import kotlinx.android.synthetic.main.item_search_row.view.*

class SearchAdapter(
    var searchQuestionList: List<SearchResponseData>,
    var mItemClickListener: MyClickListener
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_row,parent,false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {

        return searchQuestionList.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(searchQuestionList[position])
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView,position,"itemView")

        }

        holder.itemView.iv_userImageSearch.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView.iv_userImageSearch,position,"userImage")

        }

    }
    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

       fun bindItems(search: SearchResponseData)
        {
            // From API 24 (N), fromHtml takes a mode flag, and compact mode separates block
            // elements with single line breaks; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.tv_questionSearch.text = Html.fromHtml(search.title, Html.FROM_HTML_MODE_COMPACT)
            } else {
                itemView.tv_questionSearch.text = Html.fromHtml(search.title)
            }

            // The photo field may hold the literal text "null" as well as a real null, and in both
            // cases no URL is built from it.
            if ( search.photo!=null && search.photo!="null"){

                Glide.with(itemView.context)
                    .load(Constants.userImageUrl + search.photo)
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_userImageSearch)
            }else{

                // An empty model still starts a request on this view, so the placeholder replaces
                // any photo left from a previously bound row.
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.iv_userImageSearch)
            }

        }


    }
    fun setList(data: List<SearchResponseData>) {
        searchQuestionList = data
    }

}
