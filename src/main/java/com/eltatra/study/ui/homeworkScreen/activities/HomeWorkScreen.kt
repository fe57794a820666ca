/*
 * Shows the homework list for one book, loaded from the server, with a live title filter and a
 * dialog that jumps to an entry by its number. onCreate reads the book id and name from the
 * intent, creates the list adapter, and only then starts the request, so the response always has
 * an adapter to fill. A successful response fills four lists that share one index: homeworkList,
 * homeworkSearchList, numberList and pageDetailList. The search box swaps homeworkSearchList in
 * and out of the adapter. The number dialog looks up an index in numberList and reads that same
 * index from pageDetailList.
 */
package com.eltatra.study.ui.homeworkScreen.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.homeWorkResponse.HomeWork
import com.eltatra.study.network.response.homeWorkResponse.HomeWorkResponse
import com.eltatra.study.ui.homeWorkDetailSceen.activities.HomeWorkDetailScreen
import com.eltatra.study.ui.homeworkScreen.adapter.HomeWorkAdapter
import com.eltatra.study.ui.homeworkScreen.adapter.NumberAdpter
import com.eltatra.study.ui.homeworkScreen.model.NumberModel
import com.eltatra.study.ui.homeworkScreen.model.PageDetailModel
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import kotlinx.android.synthetic.main.activity_homework_screen.*
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

class HomeWorkScreen : AppCompatActivity() {

    //Declaration
    private var findData: Boolean = false
    private var homeworkAdapter: HomeWorkAdapter? = null
    private var numberAdpter: NumberAdpter? = null
    /**
     * Holds one entry per homework, numbered i + 1. Its index lines up with pageDetailList, which
     * the dialog and the number click rely on.
     */
    private var numberList: ArrayList<NumberModel> = ArrayList()
    private var name: String = ""
    /**
     * homeworkList is the full server result and is never filtered. homeworkSearchList is what the
     * adapter currently shows, so item clicks index into it rather than into the full list.
     */
    private var homeworkList: List<HomeWork> = emptyList()
    private var homeworkSearchList: List<HomeWork> = emptyList()
    private var page: String = ""
    private var pageDetailList: ArrayList<PageDetailModel> = ArrayList()
    /**
     * Stays -1 except during a dialog search. It is reset after every search so the next search
     * starts clean.
     */
    private var position: Int = -1
    private var bookId : String = ""

    //Objects
    private val loader = LoaderDialog()
    private val connection = CheckInternetConnection()

    //Override Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_homework_screen)

