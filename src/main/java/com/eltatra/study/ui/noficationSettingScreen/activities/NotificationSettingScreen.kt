/*
 * Shows twelve notification toggles in a list and sends the user's changes to the server. The Y/N
 * value for each toggle is held in its own string field. onCreate fills those fields from a JSON
 * copy cached in SharedPref, or calls getNotificationService to fetch, cache and apply them; both
 * paths end in setNewNotificationAdapter, which turns the fields into list rows. Switch taps edit
 * the rows and set changeSetting. The toolbar back arrow then calls postNotificationService, which
 * copies the rows back into the fields by position, posts them, caches the server's reply and
 * closes the screen. The row order and the position mapping must stay in step.
 */
package com.eltatra.study.ui.noficationSettingScreen.activities

import android.os.Bundle
import android.view.View
import android.widget.Switch

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import com.eltatra.study.network.CustomCallback
import com.eltatra.study.network.RestError
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponse
import com.eltatra.study.network.response.notificationSettingResponse.NotificationSettingResponseData
import com.eltatra.study.ui.notificationScreen.adapter.NotificationNewAdapter
import com.eltatra.study.ui.notificationScreen.model.Notification
import com.eltatra.study.utils.CheckInternetConnection
import com.eltatra.study.utils.LoaderDialog
import com.eltatra.study.utils.MyClickListener
import com.eltatra.study.utils.SharedPref

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

class NotificationSettingScreen : AppCompatActivity() {
    /**
     * Set to true by any switch tap. The back arrow reads it to choose between posting and just
     * closing. It is reset before the post starts, not after the post succeeds.
     */
    var changeSetting: Boolean = false
    lateinit var notificationAdapter: NotificationNewAdapter
    /**
     * One loader is shared by both network calls, so every branch that shows it must also hide it.
     */
    var loader: LoaderDialog = LoaderDialog()
    var connection = CheckInternetConnection()
    /**
     * Position matters: index 0 is system through index 11 is challenge. This follows the add
     * order in setNewNotificationAdapter and the index checks in postNotificationService.
     */
    var notificationList = ArrayList<Notification>()

    //Notification Data
    var notificationJsonObject = NotificationSettingResponseData()

    //system
    var system = "Y"

    //rank
    var rank = "Y"

    //thanks
    var thanks = "Y"

    //vote
    var vote = "Y"

    //comment
    var comment = "Y"

    //point
    var point = "Y"

    //answered
    var answered = "Y"

    //delete
    var delete = "Y"

    //bestanswer
    var bestanswer = "Y"

    //message
    var message = "Y"

    //follower
    var follower = "Y"

