/*
 * Draws each book as a grid cell showing its title and passes row taps to the listener given by
 * the activity, with the row's position and the tag "itemView". The activity swaps in the fetched
 * list through setList once its request returns.
 */
package com.eltatra.study.ui.bookListScreen.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.network.response.bookResponse.BookData
import com.eltatra.study.utils.MyClickListener

class BookAdapter(var bookList: List<BookData>, var mItemClickListener: MyClickListener) :
        RecyclerView.Adapter<BookAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_book_list_raw, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return bookList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(bookList[position])
        // The position is captured at bind time. The list only changes through setList, which
        // rebinds every row, so the captured position stays in step with the list.
        holder.itemView.setOnClickListener {
            mItemClickListener.onItemClicked(holder.itemView, position, "itemView")
        }
    }

    fun setList(classData: List<BookData>) {
        bookList = classData
        // Rebinds every row, which also refreshes each row's click listener with its current
        // position.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(bookData: BookData) {
            // The view is looked up again on each bind rather than kept in the holder.
            val tv_bookName = itemView.findViewById<AppCompatTextView>(R.id.tv_bookName)
          tv_bookName.text = bookData.bookTitle
        }
    }


}
