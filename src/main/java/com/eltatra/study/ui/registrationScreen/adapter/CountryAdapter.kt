/*
 * Lists countries in a RecyclerView, one inflated row per entry showing its title. The list is
 * fixed at construction, and a tap on any row passes only its position to the
 * RecyclerViewClickListener, so the caller resolves the country from its own list.
 */
package com.eltatra.study.ui.registrationScreen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltatra.study.R
import com.eltatra.study.network.response.countryResponse.CountryResponseData
import com.eltatra.study.utils.RecyclerViewClickListener
import kotlinx.android.synthetic.main.item_countrylist_row.view.*

class CountryAdapter(val countryList: List<CountryResponseData>,
                     var mItemClickListener: RecyclerViewClickListener): RecyclerView.Adapter<CountryAdapter.ViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_countrylist_row, parent, false)


        return ViewHolder(v)

    }

    override fun getItemCount(): Int {

        return  countryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(countryList[position])
        holder.itemView.setOnClickListener {
            // Only the position is sent, with no view or tag, unlike the MyClickListener calls in
            // the other adapters.
            mItemClickListener.onItemClick(position)
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bindItems(country: CountryResponseData) {


            itemView.tv_countryName.text = country.title



        }
    }


}