    //challenge
    var challenge = "Y"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting_screen)

        // When something changed, the screen stays open during the post and closes only from the
        // post's success callback. Otherwise it closes at once.
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            if (changeSetting) {
                changeSetting = false
                postNotificationService()
            } else {
                finish()
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.str_notification_setting_txt)

        // Runs before the SharedPref reads and messages below.
        SharedPref.setActivity(this)

        // A cached copy must be neither null nor empty. If one exists, no network call is made, so
        // the screen shows the values saved by the last successful fetch or post.
        if (SharedPref.getString(SharedPref.notificationSettingData) != "" && SharedPref.getString(
                SharedPref.notificationSettingData
            ) != null
        ) {
            // Each setting is turned into a string with toString, so the stored text, such as "Y"
            // or "N", becomes the field's value.
            notificationJsonObject = Gson().fromJson(
                SharedPref.getString(SharedPref.notificationSettingData),
                NotificationSettingResponseData::class.java
            )

            //system
            system = notificationJsonObject.system.toString()

            //rank
            rank = notificationJsonObject.rank.toString()

            //thanks
            thanks = notificationJsonObject.thanks.toString()

            //vote
            vote = notificationJsonObject.vote.toString()

            //comment
            comment = notificationJsonObject.comment.toString()

            //point
            point = notificationJsonObject.point.toString()

            //answered
            answered = notificationJsonObject.answered.toString()

            //delete
            delete = notificationJsonObject.delete.toString()

            //bestanswer
            bestanswer = notificationJsonObject.bestAnswer.toString()

            //message
            message = notificationJsonObject.message.toString()

            //follower
            follower = notificationJsonObject.follower.toString()

            //challenge
            challenge = notificationJsonObject.getchallenge().toString()

            // Builds the rows straight from the cached values. No loader is shown on this path.
            setNewNotificationAdapter()
        } else {
            // Without a cache, the rows are built only once the fetch callback runs.
            getNotificationService()
        }

    }

    /**
     * System back closes the screen without posting, unlike the toolbar arrow, so switch changes
     * are not sent on this path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Clears the list first, so calling this again from a callback replaces the rows instead of
     * adding a second set of twelve. The third argument of each Notification is the row's current
     * Y/N value.
     */
    private fun setNewNotificationAdapter() {
        notificationList.clear()
        notificationList.add(
            Notification(
                getString(R.string.str_system_txt),
                getString(R.string.str_system_sentence_txt),
                system
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_rank_txt),
                getString(R.string.str_rank_sentance_txt),
                rank
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_thanks_setting_txt),
                getString(R.string.str_thank_sentance_txt),
                thanks
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_vote_txt),
                getString(R.string.str_vote_sentance_txt),
                vote
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_comment_setting_txt),
                getString(R.string.str_comment_sentance_txt),
                comment
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_point_setting_txt),
                getString(R.string.str_point_sentance_txt),
                point
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_answered_setting_txt),
                getString(R.string.str_answerd_sentance_txt),
                answered
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_delete_txt),
                getString(R.string.str_delete_sentance_txt),
                delete
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_best_answer_setting_txt),
                getString(R.string.str_best_answer_sentance_txt),
                bestanswer
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_message_setting_txt),
                getString(R.string.str_message_sentance_txt),
                message
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_follower_setting_txt),
                getString(R.string.str_follower_sentance_txt),
                follower
            )
        )
        notificationList.add(
            Notification(
                getString(R.string.str_challenge_setting_txt),
                getString(R.string.str_challnge_sentance_txt),
                challenge
            )
        )

        // Rows are laid out in a vertical, non-reversed list.
        findViewById<RecyclerView>(R.id.rv_notificationSetting).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // A new adapter is made on every rebuild. The listener changes notificationList itself,
        // which is the same list that postNotificationService later reads.
        notificationAdapter =
            NotificationNewAdapter(notificationList, object : MyClickListener {
                override fun onItemClicked(view: View, position: Int, clickOn: String) {
                    // Only clicks tagged "switch" are handled. The new value comes from the
                    // checked state of the switch inside the clicked row's view. For example,
                    // switching row 3 off stores "N" at position 3, which is vote.
                    if (clickOn == "switch") {
                        val indicator = view.findViewById<Switch>(R.id.sw_indicator)
                        if (indicator.isChecked) {
                            notificationList[position].onSpotInd = "Y"
                            // The same list is passed back, and every row is redrawn so each
                            // switch matches its stored value.
                            notificationAdapter.setList(notificationList)
                            notificationAdapter.notifyDataSetChanged()
                            // Marks the screen as changed, so the back arrow posts instead of just
                            // closing.
                            changeSetting = true
                        } else {
                            notificationList[position].onSpotInd = "N"
                            notificationAdapter.setList(notificationList)
                            notificationAdapter.notifyDataSetChanged()
                            changeSetting = true
                        }
                    }
                }
            })

        findViewById<RecyclerView>(R.id.rv_notificationSetting).adapter = notificationAdapter
    }

    //getNotificationService
    private fun getNotificationService() {
        // The loader is shown before the connection check, so the offline branch hides it as well.
        loader.showDialog(this)
        if (connection.isConnection(this)) {
            // The saved token is the only argument. Because of the safe calls, if the client or
            // its apiService is null, nothing is sent and no callback runs.
            AppController.getClientInstance()?.apiService?.getNotificationSettingResponse(
                SharedPref.getString(SharedPref.token).toString()
            )?.enqueue(object :
                CustomCallback<NotificationSettingResponse>() {
                override fun onCustomResponse(
                    call: Call<NotificationSettingResponse>,
                    response: Response<NotificationSettingResponse>
                ) {
                    loader.hideDialog()
                    // Only a successful response is cached and applied; otherwise this callback
                    // neither caches nor builds rows. The safe-call chains below turn a missing
                    // body or data into the text "null" for every field, not "Y".
                    if (response.isSuccessful) {
                        // The data is saved before the fields are set, so the next time the screen
                        // opens it takes the cache branch in onCreate.
                        SharedPref.setString(
                            SharedPref.notificationSettingData,
                            Gson().toJson(response.body()?.data)
                        )

                        //system
                        system = response.body()?.data?.system.toString()

                        //rank
                        rank = response.body()?.data?.rank.toString()

                        //thanks
                        thanks = response.body()?.data?.thanks.toString()

                        //vote
                        vote = response.body()?.data?.vote.toString()

                        //comment
                        comment = response.body()?.data?.comment.toString()

                        //point
                        point = response.body()?.data?.point.toString()

                        //answered
                        answered = response.body()?.data?.answered.toString()

                        //delete
                        delete = response.body()?.data?.delete.toString()

                        //bestanswer
                        bestanswer = response.body()?.data?.bestAnswer.toString()

                        //message
                        message = response.body()?.data?.message.toString()

                        //follower
                        follower = response.body()?.data?.follower.toString()

                        //challenge
                        challenge = response.body()?.data?.getchallenge().toString()

                        //add data
                        setNewNotificationAdapter()
                    }
                }

                override fun onCustomFailure(
                    call: Call<NotificationSettingResponse>,
                    t: Throwable?,
                    errorResponse: RestError
                ) {
                    loader.hideDialog()
                    // The rows are still built, using the field values as they stand. Since no
                    // cache was found, these are the "Y" defaults, so every switch shows on.
                    setNewNotificationAdapter()
                    // A missing server message turns into the text "null" through toString. In
                    // that case the internet warning appears only if the device is now offline;
                    // otherwise the server's message is shown as an error.
                    if (errorResponse.data?.message.toString() == "null") {
                        if (!connection.isConnection(this@NotificationSettingScreen)) {
                            SharedPref.message(
                                "Success",
                                getString(R.string.str_please_connect_to_internet_txt)
                            )
                        }
                    } else {
                        SharedPref.message("Error", errorResponse.data?.message.toString())
                    }
                }

            })
        } else {
            // On this offline path no rows are built, so the list stays empty until the screen is
            // opened again.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }

    //postNotificationService
    private fun postNotificationService() {
        // Shows the loader first; every result path below hides it.
        loader.showDialog(this)

        // Copies each row's value into the field for its position, for example i = 5 sets point.
        // With all twelve rows present, every field is updated; a shorter list leaves the later
        // fields unchanged.
        for (i in 0..notificationList.size - 1) {

            if (i == 0) {
                system = notificationList[i].onSpotInd
            }
            if (i == 1) {
                rank = notificationList[i].onSpotInd
            }
            if (i == 2) {
                thanks = notificationList[i].onSpotInd
            }
            if (i == 3) {
                vote = notificationList[i].onSpotInd
            }
            if (i == 4) {
                comment = notificationList[i].onSpotInd
            }
            if (i == 5) {
                point = notificationList[i].onSpotInd
            }
            if (i == 6) {
                answered = notificationList[i].onSpotInd
            }
            if (i == 7) {
                delete = notificationList[i].onSpotInd
            }
            if (i == 8) {
                bestanswer = notificationList[i].onSpotInd
            }
            if (i == 9) {
                message = notificationList[i].onSpotInd
            }
            if (i == 10) {
                follower = notificationList[i].onSpotInd
            }
            if (i == 11) {
                challenge = notificationList[i].onSpotInd
            }
        }
        // If offline, the fields are already updated and changeSetting is already false. The
        // screen stays open, and the next back-arrow tap closes it without posting.
        if (connection.isConnection(this)) {
            // The twelve values are passed in the same field order, followed by the saved token.
            AppController.getClientInstance()?.apiService?.postNotificationSettingResponse(
                system,
                rank,
                thanks,
                vote,
                comment,
                point,
                answered,
                delete,
                bestanswer,
                message,
                follower,
                challenge,
                SharedPref.getString(SharedPref.token).toString()
            )?.let {
                it.enqueue(object :
                    CustomCallback<NotificationSettingResponse>() {
                    override fun onCustomResponse(
                        call: Call<NotificationSettingResponse>,
                        response: Response<NotificationSettingResponse>
                    ) {
                        loader.hideDialog()
                        // Caches the data the server returned, not the local fields, and then
                        // closes the screen. This is the only place the post path closes it.
                        if (response.isSuccessful) {
                            SharedPref.setString(
                                SharedPref.notificationSettingData,
                                Gson().toJson(response.body()?.data)
                            )

                            finish()
                        }
                    }

                    override fun onCustomFailure(
                        call: Call<NotificationSettingResponse>,
                        t: Throwable?,
                        errorResponse: RestError
                    ) {
                        loader.hideDialog()
                        // Same failure handling as the fetch: the internet warning appears only
                        // when offline with no server message; otherwise the server message is
                        // shown. The screen stays open in both cases.
                        if (errorResponse.data?.message.toString() == "null") {
                            if (!connection.isConnection(this@NotificationSettingScreen)) {
                                SharedPref.message(
                                    "Success",
                                    getString(R.string.str_please_connect_to_internet_txt)
                                )
                            }
                        } else {
                            SharedPref.message("Error", errorResponse.data?.message.toString())
                        }
                    }

                })
            }
        } else {
            // Offline before sending: the loader is hidden and the internet warning is shown, with
            // nothing sent.
            loader.hideDialog()
            SharedPref.message(
                "Success",
                getString(R.string.str_please_connect_to_internet_txt)
            )
        }
    }
}
