/*
 * Wraps a reply whose data object Gson parses as DashBoardAnswer from the dashboard package; error
 * stays null when absent, and data is @JvmField, avoiding accessor clashes.
 */
package com.eltatra.study.network.response.sendAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardAnswer

class SendAnswerResponse {
    @Expose
    @SerializedName("data")
    @JvmField var data: DashBoardAnswer? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

    fun getData(): DashBoardAnswer? = data

    fun setData(data: DashBoardAnswer) {
        this.data = data
    }
}
