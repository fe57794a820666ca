/*
 * Shows the books of one subject in a two-column grid and opens the homework screen for a tapped
 * book. onCreate reads the subject name and id from the launching intent and attaches an adapter
 * that starts with an empty list. It then requests that subject's books. The reply callback puts
 * the fetched list into both this activity and the adapter. The loader dialog is shown before the
 * request and hidden on every outcome, and errors or a lost connection are reported through
 * SharedPref.message.
 */
package com.eltatra.study.ui.bookListScreen.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.bookResponse.BookData
import com.eltatra.study.network.response.bookResponse.BookResponse
import com.eltatra.study.ui.bookListScreen.adpter.BookAdapter
import com.eltatra.study.ui.homeworkScreen.activities.HomeWorkScreen
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class BookListSCreen : AppCompatActivity() {

    var loader = LoaderDialog()
    var connection = CheckInternetConnection()

    var bookAdapter: BookAdapter? = null
    var bookList: List<BookData> = emptyList()
    var name: String = ""
    /**
     * Filled from the intent extras in onCreate; it becomes the last segment of the request path.
     */
    var subjectId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_list_screen)
        SharedPref.setActivity(this)

        val iv_back = findViewById<AppCompatImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            this.finish()
        }
        val extras = intent.extras
        // A missing key falls back to the empty default given here.
        name = extras?.getString(Constants.SUBJECTNAME,"").toString()
        subjectId = extras?.getString(Constants.SUBJECTID,"").toString()
        val tv_title = findViewById<AppCompatTextView>(R.id.tv_title)
        tv_title.text = name
        val rv_bookList = findViewById<RecyclerView>(R.id.rv_bookList)
        // Two columns, so books fill the grid left to right in pairs.
        rv_bookList.layoutManager = GridLayoutManager(this, 2)
        // The adapter must exist before the request is sent, because the response callback updates
        // it through a safe call and would skip a null adapter, leaving the fetched books undrawn.
        setAdapter()
        getBookDataService()


    }

    private fun getBookDataService() {
        // The dialog is shown before the connectivity check, so each path below hides it: the
        // response callback, the failure callback and the offline branch.
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // The subject id is appended to a fixed path, so an id of 7 requests archives/books/7.
            val callBooks: Call<BookResponse>? =
                AppController.getClientInstance()?.apiService
                    ?.bookDataReponse("archives/books/"+subjectId)
            callBooks?.enqueue(object : CustomCallback<BookResponse>() {
                override fun onCustomResponse(
                    call: Call<BookResponse>,
                    response: Response<BookResponse>
                ) {
                    loader.hideDialog()
                    // A reply that is not successful only hides the loader; no message is shown
                    // and the current list stays on screen.
                    if (response.isSuccessful) {
                        // This reassigns the activity's list as well as the adapter's, so click
                        // positions index the same list the rows were drawn from. A successful
                        // reply without body or data shows an empty list.
                        bookList = response.body()?.data?.books ?: emptyList()
                        bookAdapter?.setList(bookList)
                    }
                }

                override fun onCustomFailure(
                    call: Call<BookResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // toString() on a null message, or on a message whose data is null, gives the
                    // text "null", so this branch handles failures that carry no server message.
                    if (errorResponse.data?.message.toString()
                            .equals("null")
                    ) {
                        // With no server message, something is shown only if the device is offline
                        // at this moment; otherwise the failure passes silently.
                        if (!connection.isConnection(this@BookListSCreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )

                        }
                    } else {
                        // A failure with a server message shows that text under the "Error" title.
                        SharedPref.message(
                            "Error",
                            errorResponse.data?.message.toString()
                        )
                    }
                }
            });


        } else {
            // When offline before sending, no request is made and the same connect-to-internet
            // message is shown.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
    }

    private fun setAdapter(){
        // Until the reply arrives, the list is empty and there is no row to click, so position
        // always refers to a fetched book.
        bookAdapter = BookAdapter(bookList, object: MyClickListener  {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                // Only taps tagged "itemView" open the homework screen; the adapter sends that tag
                // for a tap on any row.
                if (clickOn.equals("itemView")) {
                    val i = Intent(this@BookListSCreen, HomeWorkScreen::class.java)
                    // The tapped book's id and title go to HomeWorkScreen as extras under BOOKID
                    // and BOOKNAME.
                    i.putExtras(
                        bundleOf(
                            Constants.BOOKID to bookList.get(position).bookId,
                            Constants.BOOKNAME to bookList.get(position).bookTitle
                        )
                    );
                    startActivity(i)
                }
            }
        })
        val rv_bookList = findViewById<RecyclerView>(R.id.rv_bookList)
        rv_bookList.adapter = bookAdapter
    }
}
