/*
 * Lets the user choose a question type, school levels and subjects to filter by, and keeps every
 * choice in shared `Constants` state rather than in the activity. `onCreate` restores the saved
 * choices. It then fills the level and subject lists from the cached filter lists, from the
 * general lists, or from the server through `getLevels` and `getSubjects`, whose callbacks build
 * the adapters. Checkbox clicks in the adapters add or remove items in
 * `Constants.checkedLevelList` and `checkedSubjectList` and set `callUnAnswerd`. The back arrow
 * turns those lists into comma-separated `levelID` and `subjectID` strings before finishing, and
 * the confirm button and the system back key both route through that same arrow click.
 */
package com.eltatra.study.ui.filterScreen.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.levelResponse.LevelResponse
import com.eltatra.study.network.response.subjectResponse.SubjectResponse
import com.eltatra.study.ui.filterScreen.adapter.FilterLevelAdapter
import com.eltatra.study.ui.filterScreen.adapter.FilterSubjectAdapter
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.Constants
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref
import retrofit2.Call
import retrofit2.Response

class FilterActivity : AppCompatActivity() {
    var connection = CheckInternetConnection()
    var loader : LoaderDialog = LoaderDialog()
    /**
     * Comma-separated titles of the checked levels, shown in `tv_filterLevels`. It is built from
     * `checkedLevelList` in `onCreate` and kept in step by the level checkbox handler in
     * `setLevelAdapter`.
     */
    var selectedLevels : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.str_filter_txt)
        // `setQuestion` looks up views, so it has to run after `setContentView`. Besides the
        // spinner, it also wires the level header that shows and hides the level list.
        setQuestion()
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            // Join the checked subject and level ids into comma-separated filter strings
            Constants.subjectID = ""
            // Both strings are reset before the loops, so each exit rebuilds them from the checked
            // lists instead of appending to the previous value.
            Constants.levelID = ""
            // The comma is skipped only for the last index, so checked ids 4, 7 and 9 give
            // "4,7,9". An empty list leaves the string empty.
            for (i in 0 until Constants.checkedSubjectList.size) {
                if (i == Constants.checkedSubjectList.size - 1)
                    Constants.subjectID = Constants.subjectID + Constants.checkedSubjectList[i].id
                else
                    Constants.subjectID = Constants.subjectID + Constants.checkedSubjectList[i].id + ","
            }

            for (i in 0 until Constants.checkedLevelList.size) {
                if (i == Constants.checkedLevelList.size - 1) {
                    Constants.levelID = Constants.levelID + Constants.checkedLevelList[i].id
                } else {
                    Constants.levelID = Constants.levelID + Constants.checkedLevelList[i].id + ","
                }
            }

            // `finish` runs only after both id strings are built, so this listener is the one
            // place where the checked lists become ids.
            finish()
        }


        // The label is rebuilt from the shared checked list because the activity keeps no
        // selection of its own between launches. With nothing checked, it shows the select prompt.
        if (Constants.checkedLevelList.isEmpty()) {
            val tvLevels = findViewById<AppCompatTextView>(R.id.tv_filterLevels)
            tvLevels.text = getString(R.string.str_select_txt)
        } else {
            // `selectedLevels` starts empty for each new activity, so checked titles "A" and "B"
            // give "A,B". The level handler later extends this same string.
            for (i in 0 until Constants.checkedLevelList.size) {
                if (i == Constants.checkedLevelList.size - 1)
                    selectedLevels += Constants.checkedLevelList[i].title
                else
                    selectedLevels += Constants.checkedLevelList[i].title + ","
            }
            val tvLevels = findViewById<AppCompatTextView>(R.id.tv_filterLevels)
            tvLevels.text = selectedLevels
        }

        // Levels come from one of three sources, tried in order: `filterLevelList` if it already
        // has entries, else the general `levelList`, else the server. Assigning `levelList` makes
        // both names refer to the same list, so checked marks set later through `filterLevelList`
        // are seen through `levelList` too.
        if (Constants.filterLevelList.isEmpty()) {
            if (Constants.levelList.isEmpty())
                getLevels()
            else {
                Constants.filterLevelList = Constants.levelList
                setLevelAdapter()
            }
        } else
            setLevelAdapter()

        // Subjects follow the same three-way choice. When they are fetched, the adapter is only
        // built inside `getSubjects`' callback, so the list stays empty until the response
        // arrives.
        if (Constants.filterSubjectList.isEmpty()) {
            if (Constants.subjectList.isEmpty())
                getSubjects()
            else {
                Constants.filterSubjectList = Constants.subjectList
                setSubjectAdapter()
            }
        } else
            setSubjectAdapter()

        // Confirm reuses the back arrow's listener, so the ids are built and the screen finishes
        // exactly as on back.
        findViewById<AppCompatButton>(R.id.btn_confirm).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.iv_back).performClick()
        }
    }

    /**
     * Fills the question-type spinner with three fixed entries, "all", "unanswered" and
     * "answered". Their positions 0, 1 and 2 map to `questionType` values "", "2" and "3".
     */
    private fun setQuestion() {
        val items = ArrayList<String>()
        items.add(getString(R.string.str_all_txt))
        items.add(getString(R.string.str_unanswered_txt))
        items.add(getString(R.string.str_answerd_ttx))
        // `type` is captured by the listener below. It holds the position last applied to
        // `Constants`, which is how a re-selection of the same entry is ignored.
        var type = 0
        val adapter = ArrayAdapter(this, R.layout.item_spinner_row, items)
        adapter.setDropDownViewResource(R.layout.item_spinner_row)
        findViewById<AppCompatSpinner>(R.id.sp_questionCategory).adapter = adapter
        // Maps the stored `questionType` back to a spinner position: "" gives 0, "2" gives 1 and
        // "3" gives 2. Any other number leaves position 0.
        if (Constants.questionType == "") {
            type = 0
        } else if (Constants.questionType.toInt() == 2) {
            type = 1
        } else if (Constants.questionType.toInt() == 3) {
            type = 2
        }

        findViewById<AppCompatSpinner>(R.id.sp_questionCategory).setSelection(type)
        findViewById<AppCompatSpinner>(R.id.sp_questionCategory).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {
                }

                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // Spinner fires onItemSelected once for the initial setSelection, so only a
                    // position different from the current one counts as a change and raises the
                    // flags.
                    if (type != position) {
                        // The inverse of the mapping above. For example, choosing position 2
                        // stores "3".
                        if (position == 0) {
                            Constants.questionType = ""
                        } else if (position == 1) {
                            Constants.questionType = "2"
                        } else if (position == 2) {
                            Constants.questionType = "3"
                        }
                        // Both flags are raised only when the position actually changed. Subject
                        // and level checkbox clicks raise `callUnAnswerd` as well.
                        Constants.callUnAnswerd = true
                        Constants.questionTypePrevious = true
                        type = position
                    }
                }
            }

        // Tapping the level header toggles the level list between visible and gone, and swaps the
        // arrow icon to match.
        findViewById<RelativeLayout>(R.id.rl_filterLevels).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.rv_filterLevel).visibility == View.VISIBLE) {
                findViewById<RecyclerView>(R.id.rv_filterLevel).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.iv_upDown).setBackgroundResource(R.drawable.ic_down_arrow_filter)
            } else {
                findViewById<RecyclerView>(R.id.rv_filterLevel).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_upDown).setBackgroundResource(R.drawable.ic_up_arrow_filter)
            }
        }
    }

    /**
     * Shows the loader before anything else and hides it on every path: no connection, a response
     * or a failure. On a non-empty successful response, it stores the data in `filterLevelList`
     * and builds the adapter.
     */
    private fun getLevels() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.levelResponse()
                ?.enqueue(object : CustomCallback<LevelResponse>() {
                    override fun onCustomResponse(
                        call: Call<LevelResponse>,
                        response: Response<LevelResponse>

                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            // The school-level heading appears on any successful response, even an
                            // empty one. The list and adapter are set only when the data has at
                            // least one entry.
                            findViewById<AppCompatTextView>(R.id.tv_filterSchoolLevel).visibility = View.VISIBLE
                            if (response.body()?.data?.size!! > 0) {
                                Constants.filterLevelList = response.body()?.data!!
                                setLevelAdapter()
                            }
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<LevelResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // A missing server message becomes the text "null" through `toString`, so
                        // this branch means there was no message. In that case, the
                        // connect-to-internet prompt appears only if the connection is gone;
                        // otherwise nothing is shown.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@FilterActivity))
                            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        } else {
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }
                })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * Same flow as `getLevels`. A successful response, however, replaces `filterSubjectList` and
     * builds the adapter without a size check and without touching any heading.
     */
    private fun getSubjects() {
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            AppController.clientInstance?.apiService?.subjectResponse()
                ?.enqueue(object : CustomCallback<SubjectResponse>() {
                    override fun onCustomResponse(
                        call: Call<SubjectResponse>,
                        response: Response<SubjectResponse>

                    ) {
                        loader.hideDialog()
                        if (response.isSuccessful) {
                            Constants.filterSubjectList = response.body()!!.data!!
                            setSubjectAdapter()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<SubjectResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@FilterActivity))
                                SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
                        } else {
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }
                })
        } else {
            loader.hideDialog()
            SharedPref.message("Success", getString(R.string.str_please_connect_to_internet_txt))
        }
    }

    /**
     * The arrow click runs first, so the ids are rebuilt and `finish` is requested before the
     * default back handling runs.
     */
    override fun onBackPressed() {
        findViewById<AppCompatImageView>(R.id.iv_back).performClick()
        super.onBackPressed()
    }

    /**
     * Shows `filterSubjectList` in a vertical list. Each checkbox click updates both the shared
     * checked list and the item's own `checked` flag.
     */
    private fun setSubjectAdapter() {
        findViewById<RecyclerView>(R.id.rv_filterSubject).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Mark the subjects that were already checked
        if (!Constants.checkedSubjectList.isEmpty()) {
            for (subject in 0 until Constants.checkedSubjectList.size) {
                for (filter in 0 until Constants.filterSubjectList.size) {
                    // Items are matched by id rather than by object, so subjects checked in an
                    // earlier visit still mark the entries of a freshly loaded list.
                    if (Constants.checkedSubjectList[subject].id == Constants.filterSubjectList[filter].id) {
                        Constants.filterSubjectList[filter].checked = true
                    }
                }
            }
        }
        val subjectAdapter = FilterSubjectAdapter(Constants.filterSubjectList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                when (clickOn) {
                    "chk_filterSubject" -> {
                        val check = view.findViewById<AppCompatCheckBox>(R.id.chk_filterSubject)
                        if (check.isChecked) {
                            // Checking and unchecking a subject both set callUnAnswerd. Subject
                            // changes do not touch any label.
                            Constants.callUnAnswerd = true
                            // `checkedSubjectList` holds the item objects themselves. Their ids
                            // are only joined into `subjectID` when the screen is left.
                            Constants.checkedSubjectList.add(Constants.filterSubjectList[position])
                            Constants.filterSubjectList[position].checked = true
                        } else {
                            Constants.callUnAnswerd = true
                            Constants.checkedSubjectList.remove(Constants.filterSubjectList[position])
                            Constants.filterSubjectList[position].checked = false
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_filterSubject).adapter = subjectAdapter
    }

    /**
     * Shows `filterLevelList` in a vertical list. Unlike the subject list, each level checkbox
     * click also keeps the `selectedLevels` label in step.
     */
    private fun setLevelAdapter() {
        findViewById<RecyclerView>(R.id.rv_filterLevel).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Mark the levels that were already checked
        if (!Constants.checkedLevelList.isEmpty()) {
            for (level in 0 until Constants.checkedLevelList.size) {
                for (filter in 0 until Constants.filterLevelList.size) {
                    // Matching is by id, as for subjects, and the mark is set through
                    // `setisChecked`.
                    if (Constants.checkedLevelList[level].id == Constants.filterLevelList[filter].id) {
                        Constants.filterLevelList[filter].setisChecked(true)
                    }
                }
            }
        }
        val levelAdapter = FilterLevelAdapter(Constants.filterLevelList, object : MyClickListener {
            override fun onItemClicked(view: View, position: Int, clickOn: String) {
                when (clickOn) {
                    "chk_level" -> {
                        val check = view.findViewById<AppCompatCheckBox>(R.id.chk_level)
                        if (check.isChecked) {
                            // Checking a level appends its title, with a leading comma only when
                            // the label is already non-empty. For example, "A" followed by a check
                            // on "B" gives "A,B".
                            if (selectedLevels == "") {
                                selectedLevels = Constants.filterLevelList[position].title.toString()
                                findViewById<AppCompatTextView>(R.id.tv_filterLevels).text = selectedLevels

                            } else {
                                selectedLevels += "," + Constants.filterLevelList[position].title
                                findViewById<AppCompatTextView>(R.id.tv_filterLevels).text = selectedLevels
                            }
                            Constants.callUnAnswerd = true

                            // The item is added to the checked list and also flagged on itself, so
                            // the flag survives when the adapter is rebuilt.
                            Constants.checkedLevelList.add(Constants.filterLevelList[position])
                            Constants.filterLevelList[position].setisChecked(true)
                        } else {
                            Constants.callUnAnswerd = true
                            Constants.checkedLevelList.remove(Constants.filterLevelList[position])
                            Constants.filterLevelList[position].setisChecked(false)

                            // Unchecking rebuilds the label from `checkedLevelList` instead of
                            // cutting one title out of the string. The label order therefore
                            // follows the checked list, and an empty list brings back the select
                            // prompt.
                            selectedLevels = ""

                            if (Constants.checkedLevelList.isEmpty()) {
                                val tvLevels = findViewById<AppCompatTextView>(R.id.tv_filterLevels)
                                tvLevels.text = getString(R.string.str_select_txt)
                            } else {
                                for (i in 0 until Constants.checkedLevelList.size) {
                                    if (i == Constants.checkedLevelList.size - 1)
                                        selectedLevels += Constants.checkedLevelList[i].title
                                    else
                                        selectedLevels += Constants.checkedLevelList[i].title + ","
                                }
                                val tvLevels = findViewById<AppCompatTextView>(R.id.tv_filterLevels)
                                tvLevels.text = selectedLevels
                            }
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_filterLevel).adapter = levelAdapter

    }
}