        //Click Listener
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        iv_searchPage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pageDialog()
            }
        })
        ll_number.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pageDialog()
            }
        })

        //get Extra
        this.intent.apply {
            // If an extra is missing, the "" default gives an empty string. The book id is
            // appended to the request path.
            bookId = getExtras()?.getString(Constants.BOOKID,"").toString()
            name = getExtras()?.getString(Constants.BOOKNAME,"").toString()
        }
        tv_title.text = name

        SharedPref.setActivity(this)

        rv_homeworkList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        // The adapter must exist before getHomeWorkService runs, because the response only calls
        // setList on it and never creates a list adapter.
        setHomeWorkAdapter()
        getHomeWorkService()

        //Text Change Listener
        et_searchHomeWork.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Matching is a case-insensitive substring test in the default locale. For
                // example, typing "MA" keeps "Math 1" and drops "Science".
                val filterList: ArrayList<HomeWork> = ArrayList()

                for (listData in homeworkList) {
                    // The !! throws if any homework arrives with a null title.
                    if (listData.homeworkTitle!!.lowercase(Locale.getDefault()).contains(text.toString().lowercase(Locale.getDefault()))) {
                        filterList.add(listData)
                    }
                }
                homeworkSearchList = filterList
                homeworkAdapter?.setList(homeworkSearchList)
                // An empty query matches every title anyway, but this branch hands the adapter the
                // original homeworkList object rather than a filtered copy.
                if (et_searchHomeWork.text.toString().isEmpty()) {
                    homeworkSearchList = homeworkList
                    homeworkAdapter?.setList(homeworkSearchList)
                }
            }
            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    private fun getHomeWorkService() {
        loader.showDialog(this@HomeWorkScreen)
        if (connection.isConnection(this@HomeWorkScreen)) {
            AppController.clientInstance?.apiService?.homeworkListResponse("archives/homeworks/$bookId")
                ?.enqueue(object : CustomCallback<HomeWorkResponse>() {
                    override fun onCustomResponse(
                        call: Call<HomeWorkResponse>,
                        response: Response<HomeWorkResponse>
                    ) {
                        // The loader is hidden before the success check, so a non-2xx response
                        // also clears it.
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            // A missing body, data or homework list leaves both lists empty, and
                            // the adapter then shows nothing.
                            homeworkList =
                                response.body()?.data?.homeworks ?: emptyList()

                            //make a search list
                            homeworkSearchList =
                                response.body()?.data?.homeworks ?: emptyList()
                            homeworkAdapter?.setList(homeworkList)
                            // The page finder numbers the homework in list order, each with its text.
                            homeworkList.forEachIndexed { i, homework ->
                                numberList.add(NumberModel(i + 1, false))
                                // Html.fromHtml strips the markup before storing the text, so
                                // "<p>Read chapter 2</p>" is stored as "Read chapter 2".
                                pageDetailList.add(PageDetailModel(Html.fromHtml(homework.homeworkDesc.toString()).toString().trim()))
                            }
                            numberAdpter = NumberAdpter(numberList, 0, object : MyClickListener {
                                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                                    // The clicked index is read directly from pageDetailList. This
                                    // works because both lists were filled in the same loop.
                                    tv_pageDescription.text = pageDetailList[position].description
                                }
                            })
                            rv_numbers.adapter = numberAdpter
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<HomeWorkResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // With no data or message, toString yields the text "null". In that case a
                        // notice appears only if the connection is now down; otherwise the failure
                        // shows nothing.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@HomeWorkScreen)) {
                                SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                            }
                        } else {
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }
                })
        } else {
            loader.hideDialog()
            // With no connection, the loader is shown and hidden at once, and no request is made.
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    private fun setHomeWorkAdapter() {
        // homeworkSearchList is still empty at this point. The response later supplies the real
        // rows through setList.
        homeworkAdapter = HomeWorkAdapter(homeworkSearchList, 0, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                when (clickOn) {
                    "itemView" -> {
                        val i = Intent(this@HomeWorkScreen, HomeWorkDetailScreen::class.java)
                        val extras = bundleOf(
                            Pair(Constants.BOOKNAME,name),
                            Pair(Constants.HOMEWORKDESCRIPTION,homeworkSearchList[position].homeworkDesc)
                        )
                        i.putExtras(extras)
                        startActivity(i)
                    }
                }
            }
        })
        rv_homeworkList.adapter = homeworkAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    //Custom Functions
    private fun pageDialog() {
        this.let {
            // A new dialog is built on every tap of the search icon or the number bar, and the tap
            // listener is attached to it each time.
            val dialog = Dialog(it, R.style.DialogTheme)
            dialog.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(true)
                setContentView(R.layout.item_page_find_alert_dialog)
                val pageNumber: AppCompatEditText = findViewById(R.id.et_searchPage)
                val btnFind: AppCompatButton = findViewById(R.id.btn_find)

                // The dialog is shown before the find listener is attached. The listener only runs
                // on a later tap, so this order has no effect on the result.
                dialog.show()

                btnFind.setOnClickListener {
                    page = pageNumber.text.toString()
                    // Empty input skips the search, and the dialog still closes below.
                    if (page != "") {
                        for (i in 0 until numberList.size) {
                            // The comparison is between strings. Entering "3" matches index 2, but
                            // "03" matches nothing and falls through to the not-found message.
                            if (numberList[i].number.toString() == page) {
                                position = i
                                findData = true
                                break
                            }
                        }
                        if (findData) {
                            // The matched index goes to the number adapter, the description view
                            // and the scroll call, in that order. findData and position are then
                            // cleared for the next search.
                            numberAdpter?.changeData(position)
                            this@HomeWorkScreen.tv_pageDescription.text = pageDetailList[position].description
                            findData = false
                            this@HomeWorkScreen.rv_numbers.scrollToPosition(position)
                            position = -1
                        } else {
                            findData = false
                            position = -1
                            // A miss also resets findData and position, so a failed search leaves
                            // no stale index behind.
                            SharedPref.message("Success",getString(R.string.str_page_not_found_txt))
                        }
                    }
                    // The dialog closes after every tap of Find, whether the search found a match,
                    // missed, or was skipped.
                    dialog.dismiss()
                }
            }
        }
    }
}
